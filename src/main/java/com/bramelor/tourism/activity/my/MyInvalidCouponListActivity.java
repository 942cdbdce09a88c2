/*
 * Reuses the coupon list to show invalid coupons: status becomes "invalid", the button leading to
 * this screen is hidden, and rows use the invalid coupon layout.
 */
package com.bramelor.tourism.activity.my;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.CouponAdapter;

import java.util.List;

public class MyInvalidCouponListActivity extends MyCouponListActivity {
    @Override
    protected void initView() {
        super.initView();
        setToolbarTitle("已失效优惠券");
        // Must be set before the first fetchPage call, which reads status.
        this.status = "invalid";
        actionButton.setVisibility(View.GONE);
    }
    @Override
    protected BaseQuickAdapter createAdapter(List list) {
        return new CouponAdapter(R.layout.item_coupon_invalid,list);
    }

    @Override
    protected String getToolbarTitle() {
        return "已失效优惠券";
    }
}
