/*
 * Callbacks a view offers for request start and end, toasts and network errors.
 */
package com.bramelor.tourism.mvp;

import com.bramelor.tourism.httplibrary.ApiException;

public interface BaseView {

    void onHttpStart();

    void onHttpFinish();

    void showToast(String val);

    void showNetError(ApiException e);
}
