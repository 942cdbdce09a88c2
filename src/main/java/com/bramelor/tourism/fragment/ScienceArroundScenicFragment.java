/*
 * Shows a paged list of scenic spots around one area and opens a business detail screen when a row
 * is tapped. The area id is set by newInstance, kept across recreation through the saved-instance
 * Bundle, and sent with every page request built in onStatisticsStart. Each response passes its
 * page limit to the base list before the items are emitted.
 */
package com.bramelor.tourism.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.BusinessDetailActivity;
import com.bramelor.tourism.adapter.ScienceArroundScenicAdapter;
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

public class ScienceArroundScenicFragment extends BaseListFragment<BusinessScenicaroundRes.ListBean> {

    /**
     * Area sent with each request; it comes from newInstance and is restored in onCreate after the
     * fragment is recreated.
     */
    private String areaId;

    public static ScienceArroundScenicFragment newInstance(String areaId) {
        ScienceArroundScenicFragment fragment = new ScienceArroundScenicFragment();
        fragment.areaId = areaId;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null Bundle means a first creation, so the value assigned in newInstance is kept
        // instead of being overwritten.
        if (savedInstanceState != null) {
            areaId = savedInstanceState.getString("areaId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("areaId", areaId);
    }

    @Override
    protected Observable<List<BusinessScenicaroundRes.ListBean>> onStatisticsStart() {
        // The call goes through StatusMapper and then unwraps the payload, so onStatisticsStart
        // yields one List per page.
        return RxHelper.getObservable(ApiServiceProvider.getApiService().businessScenicaround(areaId, "4", getPage()))
                .flatMap(new StatusMapper())
                .flatMap(new Function<BaseResult<BusinessScenicaroundRes>, ObservableSource<List<BusinessScenicaroundRes.ListBean>>>() {
                    @Override
                    public ObservableSource<List<BusinessScenicaroundRes.ListBean>> apply(BaseResult<BusinessScenicaroundRes> result) throws Exception {
                        // The page limit is handed to the base list before the items are emitted.
                        setPageSize(result.getData().getPage_limit());
                        // fromArray with a single List argument emits that whole List as one item,
                        // not its elements one by one.
                        return Observable.fromArray(result.getData().getList());
                    }
                });
    }

    @Override
    protected BaseQuickAdapter createAdapter(List<BusinessScenicaroundRes.ListBean> list) {
        // The adapter is built with the item layout and no initial data; the list argument is not
        // used.
        return new ScienceArroundScenicAdapter(R.layout.item_science_arround_scenic, null);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(activity, BusinessDetailActivity.class);
        // SCENIC_TYPE goes under "bean" so the detail screen knows what kind of business the "id"
        // refers to.
        intent.putExtra("bean", HomeTypeEnum.SCENIC_TYPE);
        intent.putExtra("id", getItem(position).getC_id());
        startActivity(intent);
    }
}
