/*
 * Signs users in three ways: a code sent by SMS and entered in VerifyActivity, phone plus
 * password, or a WeChat, QQ or Weibo authorization exchanged with the server. The passwordMode
 * flag decides what the main button does and which fields show, and showMode keeps the views in
 * step with it. Password and third-party logins finish through loginSuccess, which stores the user
 * data and announces the login; the SMS path finishes in onActivityResult. When the page is opened
 * for a forced re-login, leaving without logging in sends broadcasts that return the app to home.
 */
package com.bramelor.tourism.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.UserBean;
import com.bramelor.tourism.enums.SMSEnum;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.util.StringUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 登录：验证码登录（发送验证码后到 VerifyActivity 输入）、密码登录、第三方登录（微信/QQ/微博）；
 * 注册与找回密码先到 InputPhoneActivity 输入手机号
 */
public class LoginActivity extends BaseToolbarActivity {
    /**
     * onActivityResult matches this code to close this page after VerifyActivity succeeds.
     */
    private static final int REQUEST_SMS_LOGIN = 1;
    /**
     * 被挤下线后的重新登录（ExitReceiver 传入 tag=123）
     */
    private static final int TAG_RELOGIN = 123;

    private EditText phoneInput, pwdInput;
    private View pwdLayout;
    private Button loginButton;
    private TextView switchModeText;
    private boolean passwordMode = false;
    /**
     * Read from the tag extra with default 0; only TAG_RELOGIN changes what leaving does.
     */
    private int tag;

