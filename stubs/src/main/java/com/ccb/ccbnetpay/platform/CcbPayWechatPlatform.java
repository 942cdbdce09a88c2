// Stands in for the CCB pay SDK's com.ccb.ccbnetpay.platform.CcbPayWechatPlatform (CCB payment through WeChat Pay).
package com.ccb.ccbnetpay.platform;

public class CcbPayWechatPlatform extends Platform {
    private CcbPayWechatPlatform(Builder builder) {
        super(builder);
    }

    public static class Builder extends Platform.Builder<Builder> {
        @Override
        public CcbPayWechatPlatform build() {
            return new CcbPayWechatPlatform(this);
        }
    }
}
