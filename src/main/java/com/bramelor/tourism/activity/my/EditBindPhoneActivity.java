/*
 * Lets the user bind or change the phone number stored in AppPrefs through SMS codes. With a
 * stored number, step one sends a code to that number and checks it with verifyCode3. Success
 * calls resetPhoneInput, which shows the new-number field and relabels the submit button. Step two
 * sends a code to the typed number and submitNewPhone saves it. The submit button's label is the
 * step marker, and the shared phone field holds whichever number the current step uses. With no
 * stored number the page starts at step two. The isBalance and isPay extras decide where the page
 * goes after saving.
 */
package com.bramelor.tourism.activity.my;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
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
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.util.ToastUtils;
import com.bramelor.tourism.view.MessageDialog;

/**
 * Desc:绑定手机页面
 */
public class EditBindPhoneActivity extends BaseToolbarActivity implements MessageDialog.ClickListener {

    //拨打热线电话
    private String hotlineNumber = "000-0000000";
    /**
     * Created on the first tap on the tips text and reused after that; onConfirm relies on it
     * being set by then.
     */
    private MessageDialog callDialog;
    private TextView verifyButton;
    private TextView boundPhoneText;
    private EditText phoneEdit, verifyEdit;
    private TextView submitButton;
    /**
     * In step one this is the stored bound number; in step two onClick overwrites it with the
     * typed number before sending or submitting. sendSmsCode, verifyCode3 and submitNewPhone all
     * read it.
     */
    private String phone;
    //绑定手机页面的倒计时器
    private BindPhoneCodeTimer countdownTimer;
    private TextView tipsText;
    /**
     * Both flags come from intent extras in initData; they only change what submitNewPhone does
     * after a save or an error.
     */
    private boolean isBalance;
    private boolean isPay;

    @Override
    protected void initView() {
        super.initView();
        submitButton = (TextView) findViewById(R.id.submitButton);
        tipsText = (TextView) findViewById(R.id.tips);
        verifyButton = (TextView) findViewById(R.id.verifyButton);
        verifyButton.setOnClickListener(this);
        verifyEdit = (EditText) findViewById(R.id.verify);
        phoneEdit = (EditText) findViewById(R.id.phoneEdit);
        boundPhoneText = (TextView) findViewById(R.id.edit);
        tipsText.setOnClickListener(this);
        phone = AppPrefs.getInstance().getPhone();
        // Shows the masked old number and the hotline tip only when a number is stored; otherwise
        // resetPhoneInput jumps straight to entering a new number.
        if (!TextUtils.isEmpty(phone)) {

            boundPhoneText.setText("原绑定手机　　" + StringUtils.getPhone(phone));
            tipsText.setText(Html.fromHtml("如果您的手机号码已停用，且号码确认无误，请拨打客服热线：<font color=#22c3be>" + hotlineNumber + "</font>"));
        } else {
            resetPhoneInput();
        }
        submitButton.setOnClickListener(this);


    }

    @Override
    protected void initData() {
        // The title follows isChange, but isBalance overrides it: isChange=true with
        // isBalance=true still shows "绑定手机号码".
        boolean isChange = getIntent().getBooleanExtra("isChange", false);
        isPay = getIntent().getBooleanExtra("isPay", false);
        if (isChange) {
            setToolbarTitle("修改绑定手机号码");
        } else {
            setToolbarTitle("绑定手机号码");
        }
        isBalance = getIntent().getBooleanExtra("isBalance", false);
        if (isBalance) {
            setToolbarTitle("绑定手机号码");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tips:
                if (callDialog == null) {
                    callDialog = new MessageDialog(this, this);
                }
                callDialog.setTitle("拨打客服热线");
                callDialog.show(hotlineNumber);
                break;
            case R.id.submitButton:
                // The button label tells the steps apart: "下一步" means the old number is still
                // being verified, and any other label (resetPhoneInput sets "提交") means a new
                // number is being submitted.
                String verify = submitButton.getText().toString();
                if (verify.equals("下一步")) {
                    String verifyCode = verifyEdit.getText().toString().trim();
                    verifyCode3(verifyCode);
                } else {
                    phone = phoneEdit.getText().toString().trim();
                    String newCode = verifyEdit.getText().toString().trim();
                    submitNewPhone(newCode);
                }
                break;
            case R.id.verifyButton:
                String text = submitButton.getText().toString();
                // In step one the code must go to the stored number, so phone is refreshed from
                // the input only in step two.
                if (!text.equals("下一步")) {
                    phone = phoneEdit.getText().toString().trim();
                }
                sendSmsCode(phone);
                break;
        }
    }


