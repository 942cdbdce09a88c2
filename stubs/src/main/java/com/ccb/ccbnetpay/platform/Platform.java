// Stands in for the CCB pay SDK's com.ccb.ccbnetpay.platform.Platform (SDK before 2.2.0: pay() takes no argument).
// No bank app or cashier is reachable, so every pay() answers unpaid (onFailed), on the main thread, unless a test
// has set the next answer with answerNextPay.
package com.ccb.ccbnetpay.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

import java.util.Map;

public abstract class Platform {
    public enum PayStyle {
        APP_OR_H5_PAY
    }

    static final String UNPAID = "建行支付不可用，未支付";
    private static Map<String, String> nextAnswer;

    private final CcbPayResultListener listener;

    Platform(Builder<?> builder) {
        this.listener = builder.listener;
    }

    /** For tests: the next pay() answers onSuccess(result) instead of unpaid. */
    public static synchronized void answerNextPay(Map<String, String> result) {
        nextAnswer = result;
    }

    private static synchronized Map<String, String> takeAnswer() {
        Map<String, String> answer = nextAnswer;
        nextAnswer = null;
        return answer;
    }

    public void pay() {
        final Map<String, String> answer = takeAnswer();
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer != null) {
                    listener.onSuccess(answer);
                } else {
                    listener.onFailed(UNPAID);
                }
            }
        });
    }

    public abstract static class Builder<B extends Builder<B>> {
        Activity activity;
        CcbPayResultListener listener;
        String params;

        @SuppressWarnings("unchecked")
        public B setActivity(Activity activity) {
            this.activity = activity;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setListener(CcbPayResultListener listener) {
            this.listener = listener;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setParams(String params) {
            this.params = params;
            return (B) this;
        }

        public abstract Platform build();
    }
}
