// Stands in for the CCB pay SDK's com.ccb.ccbnetpay.message.CcbPayResultListener: the outcome of Platform.pay().
package com.ccb.ccbnetpay.message;

import java.util.Map;

public interface CcbPayResultListener {
    void onSuccess(Map<String, String> result);

    void onFailed(String message);
}
