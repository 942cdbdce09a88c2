/*
 * Base for bridge objects bound to one activity, which it holds only through a WeakReference;
 * getActivity therefore returns null once the activity is collected.
 */
package com.bramelor.tourism.jsbridge;

import com.bramelor.tourism.mvp.BaseActivity;

import java.lang.ref.WeakReference;

public abstract class ActivityBridge<T extends BaseActivity> {
    public static final String APP_TAG = "tmApp";
    protected WeakReference<T> activityRef;

    public ActivityBridge(T activity) {
        activityRef = new WeakReference<>(activity);
    }

    protected T getActivity() {
        return activityRef.get();
    }
}
