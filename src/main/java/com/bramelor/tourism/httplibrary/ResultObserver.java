/*
 * Ignores values and completion and only shows the message of a failure as a toast, after
 * ApiException.from has mapped it; a timeout, for example, shows the timeout text.
 */
package com.bramelor.tourism.httplibrary;

import com.bramelor.tourism.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 普通的Observer，出错时提示错误信息
 */
public class ResultObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showToast(ApiException.from(e).getMessage());
    }

    @Override
    public void onComplete() {
    }
}