    /**
     * cancelCountdown runs before the label is set because its call to onFinish writes "重新获取"; the
     * later setText replaces that with "获取验证码". A timer left running from step one is stopped
     * here, so it cannot keep the button disabled.
     */
    private void resetPhoneInput() {
        submitButton.setText("提交");
        cancelCountdown();
        tipsText.setVisibility(View.GONE);
        phoneEdit.setVisibility(View.VISIBLE);
        verifyEdit.setText("");
        boundPhoneText.setVisibility(View.GONE);
        verifyButton.setText("获取验证码");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so that later ticks do not update views on a destroyed page.
        cancelCountdown();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_bind_phone);
    }

    /*获取验证码*/
    private void sendSmsCode(String phone) {
        // An invalid number returns before the countdown starts, so the button stays usable.
        if (!StringUtils.isPhone(phone)) {
            showToast(getString(R.string.emptyPhone));
            return;
        }
        // The countdown starts before the request, which disables the button while waiting;
        // onHandleError cancels it, so a failed send re-enables the button at once.
        startCountdown();
        RxHelper.getObservable(ApiClient.getApiService().sendSMS(phone, "3"), this)
                .subscribe(new HttpObserver<JSONObject>(context) {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        EditBindPhoneActivity.this.showToast(getMsg());
                    }

                    @Override
                    public void onHandleError(ApiException e) {
                        super.onHandleError(e);
                        cancelCountdown();

                    }
                });
    }

    /*验证验证码*/
    private void verifyCode3(String code) {
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.emptyVerify));
            return;
        }
        // Checks the code against this.phone, which is still the stored number in step one,
        // passing the same "3" value that sendSmsCode uses. Success moves to step two.
        RxHelper.getObservable(ApiClient.getApiService().verifyCode(this.phone, "3", code), this)
                .subscribe(new HttpObserver<JSONObject>(context) {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        resetPhoneInput();
                    }
                });
    }

    /*提交绑定*/
    private void submitNewPhone(String code) {
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.emptyVerify));
            return;
        }
        RxHelper.getObservable(ApiClient.getApiService().setNewPhone(phone, code), this)
                .subscribe(new HttpObserver<JSONObject>(context) {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        // isPay only changes which toast shows on success.
                        if (isPay) {
                            ToastUtils.showCenterTost("操作成功");
                        } else {
                            EditBindPhoneActivity.this.showToast(getString(R.string.settingSuccess));
                        }
                        // Saves the new number before leaving, so screens that read AppPrefs
                        // afterwards see it.
                        AppPrefs.getInstance().savePhone(phone);
                        if (isBalance) {
                            //余额提现设置绑定手机之后，会跳转到设置或修改提现密码的页面
                            Intent intent = new Intent(EditBindPhoneActivity.this.context, ForgetPayPwdActivity.class);
                            // Opens the payment-password screen without a "data" extra, so it
                            // shows the "设置支付密码" title, and then closes this page.
                            startActivityForResult(intent, 0);
                            finish();
                        } else {
                            // Hands the new number back to the caller under "phone" with
                            // RESULT_OK.
                            Intent intent = new Intent();
                            intent.putExtra("phone", phone);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // In the payment flow, an error still closes the page with RESULT_OK and
                        // the entered number; in other flows the base observer handles the error.
                        if (isPay) {
                            Intent intent = new Intent();
                            intent.putExtra("phone", phone);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }


    @Override
    public void onConfirm() {
        // Confirming the dialog passes the hotline number to MessageDialog.call.
        callDialog.call(hotlineNumber);
    }

    @Override
    public void onCancel() {

    }

    /*验证码的倒计时*/
    private class BindPhoneCodeTimer extends CountDownTimer {

        /**
         * Built once by startCountdown with a 60000 ms total and a 1000 ms tick.
         */
        public BindPhoneCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            verifyButton.setEnabled(false);
            verifyButton.setTextColor(getResources().getColor(R.color.color_999));
            // Integer division of the remaining time: 45300 ms gives "45 s".
            verifyButton.setText(millisUntilFinished / 1000 + " s");
        }

        @Override
        public void onFinish() {
            // Also called directly by cancelCountdown, so this is the single place that restores
            // the button.
            verifyButton.setEnabled(true);
            verifyButton.setText("重新获取");
            verifyButton.setTextColor(getResources().getColor(R.color.blue));
        }

    }

    private void startCountdown() {
        if (countdownTimer == null) {
            // A single timer is reused; calling start() again restarts it from 60 seconds.
            countdownTimer = new BindPhoneCodeTimer(60000, 1000);
        }
        countdownTimer.start();
    }

    private void cancelCountdown() {
        if (countdownTimer != null) {
            // CountDownTimer.cancel() does not call onFinish, so it is called here first to
            // re-enable the button.
            countdownTimer.onFinish();
            countdownTimer.cancel();
        }
    }

    @Override
    protected String getToolbarTitle() {
        // The title is set in initData through setToolbarTitle instead.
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
