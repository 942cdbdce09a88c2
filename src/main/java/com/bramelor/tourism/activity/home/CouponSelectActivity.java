/*
 * Shows the user's valid coupons for an order and lets them pick one to return to the caller. The
 * order amount, goods type and any coupon already chosen come in through the launching Intent in
 * initData. fetchPage asks the server for coupons, and buildCouponList splits them into a usable
 * group and an unusable group, each with a header row. That method also records where the
 * preselected coupon lands. Item clicks keep at most one row checked, and the confirm button sends
 * the checked coupon back as the "bean" extra before finishing.
 */
package com.bramelor.tourism.activity.home;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.adapter.CouponSelectAdapter;
import com.bramelor.tourism.bean.CouponListBean;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BaseListActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券选择页面
 */

public class CouponSelectActivity extends BaseListActivity<CouponSelectAdapter.MyCouponBean> {

    /**
     * Coupons whose use_condition is above this amount go into the unusable group.
     */
    private double amount;//订单金额
    /**
     * A coupon matches when its goods_type equals this value or is "0".
     */
    private String type;//商品类型（"0" 表示全部）
    /**
     * The coupon chosen on an earlier visit; the coupon equal to it by equals() starts out
     * checked.
     */
    private CouponListBean.CouponBean checkedBean;
    /**
     * Adapter position that confirmSelection reads. Both buildCouponList and onItemClick update
     * it, and it stays 0 when nothing has been matched or clicked.
     */
    private int lastCheckedPosition = 0;

    @Override
    protected String getToolbarTitle() {
        return "使用优惠券";
    }

