/*
 * Holds one process-wide stack of Activity references that callers add to and remove from as
 * screens open and close. Every method is synchronized on the single instance, so threads share
 * one consistent list. The finish methods work from a snapshot, so removals during the loop cannot
 * break iteration.
 */
package com.b2b.mengtu.widget;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Stack of the open activities (BaseActivity adds and removes itself).
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every open activity of the class.
     */
    public synchronized void finishActivity(Class<?> cls) {
        // Iterating a copy lets the loop remove from the stack without a
        // ConcurrentModificationException. Matching uses exact class equality, so subclasses of
        // cls stay open.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open activity.
     */
    public synchronized void finishAllActivity() {
        List<Activity> activities = new ArrayList<>(activityStack);
        // The stack is emptied before any finish call, so a later removeActivity for these
        // activities finds nothing left to remove.
        activityStack.clear();
        for (Activity activity : activities) {
            activity.finish();
        }
    }
}
