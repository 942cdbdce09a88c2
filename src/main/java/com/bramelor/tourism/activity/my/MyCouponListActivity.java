/*
 * Lists the user's coupons fetched by status in a single request, with a button that opens the
 * invalid-coupon list. fetchPage asks the API for coupons matching status, hands the response's
 * today value to the CouponAdapter, then yields the coupon list. Load-more is off because the page
 * number is never sent. Subclasses change status and the item layout.
 */
package com.bramelor.tourism.activity.my;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.CouponAdapter;
import com.bramelor.tourism.bean.CouponListBean;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BaseListActivity;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

public class MyCouponListActivity extends BaseListActivity {
    /**
     * Status string sent to getUserCoupon. A subclass overwrites it before fetchPage reads it.
     */
    protected String status = "valid";
    protected View actionButton;

    @Override
    protected void initView() {
        super.initView();
        actionButton = findViewById(R.id.btn);
        actionButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // fetchPage ignores its page argument, so loading more would only repeat the same list.
        getAdapter().setEnableLoadMore(false);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if(v.getId() == R.id.btn){
            startActivity(new Intent(this, MyInvalidCouponListActivity.class));
        }
    }

    @Override
    protected Observable<List> fetchPage(int page) {
        return RxHelper.getObservable(ApiClient.getApiService().getUserCoupon(status),MyCouponListActivity.this)
                .map(new Function<BaseResult<CouponListBean>, List>() {
                    // The cast holds only while createAdapter returns a CouponAdapter. setTime
                    // runs before the list is returned, so the adapter holds the date from the
                    // same response as the rows it binds.
                    @Override
                    public List apply(BaseResult<CouponListBean> baseResult) throws Exception {
                        ((CouponAdapter)getAdapter()).setTime(baseResult.getData().getToday());
                        return baseResult.getData().getList();
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    protected BaseQuickAdapter createAdapter(List list) {
        return new CouponAdapter(R.layout.item_coupon_valid,list);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_coupon_list);
    }

    @Override
    protected String getToolbarTitle() {
        return "我的优惠券";
    }
}
