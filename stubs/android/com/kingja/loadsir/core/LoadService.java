// Stand-in for LoadSir's LoadService (see LoadSir): a FrameLayout put in the target view's place that
// shows either the target (showSuccess) or one of the committed state pages (showCallback).
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadService {

    private final LoadLayout loadLayout;
    private final View content;
    private final List<Callback> callbacks;
    private final Map<Class<? extends Callback>, View> pages = new HashMap<>();

    /**
     * The library's builder can name a default callback that is shown at registration. Here the
     * target stays visible until a show method is called, and each state page is only built on its
     * first showCallback.
     */
    LoadService(View content, List<Callback> callbacks) {
        this.content = content;
        this.callbacks = callbacks;
        loadLayout = new LoadLayout(content.getContext());
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(content);
            parent.removeView(content);
            // a view registered again leaves its old load layout
            if (!(parent instanceof LoadLayout)) {
                parent.addView(loadLayout, index, content.getLayoutParams());
            }
        }
        loadLayout.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public FrameLayout getLoadLayout() {
        return loadLayout;
    }

    public void showSuccess() {
        show(content);
    }

    public void showCallback(Class<? extends Callback> type) {
        View page = pages.get(type);
        if (page == null) {
            for (Callback callback : callbacks) {
                if (callback.getClass() == type) {
                    page = callback.createView(loadLayout.getContext());
                }
            }
            pages.put(type, page);
            loadLayout.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        show(page);
    }

    private void show(View view) {
        for (int i = 0; i < loadLayout.getChildCount(); i++) {
            View child = loadLayout.getChildAt(i);
            child.setVisibility(child == view ? View.VISIBLE : View.GONE);
        }
    }

    private static class LoadLayout extends FrameLayout {

        LoadLayout(Context context) {
            super(context);
        }
    }
}
