/*
 * A single shared instance wraps LocalBroadcastManager and keeps at most one receiver per action
 * in a map. addAction replaces any earlier receiver for the same action, and destroy unregisters
 * and forgets it. sendBroadcast fires each action twice: once locally and once as a system
 * broadcast limited to this package.
 */
package com.bramelor.tourism.brodcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用内广播：按 action 注册 / 注销接收者（LocalBroadcastManager），发送 action 广播
 */
public class BroadcastManager {
    private static BroadcastManager instance;
    private final Context context;
    private final LocalBroadcastManager localManager;
    private final Map<String, BroadcastReceiver> receivers = new HashMap<>();

    private BroadcastManager(Context context) {
        // Keeps the application context so the singleton does not hold an Activity; later
        // getInstance calls ignore their context argument.
        this.context = context.getApplicationContext();
        this.localManager = LocalBroadcastManager.getInstance(this.context);
    }

    public static synchronized BroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastManager(context);
        }
        return instance;
    }

    /**
     * 注册某 action 的接收者（同一 action 只保留最后一个）
     */
    public void addAction(String action, BroadcastReceiver receiver) {
        // Unregisters the old receiver first; otherwise it would stay registered and keep
        // receiving the action after the map entry was overwritten, with no way left to remove it.
        destroy(action);
        localManager.registerReceiver(receiver, new IntentFilter(action));
        receivers.put(action, receiver);
    }

    /**
     * 发送 action 广播：给 addAction 注册的接收者，也给页面用 Context.registerReceiver 注册的接收者（限本应用）
     */
    public void sendBroadcast(String action) {
        localManager.sendBroadcast(new Intent(action));
        Intent intent = new Intent(action);
        // setPackage limits the system broadcast to receivers inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 注销某 action 的接收者
     */
    public void destroy(String action) {
        BroadcastReceiver receiver = receivers.remove(action);
        if (receiver != null) {
            localManager.unregisterReceiver(receiver);
        }
    }
}
