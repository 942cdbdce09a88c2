package com.bramelor.tourism.web;

import android.webkit.WebChromeClient;

/**
 * 详情页 WebView 的 WebChromeClient（js 弹框、进度等用系统默认处理）
 */
public class WebChromeHelper extends WebChromeClient {
}
