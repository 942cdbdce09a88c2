/*
 * Sends POST requests through the shared OkHttp client and hands back the parsed JSON object on
 * the main thread. Each call stays in calls until its result is delivered; a single loading dialog
 * covers all calls in flight and closes when the last one finishes. With checkStatus, a status
 * other than 1 goes to the error callback with the server's msg. onDestroy cancels every pending
 * call and drops the callback, so no result is delivered afterwards.
 */
package com.bramelor.tourism.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.request.RequestCallback;
import com.bramelor.tourism.widget.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 用ApiClient的OkHttpClient发送POST请求，返回的JSON原样交给回调（主线程）
 */
public class PostRequester {
    private final Context context;
    private RequestCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Call> calls = new ArrayList<>();
    private LoadingDialog loadingDialog;
    /**
     * Subclasses can set this to false before posting to send requests without a dialog.
     */
    protected boolean showLoading = true;

    public PostRequester(Context context, RequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void okPost(String url, RequestBody body, int what, int arg) {
        post(url, body, what, arg, false);
    }

    /** checkStatus为true时，status不为1的返回交给onErrorListener */
    protected void post(String url, RequestBody body, final int what, final int arg, final boolean checkStatus) {
        // Built on ApiClient's client, so its interceptor rewrites the host and adds user_id and
        // token to form bodies.
        Call call = ApiClient.getOkHttpClient().newCall(new Request.Builder().url(url).post(body).build());
        calls.add(call);
        // One dialog serves all concurrent calls, so a second post while it shows opens no other;
        // a dialog is shown only for a live Activity context.
        if (showLoading && loadingDialog == null && context instanceof Activity && !((Activity) context).isFinishing()) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.show();
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, null, ApiException.from(e), what, arg, checkStatus);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody answer = response.body()) {
                    JSONObject json = JSON.parseObject(answer.string());
                    // A body that parses to null, such as an empty string, becomes a network-type
                    // error with code 16 instead of a null success.
                    deliver(call, json, json == null ? ApiException.from(new IOException("empty answer")) : null, what, arg, checkStatus);
                } catch (Exception e) {
                    deliver(call, null, ApiException.from(e), what, arg, checkStatus);
                }
            }
        });
    }

    private void deliver(final Call call, final JSONObject json, final ApiException error, final int what, final int arg, final boolean checkStatus) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // remove returns false once onDestroy has cleared the list, so late results are
                // dropped.
                if (!calls.remove(call) || callback == null) return;
                // The dialog closes only when no other call is pending.
                if (calls.isEmpty()) dismissLoading();
                // Transport and parse errors come first. Then, with checkStatus, a reply such as
                // status 0 with a msg goes to onErrorListener with that msg and code 0; everything
                // else is a success.
                if (error != null) {
                    callback.onErrorListener(error.getMessage(), what, arg, error.getErrorCode());
                } else if (checkStatus && json.getIntValue("status") != 1) {
                    callback.onErrorListener(json.getString("msg"), what, arg, json.getIntValue("status"));
                } else {
                    callback.onSuccessListener(json, what, arg);
                }
            }
        });
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /** 页面销毁：取消未完成的请求，不再回调 */
    public void onDestroy() {
        callback = null;
        for (Call call : calls) {
            call.cancel();
        }
        calls.clear();
        dismissLoading();
    }
}
