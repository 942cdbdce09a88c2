/*
 * Collects a phone number, sends a verification code for the SMS purpose passed in the bean extra,
 * and on success opens VerifyActivity with the phone and the purpose. Without the extra the
 * purpose is registration; the purpose also picks the toolbar title.
 */
package com.bramelor.tourism.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.enums.SMSEnum;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.StringUtils;

/**
 * 输入手机号并发送验证码（注册、找回密码），之后到 VerifyActivity 输入验证码
 */
public class InputPhoneActivity extends BaseToolbarActivity {
    private EditText phoneInput;
    private SMSEnum smsType = SMSEnum.REGISTER;

    @Override
    protected void initView() {
        speedyJump = false;
        if (getIntent().hasExtra("bean")) {
            smsType = (SMSEnum) getIntent().getSerializableExtra("bean");
        }
        setContentView(R.layout.activity_input_phone);
        phoneInput = findViewById(R.id.phoneEdit);
        findViewById(R.id.nextButton).setOnClickListener(this);
    }

    @Override
    protected String getToolbarTitle() {
        // Only FORGET_PASSWORD changes the title; any other purpose shows the registration title.
        return smsType == SMSEnum.FORGET_PASSWORD ? "找回密码" : "注册趣途";
    }

    @Override
    protected void initData() {
    }

    @Override
    public void getDataFromServer() {
    }

    /**
     * No presenter; the request is made directly in sendCode.
     */
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.nextButton) {
            sendCode();
        }
    }

    private void sendCode() {
        // Trimmed first, so a number with surrounding spaces passes and empty input is caught
        // before the format check.
        final String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.emptyPhone));
            return;
        }
        if (!StringUtils.isPhone(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        hideKeyboard();
        RxHelper.getObservable(ApiServiceProvider.getApiService().sendSMS(phone, smsType.getType()), this)
                .subscribe(new HttpObserver<JSONObject>(activity) {
                    @Override
                    public void onHandleSuccess(JSONObject jsonData) {
                        // Only the success path navigates. This page is not finished, so the user
                        // can come back and edit the number.
                        showToast(getString(R.string.sendCode));
                        Intent intent = new Intent(InputPhoneActivity.this, VerifyActivity.class);
                        // The phone goes under id and the purpose under bean, the keys
                        // VerifyActivity receives.
                        intent.putExtra("id", phone);
                        intent.putExtra("bean", smsType);
                        startActivity(intent);
                    }
                });
    }
}
