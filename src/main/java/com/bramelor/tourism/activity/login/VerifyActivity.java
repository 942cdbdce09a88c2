/*
 * Reads a phone number and an SMS type from the starting Intent, shows the number in bold, and
 * waits for the user to fill the VerifyInput code box. When the type is LOGIN, a complete code
 * logs in directly and stores the returned user data. For any other type, the code is checked with
 * the server and RegisterActivity opens with the same phone and type so a password can be set. The
 * resend link sends a fresh code and runs a 60-second countdown that keeps the link disabled until
 * the count ends or a request fails.
 */
package com.bramelor.tourism.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.UserBean;
import com.bramelor.tourism.enums.SMSEnum;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.mvp.BaseActivity;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.util.AppUtils;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.widget.MyToolBar;
import com.bramelor.tourism.widget.VerifyInput;

/*
*
* 验证码界面
* */
public class VerifyActivity extends BaseActivity {
    private MyToolBar loginBar;
    private TextView phoneText, resendText, errorText;
    private String phone;
    private VerifyInput verifyInput;
    private SmsCountDownTimer countDownTimer;
    /**
     * Stays LOGIN when the Intent carries no "bean" extra.
     */
    private SMSEnum smsType = SMSEnum.LOGIN;

    @Override
    protected void initListener() {
        // Needs initView to have run first, because findViewById depends on the layout and the
        // bold text below depends on phone.
        loginBar = (MyToolBar) findViewById(R.id.loginBar);
        phoneText = (TextView) findViewById(R.id.phoneTx);
        resendText = (TextView) findViewById(R.id.quickVerify);
        resendText.setOnClickListener(this);
        errorText = (TextView) findViewById(R.id.errorTx);
        verifyInput = (VerifyInput) findViewById(R.id.verify);
        //set phone
        SpannableString str = StringUtils.getBoldString(
                "请输入" + phone + "收到的验证码", 3, (3 + phone.length()));
        // The bold span starts at 3, the length of the fixed prefix "请输入", and ends after the
        // number. For example, an 11-digit phone is bold from index 3 to 14.
        phoneText.setText(str);

        verifyInput.focus();
        verifyInput.setListener(new VerifyInput.InputListener() {
            @Override
            public void onInputComplete(String text) {
                switch (smsType) {
                    case LOGIN:
                        loginBySms(text);
                        break;
                    default:
                        verifyCode(text);
                        break;
                }
            }

            @Override
            public void onTextLength(int i) {

            }
        });

        loginBar.setBackListener(v -> finish());
    }

