// Stands in for the CCB pay SDK's com.ccb.ccbnetpay.platform.CcbPayAliPlatform (CCB payment through Alipay).
package com.ccb.ccbnetpay.platform;

public class CcbPayAliPlatform extends Platform {
    private CcbPayAliPlatform(Builder builder) {
        super(builder);
    }

    public static class Builder extends Platform.Builder<Builder> {
        @Override
        public CcbPayAliPlatform build() {
            return new CcbPayAliPlatform(this);
        }
    }
}
