/*
 * Sets a new payment password after SMS verification of the phone number stored in AppPrefs. The
 * code button sends an SMS to that number only when a connection exists, and the button stays
 * locked by a 60-second countdown. The "完成" toolbar action checks the new password, the
 * confirmation and the code in that order. It then sends the encrypted password with the code to
 * setPayPwd. A success saves the payment-password state, returns RESULT_OK and closes the page;
 * EditPayPassWordActivity closes itself when it sees that result.
 */
package com.bramelor.tourism.activity.my;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.util.AppUtils;
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.widget.MyLoginAnimEditText;

/**
 * Desc:忘记支付密码|设置支付密码
 */

public class ForgetPayPwdActivity extends BaseToolbarActivity{

    private MyLoginAnimEditText newPayPwd;
    private MyLoginAnimEditText confirmPayPwd;
    private TextView bindPhoneText;
    private TextView verifyButton;
    private EditText verifyEdit;
    //设置支付密码页面的倒计时器
    private ForgetPayPwdCodeTimer countdownTimer;
    /**
     * Read once from AppPrefs in initView; this page has no field to edit it.
     */
    private String phone;

    @Override
    protected void initView() {
        super.initView();
        //autoLoad=false; (mvp.BaseActivity loads nothing by itself)
        if(getIntent().hasExtra("data")){
            setToolbarTitle("忘记支付密码");
        }else{
            setToolbarTitle("设置支付密码");
        }
        // The toolbar's right text is the only trigger for submitPayPassword.
        setRightTextListener("完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPayPassword();
            }
        });
        newPayPwd = (MyLoginAnimEditText) findViewById(R.id.input_pay_pwd);
        // Puts the cursor in the new-password field when the page opens.
        newPayPwd.getEditText().requestFocus();
        confirmPayPwd = (MyLoginAnimEditText) findViewById(R.id.input_pay_pwd1);
        bindPhoneText = (TextView) findViewById(R.id.bindPhone);
        verifyButton = (TextView) findViewById(R.id.verify_button);
        verifyEdit = (EditText) findViewById(R.id.verifyEdit);
        verifyButton.setOnClickListener(this);
        phone = AppPrefs.getInstance().getPhone();
        // Shows the stored number through StringUtils.getPhone.
        bindPhoneText.setText("绑定手机号：" +StringUtils.getPhone(phone));
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.verify_button){
            // With no connection, the tap sends nothing and starts no countdown.
            if (AppUtils.isConnected()) {
                sendPayCode();
            }
        }
    }


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_forget_pay_pwd);
    }

    //设置、忘记支付密码的获取短信验证码
    private void sendPayCode() {
        // If the stored number is not a valid phone number, only a toast is shown, because the
        // number cannot be corrected on this page.
        if (!StringUtils.isPhone(phone)) {
            showToast(getString(R.string.emptyPhone));
            return;
        }
        // The countdown disables the button before the request; onHandleError cancels it, so a
        // failed send makes the button usable again.
        startCountdown();
        // Sends "5" as the second argument, where the bind-phone page uses "3".
        RxHelper.getObservable(ApiClient.getApiService().sendSMS(phone, "5"), this)
                .subscribe(new HttpObserver<JSONObject>(context) {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        ForgetPayPwdActivity.this.showToast("短信已发送成功,请注意查收");
                    }
                    @Override
                    public void onHandleError(ApiException e) {
                        super.onHandleError(e);
                        cancelCountdown();

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so that later ticks do not update views on a destroyed page.
        cancelCountdown();
    }

    private void startCountdown() {
        if (countdownTimer == null) {
            // A single timer is reused; calling start() again restarts it from 60 seconds.
            countdownTimer = new ForgetPayPwdCodeTimer(60000, 1000);
        }
        countdownTimer.start();
    }

    private void cancelCountdown() {
        if (countdownTimer != null) {
            // CountDownTimer.cancel() does not call onFinish, so it is called first to restore the
            // button's enabled, blue state.
            countdownTimer.onFinish();
            countdownTimer.cancel();
        }
    }

    /*提交新密码*/
    private void submitPayPassword() {
        String newPwd = newPayPwd.getText();
        String confirmPwd = confirmPayPwd.getText();
        String code = verifyEdit.getText().toString().trim();
        // For example, "12345" fails the length check; "123456" with confirmation "123457" fails
        // the match; matching values with an empty code show emptyVerify. Each failure stops
        // before any request.
        if (TextUtils.isEmpty(newPwd)||newPwd.length()<6) {
            showToast(getString(R.string.emptyPayPwd));
        } else if (TextUtils.isEmpty(confirmPwd)||!newPwd.equals(confirmPwd)) {
            showToast(getString(R.string.payNewPwd1));
        } else {
            if (TextUtils.isEmpty(code)) {
                showToast(getString(R.string.emptyVerify));
            } else {
                // The password is encrypted with AppUtils.passwrodEncryption, while the SMS code
                // is sent as typed.
                RxHelper.getObservable(ApiClient.getApiService().setPayPwd(
                        AppUtils.passwrodEncryption(confirmPwd),
                        code), this)
                        .subscribe(new HttpObserver<JSONObject>(context){
                            @Override
                            public void onHandleSuccess(JSONObject data) {
                                // Records that a payment password now exists before returning
                                // RESULT_OK to the caller.
                                AppPrefs.getInstance().savePayPassWordState(1);
                                ForgetPayPwdActivity.this.showToast(getString(R.string.settingSuccess));
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
            }
        }
    }

    private class ForgetPayPwdCodeTimer extends CountDownTimer {

        public ForgetPayPwdCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // While counting, the button is disabled and restyled; 30000 ms left shows "30 s后再获取".
            verifyButton.setEnabled(false);
            verifyButton.setBackground(getResources().getDrawable(R.drawable.gone_background));
            verifyButton.setTextColor(getResources().getColor(R.color.white));
            verifyButton.setText(millisUntilFinished / 1000 + " s后再获取");
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores the blue border and text, whether the countdown
            // ends on its own or through cancelCountdown.
            verifyButton.setEnabled(true);
            verifyButton.setText("重新获取");
            verifyButton.setTextColor(getResources().getColor(R.color.blue));
            verifyButton.setBackground(getResources().getDrawable(R.drawable.border_cor_blue));
        }

    }

    @Override
    protected String getToolbarTitle() {
        // The title is set in initView through setToolbarTitle instead.
        return null;
    }

    @Override
    public void getDataFromServer() {

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