    @Override
    protected void initView() {
        super.initView();
        setRightTextListener("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection(lastCheckedPosition);
            }
        });
        // Flag read by BaseListActivity; the whole coupon list comes back in one response rather
        // than in pages.
        loadMoreEndWhenDone = true;
    }

    @Override
    protected void initData() {
        super.initData();
        // Pull-to-refresh is off because fetchPage ignores the page number and always returns the
        // full list.
        setSwipeEnabled(false);
        checkedBean = getIntent().getParcelableExtra("bean");
        amount = getIntent().getDoubleExtra("data", 0d);
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected Observable<List<CouponSelectAdapter.MyCouponBean>> fetchPage(int parPage) {
        // The parPage argument is unused; every call asks for the same "valid" coupon set.
        return RxHelper.getObservable(ApiClient.getApiService().getUserCoupon("valid"))
                .flatMap(new Function<BaseResult<CouponListBean>, ObservableSource<List<CouponSelectAdapter.MyCouponBean>>>() {
                    @Override
                    public ObservableSource<List<CouponSelectAdapter.MyCouponBean>> apply(BaseResult<CouponListBean> couponListBeanBaseResult)
                            throws Exception {
                        // Status 1 is taken as success; any other status is turned into an
                        // ApiException carrying the server's code and message.
                        if (couponListBeanBaseResult.getStatus() == 1) {
                            return buildCouponList(couponListBeanBaseResult);
                        }
                        return Observable.error(new ApiException(couponListBeanBaseResult.getStatus(),
                                couponListBeanBaseResult.getMsg()));
                    }
                });
    }

    @Override
    protected BaseQuickAdapter createAdapter(List<CouponSelectAdapter.MyCouponBean> mDatas) {
        // The adapter is built empty with null data, and the list supplied by fetchPage is what
        // fills it later.
        CouponSelectAdapter adapter = new CouponSelectAdapter(null);
        adapter.openLoadAnimation();
        return adapter;
    }

    private Observable buildCouponList(final BaseResult<CouponListBean> couponListBeanBaseResult) {
        return Observable.create(new ObservableOnSubscribe<List<CouponSelectAdapter.MyCouponBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CouponSelectAdapter.MyCouponBean>> e) throws Exception {
                // The header rows are added after sorting, so the final order is usable header,
                // usable coupons, unusable header, unusable coupons, with a header dropped when
                // its group is empty.
                List<CouponListBean.CouponBean> list = couponListBeanBaseResult.getData().getList();
                List<CouponSelectAdapter.MyCouponBean> mCBeans = new ArrayList<>();
                List<CouponSelectAdapter.MyCouponBean> validBeans = new ArrayList<>();
                List<CouponSelectAdapter.MyCouponBean> notStartBeans = new ArrayList<>();

                if (list != null && !list.isEmpty()) {
                    // Counting starts at 1 because the usable group's header takes position 0. The
                    // second usable coupon therefore sits at adapter position 2.
                    int validIndex = 1;
                    for (CouponListBean.CouponBean b : list) {
                        if (isCouponUsable(b)) {
                            if (b.equals(checkedBean)) lastCheckedPosition = validIndex;
                            validIndex++;
                            CouponSelectAdapter.MyCouponBean cbb = new CouponSelectAdapter.MyCouponBean(b, true, b.equals
                                    (checkedBean) ? true : false);
                            validBeans.add(cbb);
                        } else {
                            CouponSelectAdapter.MyCouponBean cbb = new CouponSelectAdapter.MyCouponBean(b, false);
                            notStartBeans.add(cbb);
                        }
                    }
                }
                // Emits the list even when both groups are empty, so the page shows an empty list
                // rather than an error.
                if (!validBeans.isEmpty()) {
                    mCBeans.add(new CouponSelectAdapter.MyCouponBean(true, "可使用优惠券"));
                    mCBeans.addAll(validBeans);
                }
                if (!notStartBeans.isEmpty()) {
                    mCBeans.add(new CouponSelectAdapter.MyCouponBean(true, "不可使用优惠券"));
                    mCBeans.addAll(notStartBeans);
                }
                // Skips emitting after the subscriber has disposed, and still completes the
                // stream.
                if (!e.isDisposed()) {
                    e.onNext(mCBeans);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * A coupon is usable only when all three tests pass. With an amount of 100, a coupon with
     * use_condition 100 passes the first test, but one with 120 fails it.
     */
    private boolean isCouponUsable(CouponListBean.CouponBean b) {
        // 使用条件
        return b.getUse_condition() <= amount
                // 使用平台是否包含app
                && isAppPlatform(b.getUsed_platform())
                // 使用类型
                && (b.getGoods_type().equals(type) || b.getGoods_type().equals("0"));
    }

    private boolean isAppPlatform(@NonNull String used_platform) {
        // Platforms are a comma-separated list matched exactly, so "wap,app" passes, while "app "
        // with a trailing space or "App" does not.
        String[] split = used_platform.split(",");
        for (String str : split) {
            if (str.equals("app")) return true;
        }
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CouponSelectAdapter.MyCouponBean myCouponBean = getItem(position);
        boolean valite = myCouponBean.isValite();
        // Header rows and unusable coupons fall through here and change nothing.
        if (valite) {
            for (int i = 0; i < ((CouponSelectAdapter) adapter).getData().size(); i++) {
                if (getItem(position).isValite()) {
                    // The tapped row toggles its checked state, and every other checked row is
                    // cleared. Only the rows that actually changed are redrawn.
                    if (i == position) {
                        if (getItem(i).isChecked()) {
                            getItem(i).setChecked(false);
                        } else {
                            getItem(i).setChecked(true);
                        }
                        adapter.notifyItemChanged(i);
                    } else {
                        boolean last = getItem(i).isChecked();
                        getItem(i).setChecked(false);
                        if (last) adapter.notifyItemChanged(i);
                    }
                }
            }
            // The position is stored even when the tap unchecked the row; confirmSelection checks
            // isChecked before returning anything.
            lastCheckedPosition = position;
        }
    }

    private void confirmSelection(int position) {
        Intent resultIntent = new Intent();
        // When no row is checked, the result is still RESULT_OK but carries no "bean" extra, which
        // tells the caller to use no coupon.
        if (getItem(position) != null && getItem(position).isChecked()) {
            resultIntent.putExtra("bean", getItem(position).t);
        }
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
