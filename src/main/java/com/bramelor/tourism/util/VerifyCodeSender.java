/*
 * Requests an SMS verification code and, once the server accepts the request, runs a 60-second
 * countdown on the button's TextView. postCode builds a new countdown task, resets the counter and
 * sends the request. A successful response schedules the task every second on the shared Timer,
 * and an error cancels it. Each tick updates the view on the UI thread; at zero it re-enables the
 * view and cancels itself. close() cancels any pending countdown.
 */
package com.bramelor.tourism.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;

import java.util.Timer;
import java.util.TimerTask;

public class VerifyCodeSender {

    Activity activity;
    String smsType;
    /**
     * One Timer serves every postCode call for the life of the singleton. Cancelling a task does
     * not stop the Timer, so it can still run later tasks.
     */
    private Timer timer = new Timer();
    TimerTask countdownTask;
    /**
     * Reset to 60 by each postCode call and decremented by each tick.
     */
    private int remainingSeconds;

    private static VerifyCodeSender instance;

    /**
     * Lazily creates the single instance on first use, with the class lock guarding its creation.
     */
    public static VerifyCodeSender getInstence() {
        if (instance == null) {
            synchronized (VerifyCodeSender.class) {
                if (instance == null) {
                    instance = new VerifyCodeSender();
                }
            }
        }
        return instance;
    }

    /**
     * 验证码发送
     *
     * @param mobile       手机号字符串
     */
    public void postCode(final Activity activity, String mobile, String smsType, final TextView codeView) {
        // Kept for the HttpObserver in sendSms.
        this.activity = activity;
        // A new TimerTask is built on every call, because Timer refuses to schedule a task that
        // has already been scheduled or cancelled.
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first tick runs at once and shows "60S". After 61 ticks the counter
                        // reaches 0, and that tick restores "获取验证码" and cancels the task.
                        if (remainingSeconds <= 0) {
                            codeView.setEnabled(true);
                            codeView.setText("获取验证码");
                            codeView.setClickable(true);
                            countdownTask.cancel();
                        } else {
                            codeView.setText(remainingSeconds + "S");
                            codeView.setEnabled(false);
                        }
                        remainingSeconds--;
                    }
                });
            }
        };
        remainingSeconds = 60;
        this.smsType = smsType;
        //此处为请求验证码接口
        if (!TextUtils.isEmpty(mobile)) {
            // With an empty number only a toast is shown; the task is built but never scheduled.
            sendSms(mobile, codeView);
        } else {
            ToastUtils.showToast("请输入手机号!");
        }


    }

    private void sendSms(String mobile, final TextView tvCountDown) {
        RxHelper.getObservable(ApiServiceProvider.getApiService().sendSMS(mobile, smsType))
                .subscribe(new HttpObserver<JSONObject>(activity) {

                    @Override
                    public void onHandleSuccess(JSONObject result) {
                        ToastUtils.showToast(getMsg());
                        // 立即开始倒计时，每秒执行一次
                        if (countdownTask != null) {
                            // If close() ran before the response arrived, the task is null and no
                            // countdown starts.
                            timer.schedule(countdownTask, 0, 1000);
                        }
                    }

                    @Override
                    public void onHandleError(ApiException e) {
                        super.onHandleError(e);
                        // On failure the view keeps its current state and no countdown runs.
                        if (countdownTask != null) {
                            countdownTask.cancel();
                        }
                    }
                });
    }

    /**
     * Clears the task reference so that a response still pending will not start a countdown. The
     * shared Timer stays usable for the next postCode.
     */
    public void close() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

}
