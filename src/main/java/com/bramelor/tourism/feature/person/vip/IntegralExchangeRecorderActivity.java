package com.bramelor.tourism.feature.person.vip;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.data.model.IntegralExchangeRecorderParser;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.httplibrary.function.StatusMapper;
import com.bramelor.tourism.mvp.BaseListActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Description 兑换记录
 */

public class IntegralExchangeRecorderActivity extends BaseListActivity<IntegralExchangeRecorderParser.ListBean> {

    @Override
    protected String getToolbarTitle() {
        return "兑换记录";
    }

    @Override
    protected Observable<List<IntegralExchangeRecorderParser.ListBean>> fetchPage(int pn) {
        return RxHelper.getObservable(ApiServiceProvider.getApiService().exchangeRecord(pn)).flatMap(new StatusMapper()).flatMap(new Function<BaseResult<IntegralExchangeRecorderParser>, ObservableSource<List<IntegralExchangeRecorderParser.ListBean>>>() {
            @Override
            public ObservableSource<List<IntegralExchangeRecorderParser.ListBean>> apply(BaseResult<IntegralExchangeRecorderParser> integralExchangeRecorderParserBaseResult) throws Exception {
                setPageSize(integralExchangeRecorderParserBaseResult.getData().getPage_limit());
                return Observable.fromArray(integralExchangeRecorderParserBaseResult.getData().getList());
            }
        });
    }

    @Override
    protected BaseQuickAdapter createAdapter(List<IntegralExchangeRecorderParser.ListBean> list) {
        return new IntegralExchangeRecorderAdapter(R.layout.item_integral_exchange_recorder, list);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
