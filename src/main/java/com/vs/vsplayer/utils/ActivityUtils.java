package com.vs.vsplayer.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own activity stack. Screens add themselves when created and remove themselves when
 * destroyed; the last one added is the top. Removing an activity also finishes it. Events
 * delivered on background threads read the stack, so every access is synchronized.
 */
public class ActivityUtils {
    private static final ActivityUtils INSTANCE = new ActivityUtils();

    private final List<Activity> activityStack = new ArrayList<>();

    private ActivityUtils() {
    }

    public static ActivityUtils getActivityManager() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * Takes the activity off the stack and finishes it unless it is finishing or destroyed
     * already (screens call this from onDestroy too).
     */
    public synchronized void removeActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    /**
     * Removes and finishes every activity of that class.
     */
    public synchronized void removeActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                removeActivity(activity);
            }
        }
    }

    public synchronized boolean containsActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The last activity added, or null when the stack is empty.
     */
    public synchronized Activity getTopActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.get(activityStack.size() - 1);
    }

    public synchronized int getActivityNum() {
        return activityStack.size();
    }

    /**
     * The simple names of the stacked activities, bottom first, comma separated; also logged.
     */
    public synchronized String getActivityName() {
        StringBuilder names = new StringBuilder();
        for (Activity activity : activityStack) {
            if (names.length() > 0) {
                names.append(",");
            }
            names.append(activity.getClass().getSimpleName());
        }
        LogUtils.i("activity stack: " + names);
        return names.toString();
    }

    /**
     * Finishes every activity above the topmost one of that class, so it becomes the top again.
     * Does nothing when no activity of that class is in the stack.
     */
    public synchronized void backToActivity(Class<?> cls) {
        int index = -1;
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).getClass().equals(cls)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        while (activityStack.size() > index + 1) {
            removeActivity(activityStack.get(activityStack.size() - 1));
        }
    }

    /**
     * Finishes every activity except those of the given class.
     */
    public synchronized void removeAllActivityExceptOne(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                removeActivity(activity);
            }
        }
    }

    public synchronized void removeAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            removeActivity(activity);
        }
        activityStack.clear();
    }
}
