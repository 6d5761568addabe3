package com.wb.mdy.util.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, so that leaving the account can close them all.
 */
public class ActivityCollect {

    private static final ActivityCollect sAppCollect = new ActivityCollect();
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityCollect getAppCollect() {
        return sAppCollect;
    }

    public void addActivity(Activity activity) {
        // Adding the same screen twice has no effect.
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    /**
     * Stops tracking the screen and closes it unless it is already closing or gone.
     */
    public void finishActivity(Activity activity) {
        mActivities.remove(activity);
        // Skips screens that are already finishing or destroyed. isDestroyed needs API 17.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        // Loops over a copy, so the loop still holds if a finish leads to finishActivity removing
        // entries.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        // The list is cleared whether or not a finish has completed yet.
        mActivities.clear();
    }
}
