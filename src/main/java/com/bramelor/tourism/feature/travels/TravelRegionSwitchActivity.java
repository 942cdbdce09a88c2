/*
 * Shows the region list on one page, highlights the region passed in, and returns the tapped
 * region as the activity result. startActivity puts the current id and title into the intent.
 * initView reads them back to fill the title view and to give createAdapter the id of the row to
 * highlight. fetchPage loads the list from the travelProvince request, and onItemClick sets an OK
 * result under the same "id" and "title" keys, then finishes.
 */
package com.bramelor.tourism.feature.travels;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.data.model.TravelRegionParser;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.httplibrary.function.StatusMapper;
import com.bramelor.tourism.mvp.BaseListActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class TravelRegionSwitchActivity extends BaseListActivity<TravelRegionParser.ListBean> {

    /**
     * The id marks which row is highlighted and the title fills the header text; both are read
     * back in initView.
     */
    public static void startActivity(Context context, String id, String title) {
        Intent intent = new Intent(context, TravelRegionSwitchActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void refresh() {
        super.refresh();
        // fetchPage ignores the page number and returns the full list each time, so load-more is
        // switched off after every refresh.
        setLoadMoreEnabled(false);

    }

    private TextView titleView;
    private String selectedId, titleText;


    @Override
    protected void initView() {
        super.initView();
        // A missing "id" extra leaves selectedId null, and then the adapter highlights no row.
        selectedId = getIntent().getStringExtra("id");
        titleText = getIntent().getStringExtra("title");
        titleView = findViewById(R.id.tv_travel_region_name);
        titleView.setText(titleText);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_travel_region_switch);
    }

    @Override
    protected Observable<List<TravelRegionParser.ListBean>> fetchPage(int page) {
        // Each call makes the same province request whatever the page; StatusMapper checks the
        // response, and the list is emitted whole as a single item.
        return RxHelper.getObservable(ApiServiceProvider.getApiService().travelProvince()).flatMap(new StatusMapper()).flatMap(new Function<BaseResult<TravelRegionParser>, ObservableSource<List<TravelRegionParser.ListBean>>>() {
            @Override
            public ObservableSource<List<TravelRegionParser.ListBean>> apply(BaseResult<TravelRegionParser> something) throws Exception {
                return Observable.fromArray(something.getData().getList());
            }
        });
    }

    @Override
    protected BaseQuickAdapter createAdapter(List<TravelRegionParser.ListBean> listBeans) {
        TravelRegionSwitchAdapter switchAdapter = new TravelRegionSwitchAdapter(R.layout.item_travel_region_switch, listBeans);
        // The adapter uses this id to pick the row drawn in the theme color.
        switchAdapter.setSelectId(selectedId);
        return switchAdapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        // The result reuses the keys the screen was started with, so the caller can read it the
        // same way it wrote its input.
        intent.putExtra("id", getItem(position).getProvince_id());
        intent.putExtra("title", getItem(position).getName());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected String getToolbarTitle() {
        return "区域选择";
    }
}
