/*
 * Takes a new password typed twice and sends it, with the phone number from the starting Intent,
 * either as a new registration or as a password reset, depending on the SMSEnum passed in the same
 * Intent. initView builds the views, initListener then reads the Intent and changes the title for
 * a reset, and the submit button runs submit. A successful reply is stored in AppPrefs, login
 * listeners are notified, and the screen closes with RESULT_OK.
 */
package com.bramelor.tourism.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.bramelor.tourism.R;
import com.bramelor.tourism.base.WebViewActivity;
import com.bramelor.tourism.bean.UserBean;
import com.bramelor.tourism.enums.SMSEnum;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.util.AppPrefs;

import io.reactivex.Observable;

/**
 * 描述：注册或找回密码时设置密码，两次输入的密码需要一致
 */
public class RegisterActivity extends BaseToolbarActivity {
    /**
     * phoneInput holds the first password entry and pwdInput holds its confirmation. submit
     * compares the two texts; the phone number sent to the server comes from the Intent instead.
     */
    private EditText phoneInput, pwdInput;
    private CheckBox showPwdCheck;
    private Button submitBtn;
    protected TextView agreementView;
    /**
     * phone comes from the "id" extra and is both sent and saved. toastMessage is chosen in submit
     * before the request, so the success callback can show it later.
     */
    protected String phone, toastMessage;
    private SMSEnum smsType;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_new_register);
        agreementView = findViewById(R.id.button);
        agreementView.setText(Html.fromHtml("注册即表示同意<font color=#22c3be>《趣途用户协议》</font>"));
        agreementView.setOnClickListener(this);
        phoneInput = findViewById(R.id.phoneEdit);
        pwdInput = findViewById(R.id.pwdEdit);
        showPwdCheck = findViewById(R.id.lookPassWord);
        submitBtn = findViewById(R.id.submitButton);
        submitBtn.setOnClickListener(this);

        // When checked, both entries show as plain text; when unchecked, they are masked again.
        // Changing the transformation method can move the cursor, so afterwards the cursor is put
        // back at the end of each entry.
        showPwdCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                phoneInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                phoneInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }

            //set cursor
            phoneInput.setSelection(phoneInput.getText().toString().length());
            pwdInput.setSelection(pwdInput.getText().toString().length());
        });
    }

    @Override
    protected String getToolbarTitle() {
        return "注册趣途";
    }

    @Override
    protected void initListener() {
        super.initListener();
        speedyJump = false;
        // Both extras are read here, so this must run after initView has found agreementView.
        // VerifyActivity starts this screen with "bean" set to the SMS type and "id" set to the
        // phone. Only FORGET_PASSWORD changes the screen: the title becomes a reset title and the
        // agreement link is hidden. Every other type keeps the registration layout.
        smsType = (SMSEnum) getIntent().getSerializableExtra("bean");
        phone = getIntent().getStringExtra("id");
        switch (smsType) {
            case FORGET_PASSWORD:
                setToolbarTitle("找回密码");
                agreementView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitButton:
                submit();
                break;
            case R.id.button:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("web_title", "注册协议");
                intent.putExtra("web_url", "http://wap.travel.example/page/useragree.html");
                startActivity(intent);
                break;
        }
    }

    private Observable<BaseResult<JSONObject>> request;

    private void submit() {
        String phoneStr = phoneInput.getText().toString().trim();
        String pwdStr = pwdInput.getText().toString().trim();
        // The checks run in order. The first entry must be at least 6 characters after trimming,
        // so "12345" fails with newPwd. Then the confirmation must be non-empty and equal to the
        // first entry, otherwise newPwd1 is shown. Both texts are trimmed, so " abc123 " matches
        // "abc123".
        if (TextUtils.isEmpty(phoneStr) || phoneStr.length() < 6) {
            showToast(getString(R.string.newPwd));
            return;
        }
        if (TextUtils.isEmpty(pwdStr) || !phoneStr.equals(pwdStr)) {
            showToast(getString(R.string.newPwd1));
            return;
        }

        // FORGET_PASSWORD calls forget and any other type calls register. Both calls send the
        // Intent's phone, the confirmed password and the device token.
        switch (smsType) {
            case FORGET_PASSWORD:
                request = ApiServiceProvider.getApiService().forget(phone, pwdStr, AppPrefs.getDeviceToken());
                toastMessage = getString(R.string.settingSuccess);
                break;
            default:
                request = ApiServiceProvider.getApiService().register(phone, pwdStr, AppPrefs.getDeviceToken());
                toastMessage = "注册成功";
                break;
        }

        // The request is bound to this activity through RxHelper. On success the user sees
        // toastMessage, and listeners get both a "login_success" broadcast and a LiveEventBus
        // event. saveLoginInfo then stores the reply and closes the screen.
        RxHelper.getObservable(request, this).subscribe(new HttpObserver<JSONObject>(activity) {
            @Override
            public void onHandleSuccess(JSONObject jsonData) {
                showToast(toastMessage);

                sendBroadcast(new Intent("login_success"));
                LiveEventBus.get().with("login_success").post(true);

                saveLoginInfo(jsonData);
            }

            @Override
            public void onHandleError(ApiException ex) {
                super.onHandleError(ex);
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void getDataFromServer() {
    }

    /**
     * Sets RESULT_OK, then maps the reply to UserBean. The user id, token and login flag are
     * always written. Avatar, user name and balance are written only when non-empty, so previously
     * stored values stay otherwise. Finally it sends a "finish" broadcast and closes this screen.
     */
    protected void saveLoginInfo(JSONObject jsonData) {

        setResult(Activity.RESULT_OK);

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
        sendBroadcast(new Intent("finish"));
        finish();
    }
}
