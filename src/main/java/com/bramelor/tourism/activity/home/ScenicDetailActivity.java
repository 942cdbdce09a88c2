/*
 * Detail screen built on two WebViews plus reserve and consult buttons. initListener configures
 * both views the same way: JavaScript on, zoom off, a chrome helper, a client that handles link
 * navigation itself, and a JsBridge exposed to page scripts as "android". The lifecycle methods
 * forward onResume and onPause to both views, and onDestroy stops and destroys them.
 */
package com.bramelor.tourism.activity.home;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.bramelor.tourism.web.JsBridge;
import com.bramelor.tourism.web.WebChromeHelper;
import com.bramelor.tourism.common.WebViewHelper;
import com.bramelor.tourism.mvp.BaseActivity;
import com.bramelor.tourism.mvp.presenter.EmptyPresenterA;

/**
 * Suppresses the lint warning that setJavaScriptEnabled in setupWebView would otherwise raise.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ScenicDetailActivity extends BaseActivity {


    private WebView detailWebView, secondWebView;

    private TextView reserveButton,consultButton;

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // Both WebViews get identical settings; the client made for each one compares the view
        // against detailWebView to act only on that one.
        setupWebView(detailWebView);
        setupWebView(secondWebView);

        reserveButton.setOnClickListener(this);
        consultButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()){
        }
    }


    @Override
    public EmptyPresenterA getPresenter() {
        return null;
    }

    private void setupWebView(WebView webView) {

        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);

        settings.setSupportZoom(false);

        webView.setWebChromeClient(new WebChromeHelper());
        webView.setWebViewClient(new WebViewHelper() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true tells the WebView the URL was handled, so tapped links never
                // navigate inside it.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Reads the rendered height of the main page only, and only once it has content;
                // content height is in CSS pixels, so it is multiplied by the current scale.
                if (view == detailWebView && detailWebView.getContentHeight() > 0) {
                    float height = detailWebView.getContentHeight() * detailWebView.getScale();
                }
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
            }
        });

        // Page scripts reach JsBridge through the global name "android".
        webView.addJavascriptInterface(new JsBridge(this),"android");

    }

    @Override
    public void getDataFromServer() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        detailWebView.onResume();
        secondWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        detailWebView.onPause();
        secondWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWebView(detailWebView);
        releaseWebView(secondWebView);
    }

    /**
     * Called from onDestroy for each WebView; once destroyed, a WebView must not be used again.
     */
    private void releaseWebView(WebView webView) {
        webView.stopLoading();
        webView.destroy();
    }

}
