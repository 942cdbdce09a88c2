/*
 * Two-method result callback; what and arg let one receiver tell its own requests apart.
 */
package com.bramelor.tourism.request;

import com.alibaba.fastjson.JSONObject;

/**
 * okPost请求的结果（主线程）：what、arg为发起请求时传入的值，status为服务器返回的status或客户端网络错误码
 */
public interface RequestCallback {

    void onSuccessListener(JSONObject json, int what, int arg);

    void onErrorListener(String msg, int what, int arg, int status);
}
