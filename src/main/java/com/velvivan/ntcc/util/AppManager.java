/*
 * Keeps one process-wide stack of live activities so that code can close screens by class.
 * Activities join with addActivity and leave with removeActivity; finishActivity finishes every
 * tracked instance of the given class.
 */
package com.velvivan.ntcc.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 界面栈管理（单例）
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    //结束指定类名的界面
    public void finishActivity(Class<?> cls) {
        // It loops over a copy, so a removeActivity call triggered during the loop cannot change
        // the collection being iterated.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }
}
