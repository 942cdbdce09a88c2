/*
 * Lists businesses for one category through businessScenicaround with the fixed second argument
 * "1", paged by BaseListFragment. categoryId comes from newInstance and is saved to and restored
 * from the instance state bundle, because a fragment the system recreates does not go through
 * newInstance. A row tap opens the row's goods in CommodityDetailActivity, and a child view click
 * opens the business in BusinessDetailActivity.
 */
package com.bramelor.tourism.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.BusinessDetailActivity;
import com.bramelor.tourism.activity.home.CommodityDetailActivity;
import com.bramelor.tourism.adapter.ScienceArroundFoodAdapter;
import com.bramelor.tourism.bean.BusinessScenicaroundRes;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.httplibrary.function.StatusMapper;
import com.bramelor.tourism.mvp.BaseListFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class ScienceArroundFoodFragment extends BaseListFragment<BusinessScenicaroundRes.ListBean> {
    /**
     * Set by newInstance or restored in onCreate, and sent with every page request.
     */
    private String categoryId;

    public static ScienceArroundFoodFragment newInstance(String categoryId) {
        ScienceArroundFoodFragment f = new ScienceArroundFoodFragment();
        f.categoryId = categoryId;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored only on recreation; on first creation the value set by newInstance stays.
        if (savedInstanceState != null) {
            categoryId = savedInstanceState.getString("categoryId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("categoryId", categoryId);
    }

    @Override
    protected Observable<List<BusinessScenicaroundRes.ListBean>> onStatisticsStart() {
        // StatusMapper handles the response status first. Then page_limit becomes the page size
        // and the whole list is emitted as a single item.
        return RxHelper.getObservable(ApiServiceProvider.getApiService().businessScenicaround(categoryId, "1", getPage()))
                .flatMap(new StatusMapper())
                .flatMap(new Function<BaseResult<BusinessScenicaroundRes>, ObservableSource<List<BusinessScenicaroundRes.ListBean>>>() {
                    @Override
                    public ObservableSource<List<BusinessScenicaroundRes.ListBean>> apply(BaseResult<BusinessScenicaroundRes> response) throws Exception {
                        setPageSize(response.getData().getPage_limit());
                        return Observable.fromArray(response.getData().getList());
                    }
                });
    }

    @Override
    protected BaseQuickAdapter createAdapter(List<BusinessScenicaroundRes.ListBean> datas) {
        return new ScienceArroundFoodAdapter(R.layout.item_science_arround_food, null);
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(activity, CommodityDetailActivity.class);
        // The id passed is goods_id from the row's goods_list, not the business id.
        intent.putExtra("id", getItem(position).getGoods_list().getGoods_id());
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // Any child view click opens the business detail with FOOD_TYPE, whichever child was
        // clicked.
        Intent intent = new Intent(getActivity(), BusinessDetailActivity.class);
        intent.putExtra("id", getItem(position).getC_id());
        intent.putExtra("bean", HomeTypeEnum.FOOD_TYPE);
        startActivity(intent);
    }
}
