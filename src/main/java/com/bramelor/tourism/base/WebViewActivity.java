/*
 * Shows a URL in a WebView with a load progress bar and a title. The title comes from the
 * web_title extra, or else from the page. A long press on an image opens it in a BigImageDialog.
 * initView reads the intent, initListener then builds the views, and initData loads the URL, so
 * initView must run before the other two. The title-bar back button and the hardware back key both
 * go through goBack, which steps back in the web history before closing.
 */
package com.bramelor.tourism.base;

import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bramelor.tourism.R;
import com.bramelor.tourism.common.WebViewHelper;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.view.BigImageDialog;

import java.util.Collections;

/**
 * 通用网页页面
 * extras: web_url 网址，web_title 标题（为空时用网页标题），can_show_imag 长按网页图片是否可查看大图（默认可以）
 */
public class WebViewActivity extends BaseToolbarActivity {
    protected WebView webView;
    protected Intent intent;
    private ProgressBar progressBar;
    private String webTitle;

    @Override
    protected void initView() {
        // Stored here because initViews and initData read further extras from it later.
        intent = getIntent();
        webTitle = intent.getStringExtra("web_title");
        initContentView();
    }

    /**
     * Subclasses may override this to use another layout. That layout still needs views with the
     * webView and webProgress ids.
     */
    protected void initContentView() {
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void initListener() {
        super.initListener();
        initViews();
    }

    protected void initViews() {
        initTitleBar();
        initStatusBar();
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.webProgress);
        WebViewHelper.initWebViewStting(context, webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The check lets a layout without a webProgress view still load pages.
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // Example: at 40 the bar shows 40 and stays visible; at 100 it is hidden.
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A web_title extra always wins. The page's own title is used only when that extra
                // is empty and the page title is not.
                if (TextUtils.isEmpty(webTitle) && !TextUtils.isEmpty(title)) {
                    setTitleText(title);
                }
            }
        });
        // Defaults to true when the extra is absent.
        final boolean canShowImage = intent.getBooleanExtra("can_show_imag", true);
        webView.setOnLongClickListener(v -> {
            WebView.HitTestResult result = webView.getHitTestResult();
            // Handles only image hits that carry a non-empty URL. It opens the dialog on that
            // single image at index 0.
            if (canShowImage && result != null && !TextUtils.isEmpty(result.getExtra())
                    && (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                    || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                new BigImageDialog(WebViewActivity.this).showListString(Collections.singletonList(result.getExtra()), 0);
                return true;
            }
            // When viewing is allowed, a non-image long press returns false, so the WebView's
            // default handling still runs. When viewing is disallowed, every long press is
            // consumed.
            return !canShowImage;
        });
    }

    /**
     * 标题栏：标题，返回按钮与返回键一致（先后退网页）
     */
    protected void initTitleBar() {
        if (!TextUtils.isEmpty(webTitle)) {
            setTitleText(webTitle);
        }
        // Routes the toolbar back button through goBack, so it behaves the same as the hardware
        // back key.
        setBackListener(v -> goBack());
    }

    /**
     * 状态栏与白色标题栏一致
     */
    protected void initStatusBar() {
        immersionBar.statusBarColor(R.color.white).statusBarDarkFont(true, 0.25f).init();
    }

    protected void setTitleText(String title) {
        setCenterTitle(title);
    }

    protected void setRightIcon(@DrawableRes int resId, View.OnClickListener listener) {
        setRightOperation(resId, listener);
    }

    @Override
    protected String getToolbarTitle() {
        // May return null when no web_title extra was given.
        return webTitle;
    }

    @Override
    public void initData() {
        String url = intent.getStringExtra("web_url");
        // An empty or missing URL leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void getDataFromServer() {
    }

    /**
     * 返回时是否先退出当前网页（网页有上一页时后退），否则直接关闭页面
     */
    protected boolean shouldExitOnBack() {
        // Returning false makes goBack close the page at once, without walking the web history.
        return true;
    }

    private void goBack() {
        // webView is null after onDestroy, so a late back press just closes the page.
        if (shouldExitOnBack() && webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finishActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            // Always consumes the back key, so the default back behaviour never runs directly from
            // here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. The field is then cleared so that goBack no longer touches
        // the destroyed view.
        WebViewHelper.destory(webView);
        webView = null;
    }
}