    @Override
    protected void initView() {
        // The extras are read before setContentView, so phone and smsType are ready when
        // initListener builds the views.
        phone = getIntent().getStringExtra("id");
        if (getIntent().hasExtra("bean")) {
            smsType = (SMSEnum) getIntent().getSerializableExtra("bean");
        }
        setContentView(R.layout.activity_verift);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.quickVerify:
                // Tapping resend while offline does nothing and shows no message.
                if (!AppUtils.isConnected()) {
                    return;
                }
                sendSmsCode();
                break;
        }
    }

    //=======================SMS Countdown=======================
    private class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the link disabled and grey and shows whole seconds left, for example
            // 59400 ms shows "59 s".
            resendText.setEnabled(false);
            resendText.setTextColor(getResources().getColor(R.color.color_999));
            resendText.setText(millisUntilFinished / 1000 + " s");
        }

        @Override
        public void onFinish() {
            resendText.setEnabled(true);
            resendText.setText("重新获取");
            resendText.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountDown();
    }

    private void startCountDown() {
        if (null == countDownTimer) {
            // A single timer is reused. Each start restarts a 60000 ms count that ticks every 1000
            // ms.
            countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
        }
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (null != countDownTimer) {
            // onFinish is called by hand so the link is re-enabled and relabelled at once; cancel
            // alone would leave it disabled with the last count shown.
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
    }

    private void sendSmsCode() {
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.emptyPhone));
            return;
        }

        // Numbers shorter than 11 characters are rejected before any request.
        if (phone.length() < 11) {
            showToast("请输入正确的手机号");
            return;
        }

        // The countdown starts only after the server confirms the send. A failure shows the
        // message as a toast and in errorText, and resets the link.
        RxHelper.getObservable(ApiServiceProvider.getApiService().sendSMS(phone, smsType.getType()), this)
                .subscribe(new HttpObserver<JSONObject>(activity) {

                    @Override
                    public void onHandleSuccess(JSONObject jsonData) {
                        showToast(getString(R.string.sendCode));
                        startCountDown();
                    }

                    @Override
                    public void onHandleError(ApiException ex) {
                        super.onHandleError(ex);
                        showToast(ex.getMessage());
                        errorText.setText("" + ex.getMessage());
                        cancelCountDown();
                    }
                });
    }

    /**
     * Logs in with an empty password, the typed code, the "sms" mode and the device token.
     */
    private void loginBySms(String sms_code) {
        RxHelper.getObservable(ApiServiceProvider.getApiService().login(phone,
                "", sms_code, "sms", AppPrefs.getDeviceToken()), this)
                .subscribe(new HttpObserver<JSONObject>(activity) {
                    @Override
                    public void onHandleSuccess(JSONObject jsonData) {
                        // Stores the same fields under the same rule as
                        // RegisterActivity.saveLoginInfo: user id, token and login flag always,
                        // and avatar, user name and balance only when non-empty.
                        AppPrefs saveData = AppPrefs.getInstance();
                        saveData.savePhone(phone);
                        final UserBean bean = JSON.toJavaObject(jsonData, UserBean.class);
                        saveData.saveIsLogin(true);
                        saveData.saveUserId(bean.getUser_id());
                        saveData.saveToken(bean.getToken());
                        if (!TextUtils.isEmpty(bean.getHead_img())) {
                            saveData.saveHead(bean.getHead_img());
                        }
                        if (!TextUtils.isEmpty(bean.getUsername())) {
                            saveData.saveUserName(bean.getUsername());
                        }
                        if (!TextUtils.isEmpty(bean.getMoney())) {
                            saveData.saveMoney(bean.getMoney());
                        }
                        setResult(Activity.RESULT_OK);

                        // Login listeners are told twice, once through a "login_success" broadcast
                        // and once through a LiveEventBus event, before the screen closes with
                        // RESULT_OK.
                        Intent intent = new Intent();
                        intent.setAction("login_success");
                        sendBroadcast(intent);
                        LiveEventBus.get().with("login_success").post(true);

                        finish();
                    }

                    @Override
                    public void onHandleError(ApiException ex) {
                        // The error goes to errorText only; super isn't called here, unlike in the
                        // other error handlers.
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(ex.getMessage());
                    }
                });
    }

    private void verifyCode(String sms_code) {
        // Rejects a phone that StringUtils.isPhone refuses, or an empty code, before any request
        // is made.
        if (!StringUtils.isPhone(phone)) {
            showToast(getString(R.string.emptyPhone));
            return;
        }

        if (TextUtils.isEmpty(sms_code)) {
            showToast(getString(R.string.emptyVerify));
            return;
        }
        RxHelper.getObservable(ApiServiceProvider.getApiService().verifyCode(phone, smsType.getType(), sms_code), this)
                .subscribe(new HttpObserver<JSONObject>(activity) {
                    @Override
                    public void onHandleSuccess(JSONObject jsonData) {
                        // Passes "id" and "bean", the same extras RegisterActivity reads, and then
                        // finishes, so going back from the password screen skips this one.
                        Intent intent = new Intent(VerifyActivity.this, RegisterActivity.class);
                        intent.putExtra("id", phone);
                        intent.putExtra("bean", smsType);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onHandleError(ApiException ex) {
                        super.onHandleError(ex);
                        // A rejected code resets the resend link so a new code can be requested
                        // right away.
                        cancelCountDown();
                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void getDataFromServer() {
    }
}
