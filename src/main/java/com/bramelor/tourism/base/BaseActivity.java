/*
 * Adds request plumbing on top of RootActivity. One RequestPresenter is created before the base
 * onCreate runs; it reports back through this activity's RequestCallback methods and is torn down
 * in onDestroy. buildCommonParams builds the fields each request body starts from, and it rereads
 * login state from the shared AppPrefs session on every call.
 */
package com.bramelor.tourism.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.activity.login.LoginActivity;
import com.bramelor.tourism.request.RequestCallback;
import com.bramelor.tourism.request.RequestPresenter;
import com.bramelor.tourism.util.ApkDownloader;

public abstract class BaseActivity extends RootActivity implements RequestCallback {

    /**
     * All four presenter fields point to the same instance, which onCreate creates once.
     */
    protected RequestPresenter presenter;
    protected RequestPresenter httpHelper;
    protected RequestPresenter httpClient;
    protected RequestPresenter HttpHelper;

    public BaseActivity() {
    }

    protected JSONObject buildCommonParams() {
        JSONObject params = new JSONObject();
        this.userId = this.userSession.getUserId();
        this.token = this.userSession.getToken();
        this.isLogin = this.userSession.getIsLogin();
        // A token that is empty or equal to "1" counts as logged out, so user_id and token are
        // left out of the parameters.
        if (!TextUtils.isEmpty(this.token) && !this.token.equals("1")) {
            params.put("user_id", this.userId);
            params.put("token", this.token);
        }

        // Seconds, not milliseconds. For example, 1700000000123 ms becomes 1700000000.
        params.put("timestamp", System.currentTimeMillis() / 1000L);
        params.put("os", "android");
        // Sends the version name as a string, whereas BaseFragment sends the version code.
        params.put("version", ApkDownloader.getVerName() + "");
        return params;
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is assigned before super.onCreate because RootActivity.onCreate runs
        // initView, initListener and initData, and those may already use it.
        this.presenter = this.httpHelper = this.httpClient = this.HttpHelper = this.createPresenter();
        super.onCreate(savedInstanceState);
    }

    private RequestPresenter createPresenter() {
        return new RequestPresenter(this, this);
    }

    protected void onDestroy() {
        this.presenter.onDestroy();
        super.onDestroy();
    }

    protected void goToLogin() {
        this.startActivity(new Intent(this, LoginActivity.class));
    }

    protected void goToLoginForResult(int requestCode) {
        this.startActivityForResult(new Intent(this, LoginActivity.class), requestCode);
    }

    protected boolean isLoggedIn() {
        return this.userSession.getIsLogin();
    }

    public void onErrorListener(String msg, int code, int what, int postion) {
    }

    public void onSuccessListener(JSONObject json, int what, int postion) {
    }
}
