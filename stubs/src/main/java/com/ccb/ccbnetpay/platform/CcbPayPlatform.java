// Stands in for the CCB pay SDK's com.ccb.ccbnetpay.platform.CcbPayPlatform (CCB mobile banking app or H5 cashier).
package com.ccb.ccbnetpay.platform;

public class CcbPayPlatform extends Platform {
    private CcbPayPlatform(Builder builder) {
        super(builder);
    }

    public static class Builder extends Platform.Builder<Builder> {
        private PayStyle payStyle = PayStyle.APP_OR_H5_PAY;

        public Builder setPayStyle(PayStyle payStyle) {
            this.payStyle = payStyle;
            return this;
        }

        @Override
        public CcbPayPlatform build() {
            return new CcbPayPlatform(this);
        }
    }
}
