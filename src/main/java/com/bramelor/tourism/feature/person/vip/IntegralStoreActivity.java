/*
 * Shows a three-column grid of gifts that can be bought with points, filtered by a price range and
 * a gift type chosen from two drop-down pops. Choosing an item in a pop stores its code and calls
 * refresh(); every page request sends both codes and the page number. Each response also carries
 * the user's point balance, which is shown and kept. Tapping a gift opens its detail screen with
 * that balance. When the detail screen returns RESULT_OK for request code 200, the list is
 * reloaded and RESULT_OK is passed on to this activity's own caller.
 */
package com.bramelor.tourism.feature.person.vip;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.data.model.IntegralGiftParser;
import com.bramelor.tourism.data.model.IntegralStoreParser;
import com.bramelor.tourism.enums.LabeledValue;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.httplibrary.function.StatusMapper;
import com.bramelor.tourism.mvp.BaseListActivity;
import com.bramelor.tourism.util.AppUtils;
import com.bramelor.tourism.view.SearchScienceLabelPop;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Arrays;
import java.util.List;

/**
 * 积分商城
 */
public class IntegralStoreActivity extends BaseListActivity{

    private TextView integralView;
    /**
     * Balance parsed from the latest response and handed to the detail screen; it is 0 until the
     * first page arrives.
     */
    private int integral;
    private int priceRange = 0;//所需积分 0全部 1 0-3000,2 3000-9999 3 10000以上
    private int giftType = 0;//礼品类型 0 全部 1 线上礼券 2 实物礼品
    private TextView exchangeRecordView;//兑换记录
    private TextView giftFilterView;//筛选礼品
    private TextView integralFilterView;
    private LinearLayout filterLayout;
    private SearchScienceLabelPop giftPop, integralPop;//积分和礼品的筛选

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_integral_store);
    }

    @Override
    protected void initView() {
        super.initView();
        integralView = findViewById(R.id.integral);
        exchangeRecordView = findViewById(R.id.exchange_record);
        giftFilterView = findViewById(R.id.all_gift);
        integralFilterView = findViewById(R.id.all_integral);
        filterLayout = findViewById(R.id.filtrate_layout);
        exchangeRecordView.setOnClickListener(this);
        giftFilterView.setOnClickListener(this);
        integralFilterView.setOnClickListener(this);
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // Grid and divider setup is wrapped in a try block, so a failure here is only printed and
        // the base list setup still stands.
        try {
            RecyclerView recyclerView = findViewById(getRecyclerViewId());
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
                DividerItemDecoration decoration = new DividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL);
                decoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_divider_10dp));
                // Each decoration is inserted at index 0, so the vertical one added second ends up
                // ahead of the horizontal one.
                recyclerView.addItemDecoration(decoration, 0);
                decoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
                decoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_divider_15dp));
                recyclerView.addItemDecoration(decoration, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The pops are built only after super.initData(); the filter taps in onViewClick use them
        // directly.
        initFilterPops();
    }

    private void initFilterPops() {
        // Each entry's third argument is the code stored in giftType, so 0 to 2 line up with the
        // codes listed on that field.
        giftPop = new SearchScienceLabelPop(this, Arrays.asList(new LabeledValue<>(null, "全部礼品", 0),
                new LabeledValue<>(null, "线上礼券", 1), new LabeledValue<>(null, "实物礼品", 2)), true);
        giftPop.setOnItemCheckListener(new SearchScienceLabelPop.OnItemCheckListener() {
            @Override
            public void onItemCheck(LabeledValue item) {
                // getValue() is read through the raw type and unboxed with a cast; picking "实物礼品"
                // sets giftType to 2.
                giftType = (int) item.getValue();
                giftFilterView.setText(item.getDisplayName());
                refresh();
            }
        });

        integralPop = new SearchScienceLabelPop(this, Arrays.asList(new LabeledValue<>(null, "全部积分", 0),
                new LabeledValue<>(null, "3000以下", 1), new LabeledValue<>(null, "3000-9999", 2),
                new LabeledValue<>(null, "10000以上", 3)), true);
        integralPop.setOnItemCheckListener(new SearchScienceLabelPop.OnItemCheckListener() {
            @Override
            public void onItemCheck(LabeledValue item) {
                // For example, picking "3000-9999" sets priceRange to 2.
                priceRange = (int) item.getValue();
                integralFilterView.setText(item.getDisplayName());
                refresh();
            }
        });
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()){
            case R.id.exchange_record:
                startActivity(new Intent(context, IntegralExchangeRecorderActivity.class));
                break;
            case R.id.all_gift:
                // A second tap on the same filter closes its pop instead of opening it again.
                if (giftPop.isShowing()){
                    giftPop.dismiss();
                }else {
                    AppUtils.showAsDropDown(giftPop, filterLayout);
                }
                break;
            case R.id.all_integral:
                if (integralPop.isShowing()){
                    integralPop.dismiss();
                }else {
                    AppUtils.showAsDropDown(integralPop, filterLayout);
                }
                break;
        }

    }

    @Override
    protected Observable<List> fetchPage(int page) {
        return RxHelper.getObservable(ApiServiceProvider.getApiService().getIntmall(priceRange, giftType, page))
                .flatMap(new StatusMapper())
                .flatMap(new Function<BaseResult<IntegralStoreParser>, ObservableSource<List<IntegralGiftParser>>>() {
                    @Override
                    public ObservableSource<List<IntegralGiftParser>> apply(BaseResult<IntegralStoreParser> integralStoreParserBaseResult) throws Exception {
                        String score = integralStoreParserBaseResult.getData().getIntegral();
                        // A score that is not numeric throws NumberFormatException here; it
                        // reaches the stream's error path and the page is not delivered.
                        integral = Integer.valueOf(score);
                        // An exception while setting the label is only printed, and the page is
                        // still emitted.
                        try {
                            integralView.setText(score);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        setPageSize(16);
                        return Observable.fromArray(integralStoreParserBaseResult.getData().getList());
                    }
                });
    }

    @Override
    protected BaseQuickAdapter createAdapter(List list) {
        return new IntegralGiftAdapter(R.layout.item_vip_integral_gift, list);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter's data list holds the gifts, so the tapped position maps straight to the
        // gift passed on with the current balance.
        IntegralStoreGiftDetailActivity.startActivity(activity, integral, (IntegralGiftParser) ((IntegralGiftAdapter) adapter).getData().get(position));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code the detail screen's startActivity uses.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                refresh();
                // Passing RESULT_OK on lets whatever opened this store learn that a gift was
                // exchanged.
                setResult(RESULT_OK);
            }
        }
    }

    @Override
    protected String getToolbarTitle() {
        return "积分商城";
    }

}
