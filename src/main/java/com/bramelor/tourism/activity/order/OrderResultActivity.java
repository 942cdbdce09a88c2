/*
 * Shows the outcome of a purchase. initLayout reads the "id" and "data" extras and picks a layout:
 * the ticket result layout when data is empty or its goods_type is "1", and the pay result layout
 * otherwise. initView binds views and wires the toolbar actions, the expand button and the coupon
 * dialog. getDataFromServer, reached from initData, then fills these views from the stored JSON,
 * or shows a failure notice built from plain extras when no JSON was passed. Only the first
 * exchange code is listed until the user expands the list.
 */
package com.bramelor.tourism.activity.order;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.my.MyCouponListActivity;
import com.bramelor.tourism.adapter.DiscountCodeAdapter;
import com.bramelor.tourism.bean.CouponListBean;
import com.bramelor.tourism.bean.OrderDiscountBean;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.util.DensityUtils;
import com.bramelor.tourism.view.PayStateDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderResultActivity extends BaseToolbarActivity {
    private String orderId;

    private TextView storeNameTv;
    private TextView goodsNameTv;
    private TextView moreButton;
    private RecyclerView recyclerView;
    private TextView stateNameTv;

    private ImageView noCodeIv;

    /**
     * Every exchange entry parsed from the JSON. shownDiscounts is the adapter's backing list: it
     * holds just the first entry until the more button copies all of these in.
     */
    private List<OrderDiscountBean> discountList;
    private List<OrderDiscountBean> shownDiscounts;
    private DiscountCodeAdapter discountAdapter;
    private PayStateDialog couponDialog;
    /**
     * Raw "data" extra stored by initLayout; when it is empty, getDataFromServer takes the failure
     * branch.
     */
    private String dataJson;

    @Override
    protected void initView() {
        super.initView();
        //this.showBack = false; (hideBack below hides the back icon)
        discountList = new ArrayList<>();
        shownDiscounts = new ArrayList<>();
        storeNameTv = findViewById(R.id.storeName);
        goodsNameTv = findViewById(R.id.goodsName);
        moreButton = findViewById(R.id.moreButton);
        stateNameTv = findViewById(R.id.state_name);
        recyclerView = findViewById(R.id.recyclerView);
        noCodeIv = findViewById(R.id.no_code_iv);
        // The list, its adapter and the more button's listener are set up only when the layout has
        // a recyclerView; otherwise discountAdapter stays null.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setNestedScrollingEnabled(false);
            discountAdapter = new DiscountCodeAdapter(shownDiscounts);
            recyclerView.setAdapter(discountAdapter);
            moreButton.setOnClickListener(this);
        }
        // The back slot becomes a text action that returns home, and the right-hand text opens the
        // order detail.
        hideBack("返回首页", this::goBackHome);
        setRightTextListener("查看订单", this::openOrderDetail);
        couponDialog = new PayStateDialog(this);
        couponDialog.setMoreListener(this::openCouponList);
    }

    private void goBackHome(View view) {
        // Broadcasts the "finish" action before closing this screen, for any receiver registered
        // for that action.
        sendBroadcast(new Intent("finish"));
        finish();
    }

    private void openOrderDetail(View view) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("id", orderId);
        startActivity(intent);
        // Closes this result screen once the detail is opened.
        finish();
    }

    private void openCouponList(View view) {
        // Dismisses the coupon dialog before leaving for the coupon list.
        couponDialog.close();
        startActivity(new Intent(this, MyCouponListActivity.class));
    }


    @Override
    protected void initData() {
        getDataFromServer();
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.moreButton:
                // Expanding is one-way: the button hides, and the shown list is replaced by every
                // parsed entry.
                moreButton.setVisibility(View.GONE);
                shownDiscounts.clear();
                shownDiscounts.addAll(discountList);
                discountAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    // Fills the page from the "data" extra; without it, shows the failed purchase state
    @Override
    public void getDataFromServer() {
        try {
            if (!TextUtils.isEmpty(dataJson)) {
                // Same parse as in initLayout; a goods_type of "1" skips the exchange list
                // entirely.
                JSONObject jsonObject = (JSONObject) JSON.parse(dataJson);
                String type = jsonObject.getString("goods_type");
                storeNameTv.setText(jsonObject.getString("c_name"));
                if (!"1".equals(type)) {
                    discountAdapter.setType(type);
                    JSONArray exchangeObj = jsonObject.getJSONArray("exchange");
                    if (!exchangeObj.isEmpty()) {
                        int size = exchangeObj.size();
                        // With a single code there is nothing left to expand, so the button hides.
                        if (size == 1) {
                            moreButton.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < size; i++) {
                            OrderDiscountBean discountBean = JSON.toJavaObject(exchangeObj.getJSONObject(i), OrderDiscountBean.class);
                            discountList.add(discountBean);
                        }
                        if (discountList.size() > 0) {
                            // Shows only the first code at first, e.g. three parsed codes give one
                            // visible row and a visible more button.
                            shownDiscounts.add(discountList.get(0));
                            discountAdapter.notifyDataSetChanged();
                        }
                    }
                }
                goodsNameTv.setText(jsonObject.getString("goods_name") + "　x" + jsonObject.getString("goods_num"));
                // The "coupon" field is parsed again as an array of coupons; a non-empty result
                // pops up the coupon dialog.
                List<CouponListBean.CouponBean> coupons = JSON.parseArray(jsonObject.getString("coupon"), CouponListBean.CouponBean.class);
                if (coupons != null && !coupons.isEmpty())
                    couponDialog.show(null, coupons);
            } else {
                // Without JSON, the store name, goods name and count (default 0) come from
                // separate extras.
                String cname = getIntent().getStringExtra("cname");
                String gname = getIntent().getStringExtra("goodsName");
                int goods_num = getIntent().getIntExtra("goods_num", 0);
                if (stateNameTv != null) {
                    // Turns the state label into a centred red failure notice with an icon above
                    // the text, 18dp apart.
                    stateNameTv.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_auth_toast, 0, 0);
                    stateNameTv.setGravity(Gravity.CENTER);
                    stateNameTv.setCompoundDrawablePadding(DensityUtils.dp2px(context, 18));
                    stateNameTv.setText("第三方购买失败\n钱已经原路退回");
                    stateNameTv.setTextColor(getResources().getColor(R.color.red));
                }
                // The name and goods lines are filled only when a "cname" extra was given.
                if (!TextUtils.isEmpty(cname)) {
                    goodsNameTv.setText(gname + "　x" + goods_num);
                    storeNameTv.setText(cname);
                }
            }
        } catch (Exception e) {
            // Any parse or binding error is printed, and the page stays as far as it had been
            // filled.
            e.printStackTrace();
        }
    }

    @Override
    protected void initLayout() {
        // getDataFromServer reads orderId and dataJson, so they must be set here before it runs.
        orderId = getIntent().getStringExtra("id");
        dataJson = getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(dataJson))
            setContentView(R.layout.activity_pay_tickets_result);
        else {
            JSONObject jsonObject = (JSONObject) JSON.parse(dataJson);
            String type = jsonObject.getString("goods_type");
            if ("1".equals(type))
                setContentView(R.layout.activity_pay_tickets_result);
            else
                setContentView(R.layout.activity_pay_result);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog so it does not stay open after the activity is destroyed.
        if (couponDialog != null) {
            couponDialog.close();
        }
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }
}
