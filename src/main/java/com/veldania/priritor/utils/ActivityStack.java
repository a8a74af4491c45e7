/*
 * Keeps a shared static list of open activities so the app can unwind to the main activity or
 * close every activity on exit. getInstance must run first because it is what creates the list;
 * addActivity and the other static methods dereference it directly. The singleton object itself
 * holds no state, since the list is a static field shared by every caller.
 */
package com.veldania.priritor.utils;

import android.app.Activity;
import android.content.Intent;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.service.BackgroundService;

import java.util.LinkedList;

import fu.AppStructure;

/**
 * Activity堆栈，提供默认退出时的方法
 */
public final class ActivityStack {

    /**
     * Null until the first getInstance call creates it.
     */
    public static LinkedList<Activity> activities;

    private static ActivityStack instance = null;

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
            activities = new LinkedList<Activity>();
        }
        return instance;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * An entry is removed only while its activity is already finishing, so a call from a live
     * activity leaves it listed.
     */
    public static void removeActivity(Activity activity) {
        if (activity.isFinishing()) {
            for (int i = 0; i < activities.size(); i++) {
                if (activity == activities.get(i)) {
                    activities.remove(i);
                }
            }
        }
    }

    /**
     * 关闭所有activity，还原成main结构
     */
    public static void finishAllExceptMain() {
        Activity activity = null;
        LinkedList<Activity> kept = new LinkedList<Activity>();
        // Every entry is polled off the list; afterwards only the main activity that is still open
        // is put back.
        while (activities.size() != 0) {
            activity = activities.poll();
            if (!activity.isFinishing()) {
                // When the app is not main-activity based, non-main activities are dropped from
                // the list without being finished.
                if (AppStructure.isMainActivityBased() && !(activity instanceof MainActivity)) {
                    activity.finish();
                } else if (activity instanceof MainActivity) {
                    kept.add(activity);
                }
            }
        }
        // Only still-open MainActivity entries come back, in their original order.
        activities.addAll(kept);
    }

    /**
     * 退出应用
     */
    public static void exitApp() {
        // The background service is stopped and the exit hook runs before any activity is
        // finished; the loop below leaves the list empty.
        MainApplication instance = MainApplication.getInstance();
        instance.stopService(new Intent(instance.getApplicationContext(), BackgroundService.class));
        MainApplication.getInstance();
        MainApplication.onAppExit();
        Activity activity = null;
        while (activities.size() != 0) {
            activity = activities.poll();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private ActivityStack() {
    }
}
