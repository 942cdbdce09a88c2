package com.bramelor.tourism.web;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 注入详情页 WebView 的 js 对象（addJavascriptInterface(new JsBridge(activity), "android")）
 */
public class JsBridge {
    protected WeakReference<Activity> activityRef;

    public JsBridge(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }
}
