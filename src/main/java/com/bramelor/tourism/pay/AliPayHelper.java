/*
 * Starts an Alipay payment from a signed order string and reports the outcome through PayCallback.
 * The blocking PayTask.payV2 call runs on a new thread. Its result map is posted to a main-looper
 * Handler, so onResult and every callback run on the main thread.
 */
package com.bramelor.tourism.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：在后台线程调起支付，结果回到主线程
 */
public class AliPayHelper {
    /**
     * resultStatus values read from the SDK result map; any other status, including a missing one,
     * counts as failure.
     */
    private static final String STATUS_SUCCESS = "9000";
    private static final String STATUS_CANCEL = "6001";

    private final Activity activity;
    private final PayCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AliPayHelper(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * @param orderInfo 服务端返回的签名后的订单串
     */
    public void pay(final String orderInfo) {
        if (TextUtils.isEmpty(orderInfo)) {
            callback.onPayFail("订单信息有误");
            return;
        }
        // payV2 blocks until the payment ends, so it must stay off the main thread; the true
        // argument asks the SDK to show its loading UI.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result);
                    }
                });
            }
        }).start();
    }

    private void onResult(Map<String, String> result) {
        String status = result == null ? null : result.get("resultStatus");
        if (STATUS_SUCCESS.equals(status)) {
            callback.onPaySuccess();
        } else if (STATUS_CANCEL.equals(status)) {
            callback.onPayFail("支付已取消");
        } else {
            // The failure text falls back to a fixed message when the result or its memo is
            // missing or empty.
            String memo = result == null ? null : result.get("memo");
            callback.onPayFail(TextUtils.isEmpty(memo) ? "支付失败" : memo);
        }
    }

    public interface PayCallback {
        void onPaySuccess();

        void onPayFail(String errorMsg);
    }
}
