package com.velvivan.ntcc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses the app as a person would, for the start runner and the tests: taps views by their text or
 * id name, types into fields, presses back, and waits until the app's background requests have
 * answered. Activities that the app starts are started too (a pay screen's answer goes back to its
 * caller); intents for other apps are only recorded.
 */
public class AppDriver {

    public Activity activity;
    /** Intents the app sent to other apps (dialler, market, ...), newest last. */
    public final List<Intent> outside = new ArrayList<>();
    private int toastsSeen;

    /** The app's activities, the one on screen last. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** The drivers launched since the last close(). */
    private static final List<AppDriver> launched = new ArrayList<>();

    public static AppDriver launch(Class<? extends Activity> cls, Intent intent) {
        AppDriver driver = new AppDriver();
        launched.add(driver);
        driver.stack.add(Robolectric.buildActivity(cls, intent).setup());
        driver.activity = driver.stack.get(0).get();
        driver.settle();
        return driver;
    }

    /** Closes every launched app's activities, so none is left on the Bus for the next test. */
    public static void close() {
        for (AppDriver driver : launched) {
            for (int i = driver.stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = driver.stack.get(i);
                if (i == driver.stack.size() - 1) controller.pause().stop();
                controller.destroy();
            }
        }
        launched.clear();
    }

