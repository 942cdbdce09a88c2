/*
 * Consumes a BaseResult stream. Status 1 passes data to onHandleSuccess; any other status or a
 * thrown error is converted to ApiException and passed to onHandleError, which shows a toast by
 * default. A status of -2 also clears the stored login and broadcasts "exit". An optional loading
 * dialog shows on subscribe and closes in finish, which runs onFinish once whether the stream ends
 * in an error or in completion.
 */
package com.bramelor.tourism.httplibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.bramelor.tourism.base.MyApplication;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.widget.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 处理服务器返回的BaseResult：status为1时回调onHandleSuccess(data)，否则及网络错误回调onHandleError；
 * status为-2（登录失效）时清除登录信息并发送"exit"广播，由页面提示重新登录
 */
public abstract class HttpObserver<T> implements Observer<BaseResult<T>> {
    private final Context context;
    private final boolean showLoading;
    private LoadingDialog loadingDialog;
    private Disposable disposable;
    private String msg;
    private boolean finished;

    public HttpObserver() {
        this(null, false);
    }

    public HttpObserver(Context context) {
        this(context, true);
    }

    public HttpObserver(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        // The dialog needs a live Activity; the no-argument constructor has a null context and
        // never shows one.
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.show();
        }
        onStart();
    }

    @Override
    public void onNext(BaseResult<T> result) {
        msg = result.getMsg();
        if (result.getStatus() == 1) {
            onHandleSuccess(result.getData());
        } else {
            // A non-1 status is routed through onError, so it gets the same mapping, login check
            // and finish as a network failure; from() returns it unchanged.
            onError(new ApiException(result.getStatus(), result.getMsg()));
        }
    }

    @Override
    public void onError(Throwable e) {
        ApiException exception = ApiException.from(e);
        msg = exception.getMessage();
        // The stored login is cleared before onHandleError runs, so the handler already sees the
        // logged-out state.
        if (exception.getErrorCode() == -2) {
            onLoginExpired(exception.getMessage());
        }
        onHandleError(exception);
        finish();
    }

    @Override
    public void onComplete() {
        finish();
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    public abstract void onHandleSuccess(T data);

    public void onHandleError(ApiException e) {
        if (context != null && e.getMessage() != null) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** 最近一次返回的msg（或错误信息） */
    public String getMsg() {
        return msg;
    }

    public Disposable getDisposable() {
        return disposable;
    }

    private void finish() {
        // When onNext turns a bad status into onError, the stream still signals onComplete
        // afterwards; this flag limits the dialog dismiss and onFinish to one run.
        if (finished) return;
        finished = true;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        onFinish();
    }

    /** 已登录时清除登录信息，并像推送的强制下线一样发送"exit"广播（页面弹出重新登录） */
    private void onLoginExpired(String tips) {
        AppPrefs prefs = AppPrefs.getInstance();
        if (!prefs.getIsLogin()) return;
        prefs.clear();
        // The broadcast goes through the observer's context, or through the application when none
        // was given.
        Intent intent = new Intent("exit");
        intent.putExtra("tag", tips);
        (context != null ? context : MyApplication.getInstance()).sendBroadcast(intent);
    }
}
