/*
 * Adds no behavior; it exposes HttpObserver under this name, with the loading dialog turned on.
 */
package com.bramelor.tourism.httplibrary;

import android.content.Context;

/**
 * 旧代码中HttpObserver的另一个名字
 */
public abstract class BaseObserver<T> extends HttpObserver<T> {

    public BaseObserver(Context context) {
        super(context);
    }
}
