/*
 * Static helpers set up a WebView, load HTML fragments into it and tear it down, and an instance
 * of the class is installed as the WebViewClient. Call initWebViewStting before loadData so
 * JavaScript, DOM storage and viewport scaling are in effect, and call destory when the page ends,
 * after which that WebView can no longer be used.
 */
package com.bramelor.tourism.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView 的通用设置、加载 html 内容、释放；本身也是让链接在 WebView 内打开的 WebViewClient
 */
public class WebViewHelper extends WebViewClient {
    /**
     * Wraps every fragment: the viewport matches device width and img is capped at 100% width with
     * auto height, so a wide image shrinks to fit while keeping its proportions.
     */
    private static final String HTML_HEAD = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<style>img{max-width:100%;height:auto;}</style></head><body>";
    private static final String HTML_END = "</body></html>";

    public WebViewHelper() {
    }

    public static void initWebViewStting(Context context, WebView webView) {
        // The two-argument form keeps the WebView's own scrolling on.
        initWebViewStting(context, webView, true);
    }

    /**
     * @param scrollable WebView 自身是否可滚动（放在可滚动页面里时传 false：不显示滚动条、不回弹）
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebViewStting(Context context, WebView webView, boolean scrollable) {
        // A null WebView is ignored rather than throwing.
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        // Wide viewport plus overview mode fit the page width to the screen; text zoom fixed at
        // 100 stops the system font size from rescaling content.
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(100);
        settings.setSupportZoom(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, so the guard skips it on older
            // releases; it lets http resources load inside https pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (!scrollable) {
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // Installing any WebViewClient keeps link clicks inside this WebView instead of handing
        // them to a browser app.
        webView.setWebViewClient(new WebViewHelper());
    }

    /**
     * 加载 html 片段（图片按屏幕宽度缩放）
     */
    public static void loadData(WebView webView, String html) {
        if (webView == null) {
            return;
        }
        // A null or empty fragment becomes an empty body, so the page shows blank instead of the
        // text "null".
        String body = TextUtils.isEmpty(html) ? "" : html;
        // Encoding is passed as UTF-8 so non-ASCII text renders correctly; base URL and history
        // URL are both null.
        webView.loadDataWithBaseURL(null, HTML_HEAD + body + HTML_END, "text/html", "UTF-8", null);
    }

    /**
     * 页面销毁时释放 WebView
     */
    public static void destory(WebView webView) {
        if (webView == null) {
            return;
        }
        // Detaches the view from its parent first so it leaves the hierarchy before being
        // destroyed.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        // Drops the client so no callbacks arrive during teardown; destroy runs last because the
        // WebView must not be used afterwards.
        webView.setWebViewClient(null);
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
    }
}
