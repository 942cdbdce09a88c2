/*
 * Shows the travel list ordered by favorites for the current station, using the paging and
 * favorite handling of NewTravelsFragment. It loads once the page becomes visible, and it swaps
 * broadcasts with the newest-first list so each list refreshes when the other changes a favorite.
 */
package com.bramelor.tourism.fragment.travels;

import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.util.AppPrefs;

public class HotTravelsFragment extends NewTravelsFragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // loadIfNeeded requests the first page only while the page is visible and has not yet
            // loaded.
            loadIfNeeded();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void registerBroadcast() {
        receiver = new MyBroad();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("hotTravels");
        intentFilter.addAction("allTravels");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onFavChanged(int position) {
        // This list listens for hotTravels and allTravels but sends newTravels, so a toggle here
        // refreshes the other list and never this one.
        getActivity().sendBroadcast(new Intent("newTravels"));
    }

    @Override
    protected void requestList(int page) {
        loaded = true;
        JSONObject params = buildCommonParams();
        params.put("page", page);
        params.put("order", "fav");
        params.put("station_id", AppPrefs.getInstance().getStation());
        dismissLoading();
        http.okPost("http://api.travel.example/travel/list", params, 1, 1);
    }
}
