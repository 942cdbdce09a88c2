/*
 * Coupon card that inflates view_coupon and fills its amount, name and usage-limit labels from the
 * CouponBean passed to setData.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.CouponListBean;
import com.bramelor.tourism.util.StringUtils;

/**
 * 优惠券布局
 */

public class CouponView extends RelativeLayout {

    private TextView moneyText, nameText, limitText;
    public CouponView(Context context) {
        this(context, null);
    }

    public CouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_coupon, this, true);
        initViews();
    }

    private void initViews() {

        moneyText = (TextView) findViewById(R.id.moneyTx);
        nameText = (TextView) findViewById(R.id.nameTx);
        limitText = (TextView) findViewById(R.id.limitTx);
    }


    public void setData(CouponListBean.CouponBean couponBean){
        // The amount is turned into a string first and then formatted by
        // StringUtils.fomatMoneyZero.
        moneyText.setText(StringUtils.fomatMoneyZero(couponBean.getMoney()+""));
        nameText.setText(couponBean.getCoupon_name());
        String platFormStr = StringUtils.formatPlatform(couponBean.getUsed_platform());
        // A positive use_condition puts the spending threshold on a second line under the platform
        // text, so 100 gives the platform, then "满", the formatted 100 and "可用"; zero or less
        // appends ",无限制" on the same line.
        if (couponBean.getUse_condition()>0){
            limitText.setText(platFormStr+"\n"+"满"+StringUtils.fomatMoneyZero(couponBean.getUse_condition()+"")+"可用");
        }else{//无限制
            limitText.setText(platFormStr+","+"无限制");
        }
    }
}
