/*
 * Turns each server result into a stream: a status of 1 re-emits the same result and completes,
 * and any other status becomes an error stream carrying that status and message, so it fits a
 * flatMap-style step.
 */
package com.bramelor.tourism.httplibrary.function;

import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.BaseResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

/**
 * client上收到了服务器返回的BaseResult, 该操作符根据status判断是否成功并根据是否成功把result转成Observable
 */
public class StatusMapper<T extends BaseResult> implements Function<T, Observable<T>> {


    @Override
    public Observable<T> apply(final T result) throws Exception {

        if (result.getStatus() != 1) {
            return Observable.error(new ApiException(result.getStatus(), result.getMsg()));
        } else {
            // The subscribe callback runs once per subscriber, so each subscriber gets the one
            // result followed by completion.
            return Observable.create(new ObservableOnSubscribe<T>() {
                @Override
                public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            });

        }
    }
}
