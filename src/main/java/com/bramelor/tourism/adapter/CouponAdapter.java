/*
 * Binds coupon rows: amount, spend threshold, goods type, name, validity range and platform. After
 * setTime supplies a reference date, rows using item_coupon_valid also show how many days remain
 * before expiry, within a seven-day window. One Calendar is shared by setTime and convert, and
 * each bind reuses it for the coupon's valid date.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.CouponListBean;
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.util.TimeUtils;

import java.util.Calendar;
import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<CouponListBean.CouponBean, BaseViewHolder> {
    /**
     * Shared by setTime and convert; each bind overwrites its time with the row's valid date, so
     * it holds no lasting state between calls.
     */
    private Calendar calendar;
    /**
     * Stays 0 until setTime gets a non-empty date; while it is 0, convert leaves overdueTx
     * untouched.
     */
    private long selectedTimeMillis;
    private String goodsTypeName;

    /**
     * Kept so convert can limit the expiry hint to the item_coupon_valid layout.
     */
    private int layoutRes;

    public CouponAdapter(int layoutResId, @Nullable List<CouponListBean.CouponBean> data) {
        super(layoutResId, data);
        this.layoutRes = layoutResId;
        calendar = Calendar.getInstance();
    }

    /**
     * Parses a "yyyy-MM-dd" date into the reference time; null or empty input keeps the previous
     * value.
     */
    public void setTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            calendar.setTime(TimeUtils.String2Date("yyyy-MM-dd", time));
            selectedTimeMillis = calendar.getTimeInMillis();
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, CouponListBean.CouponBean bean) {
        // Reset on every bind so a goods type from an earlier row is not shown for a coupon
        // without one.
        goodsTypeName = "";

        holder.setText(R.id.monetTV, StringUtils.fomatMoneyZero(bean.getMoney() + ""));
        // A threshold above zero shows "满" plus the amount plus "使用"; zero or below shows "无限制".
        if (bean.getUse_condition() > 0) {
            holder.setText(R.id.limitTx, "满" + StringUtils.fomatMoneyZero(bean.getUse_condition() + "") + "使用");
        } else {
            holder.setText(R.id.limitTx, "无限制");
        }
        if (!TextUtils.isEmpty(bean.getGoods_type())) {
            goodsTypeName = StringUtils.getGoodsType(bean.getGoods_type());
        }
        holder.setText(R.id.nameTx, bean.getCoupon_name());
        if (!TextUtils.isEmpty(goodsTypeName)) {
            holder.setText(R.id.classTx, "(" + goodsTypeName + ")");
        } else {
            holder.setText(R.id.classTx, "");
        }
        String time = TimeUtils.formatTime("yyyy.MM.dd", bean.getCreate_time(), bean.getValid_date());
        holder.setText(R.id.timeTx, time);
        holder.setText(R.id.platformTx, StringUtils.formatPlatform(bean.getUsed_platform()));
        //有效优惠券  七天内过期提示
        if (selectedTimeMillis > 0) {
            calendar.setTime(TimeUtils.String2Date("yyyy-MM-dd", bean.getValid_date()));
            long endTimeMillis = calendar.getTimeInMillis();
            // Day count between the coupon's valid date and the reference date, as computed by
            // TimeUtils.getDayDifference.
            long days = TimeUtils.getDayDifference(endTimeMillis, selectedTimeMillis);

            TextView overdueTx = holder.getView(R.id.overdueTx);
            // The hint stays hidden outside 0 to 7 days and on any layout other than
            // item_coupon_valid.
            if (days < 0 || days > 7 || layoutRes != R.layout.item_coupon_valid) {
                overdueTx.setVisibility(View.GONE);
            } else {
                overdueTx.setVisibility(View.VISIBLE);
                overdueTx.setText("还有" + days + "天过期");
                // A count of 0 shows as one day, so 0 reads "还有1天过期" and 3 reads "还有3天过期".
                if (days == 0) {
                    overdueTx.setText("还有1天过期");
                }
            }
        }

    }
}
