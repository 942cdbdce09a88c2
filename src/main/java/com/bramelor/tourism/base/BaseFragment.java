/*
 * Fragment counterpart of the request plumbing. A RequestPresenter tied to the host activity
 * delivers results to this fragment's RequestCallback methods. buildCommonParams assembles the
 * shared request fields from the AppPrefs session. The presenter is created only after
 * RootFragment.onCreate returns, so it is still null inside initArgs but is ready when
 * onCreateView calls bindViews and loadData.
 */
package com.bramelor.tourism.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.request.RequestCallback;
import com.bramelor.tourism.request.RequestPresenter;
import com.bramelor.tourism.util.ApkDownloader;
import com.bramelor.tourism.util.AppPrefs;

public abstract class BaseFragment extends RootFragment implements RequestCallback {
    protected boolean loaded = false;
    protected RequestPresenter presenter;
    protected RequestPresenter http;

    public BaseFragment() {
    }

    protected JSONObject buildCommonParams() {
        this.userId = AppPrefs.getInstance().getUserId();
        this.token = AppPrefs.getInstance().getToken();
        this.isLogin = AppPrefs.getInstance().getIsLogin();
        JSONObject params = new JSONObject();
        // Same rule as the activity: an empty token or "1" leaves user_id and token out.
        if (!TextUtils.isEmpty(this.token) && !this.token.equals("1")) {
            params.put("user_id", this.userId);
            params.put("token", this.token);
        }

        params.put("timestamp", System.currentTimeMillis() / 1000L);
        params.put("os", "android");
        // Sends the numeric version code, read through the application instance.
        params.put("version", ApkDownloader.getVerCode(MyApplication.getInstance()));
        return params;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, which has already called initArgs, so initArgs must not
        // use the presenter.
        this.presenter = this.http = this.createPresenter();
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private RequestPresenter createPresenter() {
        // getActivity() is non-null here because onCreate runs while the fragment is attached.
        return new RequestPresenter(this.getActivity(), this);
    }

    public void onDestroy() {
        this.presenter.onDestroy();
        super.onDestroy();
    }

    public void onErrorListener(String msg, int code, int what, int postion) {
    }

    public void onSuccessListener(JSONObject json, int what, int postion) {
    }
}
