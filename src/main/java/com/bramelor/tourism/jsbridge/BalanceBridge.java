/*
 * Exposes one JavaScript-callable method that asks the held BalanceActivity to fetch its data, and
 * does nothing if that activity is gone.
 */
package com.bramelor.tourism.jsbridge;

import android.webkit.JavascriptInterface;

import com.bramelor.tourism.activity.my.BalanceActivity;

/**
 * 余额页面交互
 **/
public class BalanceBridge extends ActivityBridge<BalanceActivity> {

    public BalanceBridge(BalanceActivity balanceActivity) {
        super(balanceActivity);
    }

    @JavascriptInterface
    public void queryPageData() {
        if (getActivity() != null) {
            getActivity().getDataFromServer();
        }
    }
}
