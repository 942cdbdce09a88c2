// Stands in for Umeng analytics' MobclickAgent: the served jar fails bytecode verification on the
// JVM that hosts the app here, and its servers cannot be reached. It records nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }
}