    @Override
    protected void initView() {
        speedyJump = false;
        tag = getIntent().getIntExtra("tag", 0);
        setContentView(R.layout.activity_login);
        phoneInput = findViewById(R.id.phoneEdit);
        pwdInput = findViewById(R.id.pwdEdit);
        pwdLayout = findViewById(R.id.pwdLayout);
        loginButton = findViewById(R.id.loginButton);
        switchModeText = findViewById(R.id.switchLoginTv);
        loginButton.setOnClickListener(this);
        switchModeText.setOnClickListener(this);
        findViewById(R.id.forgetTv).setOnClickListener(this);
        findViewById(R.id.wxLoginTv).setOnClickListener(this);
        findViewById(R.id.qqLoginTv).setOnClickListener(this);
        findViewById(R.id.wbLoginTv).setOnClickListener(this);
        ((CheckBox) findViewById(R.id.lookPassWord)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            pwdInput.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            // Puts the cursor back at the end after the transformation changes.
            pwdInput.setSelection(pwdInput.getText().length());
        });
        // Prefills the last saved phone, so returning users only need the code or password.
        String phone = AppPrefs.getInstance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
        }
        // Starts in code mode, since passwordMode defaults to false.
        showMode();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The toolbar's right text opens registration through the phone-entry page.
        setRightTextListener("注册", v -> openInputPhone(SMSEnum.REGISTER));
    }

    @Override
    protected String getToolbarTitle() {
        return "登录";
    }

    @Override
    protected void initData() {
    }

    @Override
    public void getDataFromServer() {
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Called at start and on each mode switch, so the layout, button and switch text match
     * passwordMode.
     */
    private void showMode() {
        pwdLayout.setVisibility(passwordMode ? View.VISIBLE : View.GONE);
        loginButton.setText(passwordMode ? "登录" : "获取验证码");
        switchModeText.setText(passwordMode ? "验证码登录" : "密码登录");
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.loginButton:
                hideKeyboard();
                if (passwordMode) {
                    loginByPassword();
                } else {
                    sendLoginCode();
                }
                break;
            case R.id.switchLoginTv:
                // Switching keeps the typed phone and password; only visibility and labels change.
                passwordMode = !passwordMode;
                showMode();
                break;
            case R.id.forgetTv:
                openInputPhone(SMSEnum.FORGET_PASSWORD);
                break;
            case R.id.wxLoginTv:
                authLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.qqLoginTv:
                authLogin(SHARE_MEDIA.QQ);
                break;
            case R.id.wbLoginTv:
                authLogin(SHARE_MEDIA.SINA);
                break;
        }
    }

    private void openInputPhone(SMSEnum smsType) {
        Intent intent = new Intent(this, InputPhoneActivity.class);
        intent.putExtra("bean", smsType);
        startActivity(intent);
    }

    /**
     * Returns the trimmed phone, or null after a toast when it is empty or badly formatted;
     * callers stop on null.
     */
    private String checkedPhone() {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.emptyPhone));
            return null;
        }
        if (!StringUtils.isPhone(phone)) {
            showToast("请输入正确的手机号");
            return null;
        }
        return phone;
    }

    /**
     * 验证码登录：发送验证码，再到验证码页面输入
     */
    private void sendLoginCode() {
        final String phone = checkedPhone();
        if (phone == null) {
            return;
        }
        RxHelper.getObservable(ApiServiceProvider.getApiService().sendSMS(phone, SMSEnum.LOGIN.getType()), this)
                .subscribe(new HttpObserver<JSONObject>(activity) {
                    @Override
                    public void onHandleSuccess(JSONObject jsonData) {
                        showToast(getString(R.string.sendCode));
                        Intent intent = new Intent(LoginActivity.this, VerifyActivity.class);
                        intent.putExtra("id", phone);
                        intent.putExtra("bean", SMSEnum.LOGIN);
                        // Started for a result, unlike in InputPhoneActivity, so a successful code
                        // login can close this page too.
                        startActivityForResult(intent, REQUEST_SMS_LOGIN);
                    }
                });
    }

    private void loginByPassword() {
        final String phone = checkedPhone();
        if (phone == null) {
            return;
        }
        String pwd = pwdInput.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码");
            return;
        }
        RxHelper.getObservable(ApiServiceProvider.getApiService().login(phone, pwd, null, "password",
                AppPrefs.getDeviceToken()), this)
                .subscribe(new HttpObserver<JSONObject>(activity) {
                    @Override
                    public void onHandleSuccess(JSONObject jsonData) {
                        // Saves the phone for prefill, sets the password state to 1 and clears the
                        // platform before the shared login steps.
                        AppPrefs.getInstance().savePhone(phone);
                        AppPrefs.getInstance().savePassWordState(1);
                        AppPrefs.getInstance().savePlatForm("");
                        loginSuccess(jsonData);
                    }
                });
    }

    /**
     * 第三方登录：先取平台用户信息，再登录（type 与 AuthBindActivity 一致：1 微信，4 微博，5 QQ）
     */
    private void authLogin(SHARE_MEDIA media) {
        // getPlatformInfo reports back through authListener's callbacks.
        UMShareAPI.get(this).getPlatformInfo(this, media, authListener);
    }

    private final UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Server type codes: QQ 5, Weibo 4, and anything else, which here is WeChat, 1.
            final String type = share_media == SHARE_MEDIA.QQ ? "5" : share_media == SHARE_MEDIA.SINA ? "4" : "1";
            String gender = map.get("gender");
            // Maps the platform's gender text: male gives 1, female gives 2, and missing or other
            // values give 0.
            String sex = "男".equals(gender) ? "1" : "女".equals(gender) ? "2" : "0";
            RxHelper.getObservable(ApiServiceProvider.getApiService().authLogin(map.get("unionid"), map.get("iconurl"),
                    sex, map.get("name"), type, AppPrefs.getDeviceToken()), LoginActivity.this)
                    .subscribe(new HttpObserver<JSONObject>(activity) {
                        @Override
                        public void onHandleSuccess(JSONObject jsonData) {
                            // The platform type is saved only after the server accepts the login.
                            AppPrefs.getInstance().savePlatForm(type);
                            loginSuccess(jsonData);
                        }
                    });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            String name = share_media == SHARE_MEDIA.QQ ? "QQ" : share_media == SHARE_MEDIA.SINA ? "新浪微博" : "微信";
            String error = throwable == null ? null : throwable.getMessage();
            // A message containing the not-installed text shows that the platform app is missing,
            // for example for QQ. Any other error, or no message at all, shows a generic failure
            // for that platform.
            showToast(error != null && error.contains("没有安装应用") ? "未安装" + name : name + "登录失败");
        }

        // Cancelling authorization is silent.
        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
        }
    };

    private void loginSuccess(JSONObject jsonData) {
        AppPrefs saveData = AppPrefs.getInstance();
        // Id and token are always saved. Head image, name and money are saved only when non-empty,
        // so earlier saved values survive blank fields.
        UserBean bean = JSON.toJavaObject(jsonData, UserBean.class);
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
        showToast("登录成功");
        // The result is set before finish, so the caller sees RESULT_OK. The broadcast and the
        // LiveEventBus event both carry the login to other listeners.
        setResult(Activity.RESULT_OK);
        sendBroadcast(new Intent("login_success"));
        LiveEventBus.get().with("login_success").post(true);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI, which needs it to complete the platform
        // authorization.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SMS_LOGIN && resultCode == Activity.RESULT_OK) {//VerifyActivity 已保存登录信息
            // Clears the platform as password login does, and passes RESULT_OK up to this page's
            // caller.
            AppPrefs.getInstance().savePlatForm("");
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * 被挤下线后放弃重新登录：与下线提示框的“取消”一样回到首页
     */
    private void leaveWithoutLogin() {
        // Only a forced re-login that ends without a login sends the home and finish broadcasts.
        if (tag == TAG_RELOGIN && !isLogin()) {
            sendBroadcast(new Intent("home"));
            sendBroadcast(new Intent("finish"));
        }
    }

    @Override
    protected void finishActivity() {
        // Covers the toolbar back path; onKeyDown covers the hardware back key.
        leaveWithoutLogin();
        super.finishActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leaveWithoutLogin();
        }
        // Default handling still runs, so back closes the page after the broadcasts.
        return super.onKeyDown(keyCode, event);
    }
}
