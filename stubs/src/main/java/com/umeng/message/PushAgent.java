// Stands in for Umeng push's com.umeng.message.PushAgent (push-6.0.1 needs Alibaba's accs/agoo SDKs, which no
// registry serves): there is no push channel, so starting it does nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void onAppStart() {
    }
}
