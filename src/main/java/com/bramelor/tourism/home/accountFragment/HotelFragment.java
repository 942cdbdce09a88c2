/*
 * Lists another kind of business by inheriting ScenicFragment's whole load, refresh and empty-view
 * flow, and overriding just the adapter, the type value in the request and the detail activity
 * started for a tapped row.
 */
package com.bramelor.tourism.home.accountFragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.activity.home.HotelDetailActivity;
import com.bramelor.tourism.adapter.HotelAdapter;
import com.bramelor.tourism.bean.BusinessBean;

public class HotelFragment extends ScenicFragment {

    /**
     * Empty on purpose: the base class would load here, but this page waits for setUserVisibleHint
     * so no request goes out while it is off screen.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser)
            loadPageIfNeeded();
    }

    @Override
    protected void createAdapter() {
        adapter = new HotelAdapter(getContext());
    }

    @Override
    protected void requestPage(int page) {
        loaded = true;
        JSONObject params = buildCommonParams();
        params.put("page", page);
        params.put("type", 2);
        if (!TextUtils.isEmpty(stationId))
            params.put("station_id", stationId);
        http.okPost("http://appapiv1.tourapp.example/", params);
    }

    @Override
    public void onRecyclerViewItem(View view, int position, BusinessBean bean) {
        Intent intent = new Intent(getContext(), HotelDetailActivity.class);
        intent.putExtra("id", bean.getC_id());
        startActivity(intent);
    }

}
