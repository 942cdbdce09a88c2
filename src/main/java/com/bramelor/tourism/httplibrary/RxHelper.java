/*
 * Applies the common threading to a request: subscription runs on the io scheduler and results are
 * observed on the Android main thread. With a lifecycle provider, the stream is also bound to that
 * provider's lifecycle.
 */
package com.bramelor.tourism.httplibrary;

import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 请求在io线程执行、结果回到主线程；传入页面时随页面生命周期结束
 */
public class RxHelper {

    public static <T> Observable<T> getObservable(Observable<T> api) {
        return api.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable<T> getObservable(Observable<T> api, LifecycleProvider<?> provider) {
        Observable<T> observable = getObservable(api);
        // A null provider means no binding, as in HttpRequest's one-argument form.
        return provider == null ? observable : observable.compose(provider.<T>bindToLifecycle());
    }
}
