/*
 * Base fragment that inflates its layout from getLayoutId, runs initView and then initListener
 * once the view exists, and loads data the first time the page becomes visible. firstLoad stops
 * setUserVisibleHint from loading until onActivityCreated, which then replays the current hint
 * itself. needRefresh limits loadData to once until resetRefresh sets it again. statisticsStarted
 * tracks a visible-page session across visibility changes, resume and pause, and the status bar is
 * handled by a proxy fed the matching lifecycle events.
 */
package com.bramelor.tourism.mvp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.SimpleImmersionOwner;
import com.gyf.barlibrary.SimpleImmersionProxy;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.login.LoginActivity;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.util.ToastUtils;

public abstract class BaseFragment extends RxFragment implements View.OnClickListener, SimpleImmersionOwner, BaseView {
    protected Fragment fragment;
    protected String tagName;
    protected Activity activity;
    /**
     * The overrides below pass created, visibility, hidden, configuration and destroy events on to
     * this proxy.
     */
    private SimpleImmersionProxy lifecycleDelegate = new SimpleImmersionProxy(this);
    /**
     * Stays true until onActivityCreated. While it is true, visibility changes are passed on to
     * the proxy but trigger no load.
     */
    private boolean firstLoad = true;
    private boolean needRefresh = true;
    private boolean statisticsStarted = false;
    private LifeCycleListener lifeCycleListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tagName = getClass().getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is not attached to the container here, because the fragment manager adds the
        // returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are set up after initView, so they can use the views it found.
        initView(view, savedInstanceState);
        initListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lifecycleDelegate.onActivityCreated(savedInstanceState);
        fragment = this;
        // initData runs only when arguments were supplied. A fragment created without arguments
        // skips it.
        if (getArguments() != null) {
            initData();
        }
        if (firstLoad) {
            firstLoad = false;
            // Replays the current hint now that firstLoad is false. A fragment shown directly,
            // with the hint true, loads here, while a pager page whose hint is false waits until
            // it is set true.
            setUserVisibleHint(getUserVisibleHint());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lifecycleDelegate.setUserVisibleHint(isVisibleToUser);

        if (firstLoad) {
            return;
        }

        // Loads once. Later visibility changes do not reload unless resetRefresh has set
        // needRefresh back to true.
        if (isVisibleToUser && needRefresh) {
            needRefresh = false;
            loadData();
        }

        // When the page turns visible the flag is set, and when it turns hidden the flag is
        // cleared, in both cases only when getStatisticsName is not empty. With the default
        // class-name value, the flag simply follows visibility.
        if (getUserVisibleHint()) {
            if (!statisticsStarted) {
                if (!TextUtils.isEmpty(getStatisticsName())) {

                    statisticsStarted = true;
                }
            }
        } else {
            if (statisticsStarted) {
                if (!TextUtils.isEmpty(getStatisticsName())) {

                    statisticsStarted = false;
                }
            }
        }
    }

    /**
     * 加载数据的方式：
     * 1.懒加载: 可以重写此方法
     * 2.直接加载数据即可，虽然这里getDataFromServer方法抽象的，但实际上是允许重写此方法就行的。
     */
    protected void loadData() {
        getDataFromServer();
    }

    /**
     * 获取layout id
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * The presenter is stored in the LifeCycleListener field, so BasePresenter must be assignable
     * to LifeCycleListener for this to compile.
     */
    public <V, T> void setOnLifeCycleListener(BasePresenter lifeCycleListener) {
        this.lifeCycleListener = lifeCycleListener;
    }

    /**
     * 初始化视图
     */
    protected abstract void initView(View view, Bundle savedInstanceState);

    /**
     * 为视图添加监听器
     */
    protected abstract void initListener();

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * 从服务器加载数据
     */
    protected abstract void getDataFromServer();


    //吐司
    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * 是否开启懒加载，默认关闭
     *
     * @return 开启/关闭
     */
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    /**
     * 防止页面重新进入不会重新加载
     */
    public void resetRefresh() {
        // The page loads again at the next setUserVisibleHint(true) after firstLoad has been
        // cleared.
        needRefresh = true;
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    //控件点击事件
    public void widgetClick(View v) {

    }

    //是否登陆
    protected boolean isLoggedIn() {
        return AppPrefs.getInstance().getIsLogin();
    }

    //跳转登陆页面
    protected boolean checkLoginOrRedirect() {
        // Returns false after starting the login screen, so callers should stop their action when
        // they get false.
        if (!isLoggedIn()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        onStatisticsStart();
    }

    /**
     * 是否开启沉浸式，默认开启
     *
     * @return 开启/关闭
     */
    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    /**
     * 初始化沉浸式，默认执行
     */
    @Override
    public void initImmersionBar() {
        // Applies the same white status bar with dark icons as BaseActivity, bound to this
        // fragment.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)    //使用该属性,必须指定状态栏颜色,不指定状态栏颜色为透明,这一点需特别注意
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.25f)
                .init();
    }

    protected String getStatisticsName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onPause() {
        super.onPause();
        onStatisticsEnd();
    }

    private void onStatisticsStart() {
        // A session starts on resume only when the fragment is also visible to the user, so pager
        // pages resumed off screen start none.
        if (getUserVisibleHint()) {
            if (!statisticsStarted) {
                if (!TextUtils.isEmpty(getStatisticsName())) {

                    statisticsStarted = true;
                }
            }
        }
    }

    private void onStatisticsEnd() {
        // Ends only while the page is still visible. A page hidden before the pause was already
        // reset in setUserVisibleHint.
        if (getUserVisibleHint()) {
            if (statisticsStarted) {
                if (!TextUtils.isEmpty(getStatisticsName())) {

                    statisticsStarted = false;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleDelegate.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        lifecycleDelegate.onHiddenChanged(isHidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        lifecycleDelegate.onConfigurationChanged(newConfig);
    }

    /**
     * 请求开始
     */
    @Override
    public void onHttpStart() {

    }

    /**
     * 请求结束
     */
    @Override
    public void onHttpFinish() {

    }

    @Override
    public void showNetError(ApiException e) {

    }
}
