/*
 * Observes an upload's raw response body. A progress dialog shows on subscribe and closes on
 * completion or error, and progress reports from the upload body are posted to the main thread.
 * The body is parsed as JSON: state 1 with a url array yields the list of file addresses for
 * onHandleSuccess, and anything else becomes an error toast.
 */
package com.bramelor.tourism.httplibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.view.ProgressDialog;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * 文件上传的回调：上传进度回到主线程，返回的 {"state":1,"url":[..]} 解析为文件地址列表
 */
public abstract class ProgressCallback<T extends ResponseBody> implements Observer<T> {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog progressDialog;

    public ProgressCallback(Context context) {
        this.context = context;
    }

    /** 由上传的请求体在写入时调用（网络线程） */
    public void onProgressChange(final long written, final long total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onProgress(written);
                // Both overloads receive each report: bytes written first, then a percentage, e.g.
                // 512 of 2048 bytes gives 25. A zero or unknown total reports 0 instead of
                // dividing by zero.
                onProgress(total > 0 ? (int) (written * 100 / total) : 0);
            }
        });
    }

    /** 上传进度框：页面发起的上传在订阅时显示，结束时关闭 */
    public ProgressDialog getProgressDialog() {
        // Created lazily and reused, so the dialog shown on subscribe is the same one closed
        // later.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        return progressDialog;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            getProgressDialog().show();
        }
    }

    @Override
    public void onNext(T body) {
        JSONObject json;
        try {
            json = JSON.parseObject(body.string());
        } catch (Exception e) {
            // Parse failures are reported through onError, so the dialog closes and a toast shows.
            onError(e);
            return;
        }
        if (json != null && json.getIntValue("state") == 1 && json.getJSONArray("url") != null) {
            onHandleSuccess(json.getJSONArray("url").toJavaList(String.class));
        } else {
            // The error code is the returned state, or -1 when the body parses to null.
            onError(new ApiException(json == null ? -1 : json.getIntValue("state"), "图片上传失败"));
        }
    }

    @Override
    public void onError(Throwable e) {
        if (progressDialog != null) {
            progressDialog.close();
        }
        if (context != null) {
            Toast.makeText(context, ApiException.from(e).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onComplete() {
        if (progressDialog != null) {
            progressDialog.close();
        }
    }

    public abstract void onHandleSuccess(List<String> urls);

    /** 上传进度（百分比） */
    public abstract void onProgress(int progress);

    /** 已上传的字节数 */
    public abstract void onProgress(long progress);
}
