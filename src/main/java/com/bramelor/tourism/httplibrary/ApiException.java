/*
 * Carries a request failure as a message plus an integer code, which is either the server's status
 * or one of the two client codes below. from() maps any throwable to this type.
 */
package com.bramelor.tourism.httplibrary;

import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * 请求失败：服务器的status(≠1)和msg，或客户端的网络错误码
 */
public class ApiException extends RuntimeException {
    /** 网络连接失败（客户端生成，页面显示网络错误） */
    public static final int NETWORK_ERROR = 16;
    /** 网络连接超时（客户端生成） */
    public static final int TIMEOUT = 60;

    private final int errorCode;

    public ApiException(int code, String msg) {
        super(msg);
        this.errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** 把请求中的异常转成ApiException：超时60，网络/HTTP错误16，数据解析等其它错误也按16处理 */
    public static ApiException from(Throwable e) {
        // Already converted errors pass through unchanged and keep the server status, such as -2.
        if (e instanceof ApiException) {
            return (ApiException) e;
        } else if (e instanceof SocketTimeoutException) {
            // This test has to come before the IOException one, because SocketTimeoutException is
            // a subclass of IOException.
            return new ApiException(TIMEOUT, "网络连接超时，请稍后重试");
        } else if (e instanceof IOException || e instanceof HttpException) {
            return new ApiException(NETWORK_ERROR, "网络连接失败，请检查网络");
        }
        // Anything else, such as a parse failure, is logged and reported with code 16.
        Log.e("ApiException", "request failed", e);
        return new ApiException(NETWORK_ERROR, "数据异常，请稍后重试");
    }
}
