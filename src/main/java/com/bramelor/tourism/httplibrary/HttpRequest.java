/*
 * Applies RxHelper's threading and lifecycle binding, then maps each BaseResult into a
 * HttpResponse copy, so callers typed on HttpResponse get the same status, msg and data.
 */
package com.bramelor.tourism.httplibrary;

import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * 旧代码中RxHelper的另一个名字，结果以HttpResponse给出
 */
public class HttpRequest {

    /**
     * No lifecycle binding: the request runs to the end even if the page closes.
     */
    public static <T> Observable<HttpResponse<T>> getObservable(Observable<BaseResult<T>> api) {
        return getObservable(api, null);
    }

    public static <T> Observable<HttpResponse<T>> getObservable(Observable<BaseResult<T>> api, LifecycleProvider<?> provider) {
        return RxHelper.getObservable(api, provider).map(new Function<BaseResult<T>, HttpResponse<T>>() {
            @Override
            public HttpResponse<T> apply(BaseResult<T> result) {
                return new HttpResponse<>(result);
            }
        });
    }
}
