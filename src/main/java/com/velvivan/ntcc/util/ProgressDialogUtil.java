/*
 * Keeps at most one ProgressDialog per activity; showLoading creates it the first time and reuses
 * it until dismiss. The map holds activities weakly, so an activity destroyed without dismiss can
 * still be garbage-collected.
 */
package com.velvivan.ntcc.util;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 每个 Activity 一个加载框
 */
public class ProgressDialogUtil {

    private static final Map<Activity, ProgressDialog> dialogs = new WeakHashMap<>();

    public static void showLoading(Activity activity, String message) {
        ProgressDialog dialog = dialogs.get(activity);
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialogs.put(activity, dialog);
        }
        dialog.setMessage(message);
        dialog.show();
    }

    public static void dismiss(Activity activity) {
        // Removing the entry means the next showLoading builds a fresh dialog.
        ProgressDialog dialog = dialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