    /**
     * Runs the main looper until the app's request threads have ended and nothing has arrived for a
     * while, letting the app's clock go on with it (delayed messages, also those of image loading, need it).
     */
    public void settle() {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 15000;
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 200) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || requestsRunning();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (View window : windows()) scrollPagers(window);
            if (busy || startActivities()) quietSince = System.currentTimeMillis();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Nothing is drawn here, so a pager's smooth scroll goes on only when computeScroll is called, as drawing does. */
    private static void scrollPagers(View v) {
        if (v instanceof ViewPager) v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scrollPagers(((ViewGroup) v).getChildAt(i));
        }
    }

    /** The app's requests run on plain new Threads, named Thread-N. */
    private static boolean requestsRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Thread-") && thread.isAlive()) return true;
        }
        return false;
    }

    private boolean startActivities() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) return finishActivities();
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            outside.add(intent);
            return true;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent).setup();
            if (started.get().isFinishing()) {
                shadowOf(activity).receiveResult(intent, shadowOf(started.get()).getResultCode(),
                        shadowOf(started.get()).getResultIntent());
                started.pause().stop().destroy();
            } else {
                stack.get(stack.size() - 1).pause().stop();
                stack.add(started);
                activity = started.get();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** A finished activity goes, and the one under it comes back. */
    private boolean finishActivities() {
        boolean changed = false;
        for (int i = stack.size() - 2; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                stack.remove(i).destroy();
                changed = true;
            }
        }
        while (stack.size() > 1 && activity.isFinishing()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            activity = stack.get(stack.size() - 1).restart().resume().get();
            changed = true;
        }
        return changed;
    }

    /**
     * Taps the view with this id name, else the view showing this text or hint ("text@2": the second), as a
     * finger would after scrolling it into sight: the topmost clickable view under the middle of its visible part gets the click,
     * a list row its item click.
     */
    public void tap(String target) {
        View view = find(target);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true); // scroll views bring it into sight
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect(); // the part of it on the screen
        view.getGlobalVisibleRect(seen);
        List<View> under = new ArrayList<>();
        clickableAt(view.getRootView(), seen.centerX(), seen.centerY(), under);
        View top = under.isEmpty() ? null : under.get(under.size() - 1);
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        if (row.getParent() instanceof AdapterView && (top == null || !isInside(top, row))) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else if (top == null) {
            throw new IllegalStateException("nothing to tap at " + target);
        } else if (top.isEnabled()) {
            top.performClick();
        }
        settle();
    }

    private static void clickableAt(View v, int x, int y, List<View> under) {
        if (!v.isShown()) return;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) return;
        if (v.isClickable()) under.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickableAt(((ViewGroup) v).getChildAt(i), x, y, under);
        }
    }

    private static boolean isInside(View v, View ancestor) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == ancestor) return true;
        }
        return false;
    }

    /** Taps the item at this position of the list or grid with this id name. */
    public void item(String listId, int position) {
        if (find(listId) instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) find(listId);
            recycler.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
            settle();
            return;
        }
        AdapterView<?> list = (AdapterView<?>) find(listId);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle();
    }

    /** Pulls the refresh layout with this id name down, as a finger would. */
    public void pull(String target) {
        ((SmartRefreshLayout) find(target)).autoRefresh();
        settle();
    }

    /** Swipes the pager with this id name (or the pager in that view, as in a banner) on to its next page. */
    public void swipe(String target) {
        View view = find(target);
        ViewPager pager = (ViewPager) (view instanceof ViewPager ? view : ((ViewGroup) view).getChildAt(0));
        pager.setCurrentItem(pager.getCurrentItem() + 1, false); // at once: nothing draws here to run a smooth scroll
        settle();
    }

    /** Types into the field with this id name (or hint text), which takes the focus as a finger's tap gives it. */
    public void type(String target, String text) {
        EditText field = (EditText) find(target);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field); // Robolectric's getCurrentFocus() answers only this
        field.setText(text);
        settle();
    }

    /** The back key goes to the dialog on top, else to the activity. */
    public void back() {
        Dialog dialog = topDialog();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog != null) dialog.dispatchKeyEvent(key);
            else activity.dispatchKeyEvent(key);
        }
        settle();
    }

    /** Calls a method of the JavaScript interface of the WebView with this id, as its page would. */
    public void js(String webId, String name, String method, String... args) throws Exception {
        Object bridge = shadowOf((WebView) find(webId)).getJavascriptInterface(name);
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.invoke(bridge, (Object[]) args);
                settle();
                return;
            }
        }
        throw new IllegalStateException("no " + name + "." + method);
    }

    public String url(String webId) {
        return shadowOf((WebView) find(webId)).getLastLoadedUrl();
    }

    public Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }

    /** The windows a person sees, the top one first. */
    public List<View> windows() {
        List<View> windows = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) windows.add(dialogs.get(i).getWindow().getDecorView());
        }
        windows.add(activity.getWindow().getDecorView());
        return windows;
    }

    /**
     * The view with this id name, else showing this text, in the top window (a dialog covers the screen);
     * not there, it is looked for once more after waiting for the app again, as a person would look twice.
     */
    public View find(String target) {
        try {
            return look(target);
        } catch (IllegalStateException notYet) {
            settle();
            return look(target);
        }
    }

    /** As find, but only what the screen shows now. */
    View look(String target) {
        int n = 1;
        int at = target.lastIndexOf('@');
        if (at > 0 && target.substring(at + 1).matches("\\d+")) {
            n = Integer.parseInt(target.substring(at + 1));
            target = target.substring(0, at);
        }
        int id = target.matches("\\w+") ? activity.getResources().getIdentifier(target, "id", activity.getPackageName()) : 0;
        View window = windows().get(0);
        List<View> found = new ArrayList<>();
        collect(window, id, target, found);
        // not on the screen: scroll the lists down, as a person would
        List<View> lists = new ArrayList<>();
        collect(window, -1, null, lists);
        for (View list : lists) {
            for (int row = 0; found.size() < n && row < count(list); row++) {
                if (list instanceof RecyclerView) ((RecyclerView) list).scrollToPosition(row);
                else ((AbsListView) list).setSelection(row);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                found.clear();
                collect(window, id, target, found);
            }
        }
        if (found.size() >= n) return found.get(n - 1);
        throw new IllegalStateException("no visible view " + target + " (" + n + ") in " + activity.getLocalClassName() + ": " + texts());
    }

    private static int count(View list) {
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }
        return ((AbsListView) list).getCount();
    }

    private static void collect(View v, int id, String text, List<View> found) {
        if (!v.isShown()) return;
        if (id == -1 ? v instanceof AbsListView || v instanceof RecyclerView : (id != 0 && v.getId() == id)
                || (id == 0 && v instanceof TextView && shown((TextView) v).trim().equals(text))) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, text, found);
        }
    }

    /** What a text view shows: its text, else its hint. */
    private static String shown(TextView v) {
        return v.getText().length() > 0 || v.getHint() == null ? v.getText().toString() : v.getHint().toString();
    }

    /** The visible texts of every window, the top one first. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View window : windows()) texts(window, texts);
        return texts;
    }

    private static void texts(View v, List<String> texts) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof WebView) texts.add("[web " + shadowOf((WebView) v).getLastLoadedUrl() + "]");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    /** The toasts shown since the last call. */
    public List<String> toasts() {
        List<String> texts = new ArrayList<>();
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (int i = toastsSeen; i < shown.size(); i++) texts.add(ReflectionHelpers.getField(shadowOf(shown.get(i)), "text"));
        toastsSeen = shown.size();
        return texts;
    }
}
