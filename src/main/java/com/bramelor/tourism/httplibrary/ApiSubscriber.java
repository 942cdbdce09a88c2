/*
 * Subclass with no added behavior; it only exposes HttpObserver under this name, with the loading
 * dialog turned on.
 */
package com.bramelor.tourism.httplibrary;

import android.content.Context;

/**
 * 旧代码中HttpObserver的另一个名字
 */
public abstract class ApiSubscriber<T> extends HttpObserver<T> {

    public ApiSubscriber(Context context) {
        super(context);
    }
}
