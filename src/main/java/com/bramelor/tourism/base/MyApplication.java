/*
 * Holds the process-wide Application instance and a weak handle to the most recently created or
 * resumed Activity, kept current by lifecycle callbacks. It also owns one LocationService built
 * from the application context in onCreate. getInstance and getLocationService both return null
 * until onCreate has run.
 */
package com.bramelor.tourism.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bramelor.map.location.LocationService;

import java.lang.ref.WeakReference;

/**
 * 应用入口：全局实例、当前页面、定位服务
 */
public class MyApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null before that point.
     */
    private static MyApplication instance;
    /**
     * 首页检查到新版本
     */
    public static boolean hasNewVersion = false;

    /**
     * Held weakly so the tracker never keeps a finished Activity alive. get() can return null once
     * that Activity has been collected.
     */
    private WeakReference<Activity> currentActivity;
    private LocationService locationService;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code that runs later in onCreate, and every callback afterwards, can
        // already reach getInstance.
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityTracker());
        //定位服务，启动页开始定位
        locationService = new LocationService(getApplicationContext());
    }

    public LocationService getLocationService() {
        return locationService;
    }

    /**
     * 当前在前台（最近创建或恢复）的页面
     */
    public Activity getCurrentActivity() {
        // Returns null before any Activity has been created, and after the tracked one has been
        // destroyed or collected.
        return currentActivity == null ? null : currentActivity.get();
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Both creation and resume replace the handle, so whichever of the two happened last
            // wins.
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Clears the handle only when the destroyed Activity is the tracked one. Example: with
            // A resumed and B opened on top, destroying A leaves B tracked. Destroying B clears
            // the handle until A resumes and is tracked again.
            if (getCurrentActivity() == activity) {
                currentActivity = null;
            }
        }
    }
}
