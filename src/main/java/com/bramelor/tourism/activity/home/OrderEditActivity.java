/*
 * Shows an order confirmation screen for one goods item and turns the user's choices into a
 * purchase request. initData reads the goods bean and contact phone from the launching intent and
 * derives the allowed quantity range; an item coming from the commodity detail screen is first
 * converted into GoodsDetailResopnse.GoodsBean. The add and reduce buttons change quantity within
 * that range, and every change to quantity or selectedCoupon goes through refreshPrice.
 * refreshPrice recomputes the subtotal, drops a coupon that no longer qualifies, and updates the
 * payable amount. A coupon comes back from CouponSelectActivity through onActivityResult.
 * submitOrder sends orderBuy and hands the returned order number to PayActivity.
 */
package com.bramelor.tourism.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.order.PayActivity;
import com.bramelor.tourism.bean.CouponListBean;
import com.bramelor.tourism.bean.CommodityDetail;
import com.bramelor.tourism.data.model.GoodsDetailResopnse;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderEditActivity extends BaseToolbarActivity {

    /**
     * Holds the price, stock, limits and type that every price and coupon check reads, so it must
     * be set in initData before refreshPrice first runs.
     */
    private GoodsDetailResopnse.GoodsBean goodsBean;
    private String goodsId;
    /**
     * Kept within [minCount, maxCount] by the add and reduce buttons; initData replaces the
     * starting 1 with the goods' min_limit.
     */
    private int quantity = 1;

    private TextView goodsNameTv;
    private TextView priceTv;
    private TextView payMoneyTv;
    private TextView totalMoneyTv;
    private TextView quantityTv;
    private TextView phoneTv;
    private TextView couponTipTv;
    private String phone;
    private View addBtn;
    private View reduceBtn;
    private View payBtn;
    private View tipView;
    private TextView voucherTv;
    /**
     * Null means no coupon is applied. refreshPrice also resets it to null once the subtotal drops
     * below the coupon's use_condition.
     */
    private CouponListBean.CouponBean selectedCoupon;
    private List<CouponListBean.CouponBean> couponList = new ArrayList<>();
    /**
     * The upper bound for quantity: the smallest of stock, MAX_COUNT and any positive per-user
     * limit. For example, stock 120 with limit 3 gives 3, and stock 8 with limit 0 gives 8.
     */
    private int maxCount;
    /**
     * Hard cap per order, applied whatever the stock.
     */
    private static final int MAX_COUNT = 50;
    private int minCount = 1;
    private TextView titleTv;


    @Override
    protected void initView() {
        super.initView();
        speedyJump = false;
        voucherTv = findViewById(R.id.voucherTv);
        voucherTv.setOnClickListener(this);
        addBtn = findViewById(R.id.addBtn);
        addBtn.setOnClickListener(this);
        reduceBtn = findViewById(R.id.reduceBtn);
        reduceBtn.setOnClickListener(this);
        payBtn = findViewById(R.id.payBtn);
        payBtn.setOnClickListener(this);
        goodsNameTv = findViewById(R.id.goodsNameTv);
        phoneTv = findViewById(R.id.phoneTv);
        priceTv = findViewById(R.id.priceTv);
        payMoneyTv = findViewById(R.id.payMoneyTv);
        totalMoneyTv = findViewById(R.id.totalMoneyTipTv);
        couponTipTv = findViewById(R.id.couponTipTv);
        titleTv = findViewById(R.id.titleTv);
        quantityTv = findViewById(R.id.quantityTv);
        tipView = findViewById(R.id.tipView);
    }

    @Override
    protected void initData() {
        Parcelable bean = getIntent().getParcelableExtra("bean");
        // The fastjson round trip copies fields by name into the other bean type; "tips" is
        // removed first so it never reaches GoodsDetailResopnse.GoodsBean.
        if (bean instanceof CommodityDetail.GoodsBean) {//CommodityDetailActivity 传来的是 CommodityDetail.GoodsBean
            JSONObject fields = (JSONObject) JSON.toJSON(bean);
            fields.remove("tips");
            bean = fields.toJavaObject(GoodsDetailResopnse.GoodsBean.class);
        }
        // Any Parcelable extra other than these two bean types fails this cast.
        goodsBean = (GoodsDetailResopnse.GoodsBean) bean;
        goodsId = getIntent().getStringExtra("id");
        getIntent().getStringExtra("cover");
        phone = getIntent().getStringExtra("phone");
        // If num is not numeric, Integer.valueOf throws before the other fields are set, leaving
        // maxCount 0 and minCount and quantity at 1, so the add button can never raise the count.
        try {
            titleTv.setText(getIntent().getStringExtra("title"));
            maxCount = Integer.valueOf(goodsBean.getNum());
            minCount = goodsBean.getMin_limit();
            quantity = minCount;
            maxCount = Math.min(maxCount, MAX_COUNT);
            if (goodsBean.getLimit() > 0) {
                maxCount = Math.min(maxCount, goodsBean.getLimit());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        goodsNameTv.setText(goodsBean.getGoods_name());
        priceTv.setText("¥" + StringUtils.fomatMoneyZero(goodsBean.getPrice()));

        // Display prefers the stored account phone and falls back to the intent's phone;
        // submitOrder always sends the intent value.
        if (TextUtils.isEmpty(StringUtils.getPhone(AppPrefs.getInstance().getPhone()))) {
            phoneTv.setText(StringUtils.getPhone(phone));
        } else {
            phoneTv.setText(StringUtils.getPhone(AppPrefs.getInstance().getPhone()));
        }
        refreshPrice();
        refreshCount(minCount);
        voucherTv.setClickable(false);
    }

    /**
     * Returns true at the first coupon that passes isCouponUsable; a null or empty list gives
     * false.
     */
    private boolean hasUsableCoupon() {
        if (couponList == null || couponList.isEmpty()) {
            return false;
        }
        for (CouponListBean.CouponBean couponBean : couponList) {
            if (isCouponUsable(couponBean)) {
                return true;
            }
        }
        return false;
    }

    private boolean isCouponUsable(CouponListBean.CouponBean bean) {
        // A coupon qualifies when use_condition ≤ price × quantity, its platforms include "app",
        // and its goods_type matches the goods or is "0". For example, price "25.5" × 2 = 51.0
        // meets a use_condition of 50.
        return bean.getUse_condition() <= new BigDecimal(goodsBean.getPrice()).multiply(BigDecimal.valueOf(quantity)).doubleValue() && containsAppPlatform(bean.getUsed_platform()) && (bean.getGoods_type().equals(goodsBean.getType()) || bean.getGoods_type().equals("0"));
    }

    private boolean containsAppPlatform(@NonNull String platform) {
        // Needs an exact "app" element with no trimming, so "web, app" (with a space) does not
        // match.
        String[] split = platform.split(",");
        for (String s : split) {
            if (s.equals("app")) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_order_edit);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.addBtn:
                // At the cap, maxCount below 50 means stock or the per-user limit set it. For
                // example, limit 5 with stock 3 gives maxCount 3, and 5 > 3 shows the out-of-stock
                // toast. Limit 3 with stock 10 shows the purchase-limit toast. Otherwise the
                // 50-item toast is shown.
                if (quantity + 1 <= maxCount) {
                    quantity++;
                    refreshPrice();
                    refreshCount(quantity);
                } else if (maxCount < MAX_COUNT) {
                    if (goodsBean.getLimit() > maxCount) {
                        ToastUtils.showCenterTost("商品库存不足");
                    } else {
                        ToastUtils.showCenterTost("超过限购数量");
                    }
                } else {
                    ToastUtils.showCenterTost("最多购买50件商品");
                }
                break;
            case R.id.reduceBtn:
                // Never goes below minCount, the goods' min_limit.
                if (quantity - 1 >= minCount) {
                    quantity--;
                    refreshPrice();
                    refreshCount(quantity);
                } else {
                    ToastUtils.showCenterTost("数量不能再少");
                }
                break;
            case R.id.payBtn:
                submitOrder();
                break;
            case R.id.voucherTv:
                // Passes the current coupon, the subtotal as a double and the goods type so the
                // picker can filter coupons. onActivityResult accepts any RESULT_OK with data and
                // does not check request code 100.
                Intent intent = new Intent(this, CouponSelectActivity.class);
                intent.putExtra("bean", selectedCoupon);
                intent.putExtra("data", new BigDecimal(goodsBean.getPrice()).multiply(BigDecimal.valueOf(quantity)).doubleValue());
                intent.putExtra("type", goodsBean.getType());
                startActivityForResult(intent, 100);
                break;
        }
    }

    private void refreshCount(int quantity) {
        int max = maxCount;
        int min = minCount;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && null != data) {
            // A result without a "bean" extra sets this to null, which refreshPrice treats as no
            // coupon.
            selectedCoupon = data.getParcelableExtra("bean");
            refreshPrice();
        }
    }

    private void submitOrder() {
        // Stays null when no coupon is chosen; orderBuy receives goodsId, quantity, couponId,
        // three nulls and the intent phone.
        String couponId = null;
        if (selectedCoupon != null) {
            //使用优惠券
            couponId = selectedCoupon.getCoupon_id();
            MobclickAgent.onEvent(activity, "orderedit_coupon_use");
        }
        RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().orderBuy(goodsId, quantity, couponId, null, null, null, phone)).subscribe(new HttpObserver<JSONObject>(this) {
            @Override
            public void onHandleSuccess(JSONObject jsonObject) {
                // On success the returned order_no opens PayActivity, and finish() removes this
                // screen so back does not return to it.
                Intent intent = new Intent(activity, PayActivity.class);
                intent.putExtra("id", jsonObject.getString("order_no"));
                intent.putExtra("isFirst", true);
                intent.putExtra("noBalance", false);
                startActivity(intent);
                finish();
            }
        });

    }

    private void refreshPrice() {
        quantityTv.setText(quantity + "");

        // Drops a coupon that no longer qualifies. For example, price 20 with a use_condition of
        // 50: reducing quantity from 3 to 2 gives 40 < 50, so the coupon is cleared.
        if (selectedCoupon != null && new BigDecimal(goodsBean.getPrice()).multiply(BigDecimal.valueOf(quantity)).doubleValue() < selectedCoupon.getUse_condition()) {
            selectedCoupon = null;
        }
        double couponMoney = 0;
        if (selectedCoupon != null) {
            couponMoney = selectedCoupon.getMoney();
            couponTipTv.setText("已优惠¥" + StringUtils.fomatMoneyZero(selectedCoupon.getMoney() + ""));
            voucherTv.setText("-¥" + StringUtils.fomatMoneyZero(selectedCoupon.getMoney() + ""));
            tipView.setVisibility(View.GONE);
        } else {
            if (hasUsableCoupon()) {
                tipView.setVisibility(View.VISIBLE);
                voucherTv.setText("选择优惠券");
            } else {
                tipView.setVisibility(View.GONE);
                voucherTv.setText("");
            }
            couponTipTv.setText("");
        }

        // Pay = price × quantity − coupon, clamped at 0. Price "19.9" × 3 − 10 gives 49.7; a
        // coupon of 80 would give a negative amount and show ¥0. Both text views show the same
        // amount.
        double payMoney = new BigDecimal(goodsBean.getPrice()).multiply(BigDecimal.valueOf(quantity)).subtract(BigDecimal.valueOf(couponMoney)).doubleValue();
        if (payMoney <= 0) {
            payMoney = 0;
        }
        payMoneyTv.setText("¥" + StringUtils.fomatMoneyZero(payMoney + ""));
        totalMoneyTv.setText("¥" + StringUtils.fomatMoneyZero(payMoney + ""));
    }

    @Override
    protected String getToolbarTitle() {
        return "提交订单";
    }

    @Override
    public void getDataFromServer() {

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
