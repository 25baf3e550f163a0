/*
 * Runs the app as a scripted session instead of checking anything: start launches one activity
 * through AppDriver, replays the script one step at a time, and after each step show prints the
 * toasts, intents meant for other apps, the current activity and its texts. The driver field is
 * shared by start, show and shot, so start sets it before either helper runs. A final screenshot
 * is written even when there is no script.
 */
package com.velvivan.ntcc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Not a test: the app's start. It launches the launcher activity (or -Dntcc.activity=CLASS) under
 * Robolectric, runs the user actions of -Dntcc.script=FILE, prints what the screen shows after each
 * step and saves a PNG of the screen (-Dntcc.png, default target/screenshots/start.png).
 * Surefire's default includes skip it by its name:  mvn -q test -Dtest=StartApp -Dntcc.script=FILE
 *
 * Script lines:  tap TEXT|ID[@N]   item LIST_ID POSITION   type ID TEXT   back   show   wait
 *                pull ID   swipe ID   js WEBVIEW_ID NAME METHOD [ARG...]   push JSON (a JPush notification)   shot FILE
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private AppDriver driver;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String name = System.getProperty("ntcc.activity", launch.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // A plain explicit Intent is used, so the activity starts without the launcher intent's
        // MAIN action or LAUNCHER category.
        driver = AppDriver.launch(cls, new Intent(app, cls));
        System.out.println("[start] launched " + name);
        show();

        String script = System.getProperty("ntcc.script", "");
        // An empty property means no steps; the file is read as UTF-8, so Chinese texts in tap
        // lines match the screen.
        List<String> lines = script.isEmpty() ? new ArrayList<>()
                : Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8);
        for (String line : lines) {
            line = line.trim();
            // Blank and # lines are skipped before the step is echoed.
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("[start] > " + line);
            String[] words = line.split("\\s+");
            // rest keeps everything after the command word, inner spaces included, so "tap 暂不 退出"
            // passes "暂不 退出".
            String rest = line.substring(words[0].length()).trim();
            switch (words[0]) {
                case "tap": driver.tap(rest); break;
                case "item": driver.item(words[1], Integer.parseInt(words[2])); break;
                // The text is whatever follows the id, so it may contain spaces.
                case "type": driver.type(words[1], rest.substring(words[1].length()).trim()); break;
                case "back": driver.back(); break;
                case "pull": driver.pull(rest); break;
                case "swipe": driver.swipe(rest); break;
                case "wait": driver.settle(); break;
                case "show": break;
                // Arguments from the fifth word on are passed as an array; a line with fewer than
                // four words throws.
                case "js": driver.js(words[1], words[2], words[3], Arrays.copyOfRange(words, 4, words.length)); break;
                case "push":
                    // The notification-opened broadcast is limited to the app's own package, and
                    // settle lets whatever it starts run.
                    app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                            .addCategory(app.getPackageName()).setPackage(app.getPackageName())
                            .putExtra(JPushInterface.EXTRA_EXTRA, rest));
                    driver.settle();
                    break;
                // continue skips show, so a shot step prints only the screenshot's path.
                case "shot": shot(rest); continue;
                default: throw new IllegalArgumentException("unknown step: " + line);
            }
            show();
        }
        shot(System.getProperty("ntcc.png", "target/screenshots/start.png"));
    }

    private void show() {
        for (String toast : driver.toasts()) System.out.println("[start] toast: " + toast);
        for (Intent intent : driver.outside) System.out.println("[start] intent to another app: " + intent.getAction() + " " + intent.getDataString());
        // Cleared after printing, so each outgoing intent is reported once.
        driver.outside.clear();
        System.out.println("[start] " + driver.activity.getClass().getSimpleName()
                + (driver.topDialog() != null ? " + dialog" : "") + ": " + String.join(" | ", driver.texts()));
    }

    private void shot(String file) throws Exception {
        View root = driver.activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A dialog is not part of the activity's decor view, so it is drawn separately, centred: a
        // 1080x1920 screen with a 900x600 dialog gives an offset of (90, 660).
        if (driver.topDialog() != null) {
            View dialog = driver.topDialog().getWindow().getDecorView();
            canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        File png = new File(file).getAbsoluteFile();
        // Creates missing folders such as target/screenshots before writing.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot " + png);
    }
}
