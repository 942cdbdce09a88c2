// Stands in for the CCB pay SDK's com.ccb.ccbnetpay.platform.CcbPayUnionPlatform (CCB payment through UnionPay wallet).
package com.ccb.ccbnetpay.platform;

public class CcbPayUnionPlatform extends Platform {
    private CcbPayUnionPlatform(Builder builder) {
        super(builder);
    }

    public static class Builder extends Platform.Builder<Builder> {
        @Override
        public CcbPayUnionPlatform build() {
            return new CcbPayUnionPlatform(this);
        }
    }
}
