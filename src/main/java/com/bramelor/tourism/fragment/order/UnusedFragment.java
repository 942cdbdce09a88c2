/*
 * Lists orders with status "use" through AllFragment's paging, handler and action callbacks,
 * changing only the request filter, the adapter argument and the broadcast action. The first
 * request comes when the tab becomes visible, as loadData is empty.
 */
package com.bramelor.tourism.fragment.order;

import android.content.IntentFilter;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.adapter.OrderAdapter;

public class UnusedFragment extends AllFragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getData();
        }
    }

    @Override
    protected void requestPage(int page) {
        loaded = true;
        JSONObject object = buildCommonParams();
        object.put("type", orderType);
        // The status value is the only request difference from the pay and refund tabs; type and
        // page are sent the same way as in AllFragment.
        object.put("status", "use");
        object.put("page", page);
        http.okPost("http://appapiv1.yuyouzhilv.com/user/orders", object, 1, 1);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void createAdapter() {
        adapter = new OrderAdapter(getContext(), 3);
    }

    @Override
    public void initBroad() {
        // Registered for Refresh_UNUSERD only; that case ignores isLoad and reloads from page 1
        // when this tab has loaded before or tag is true.
        refreshReceiver = new AllFragment.RefreshBroad();
        IntentFilter filter = new IntentFilter();
        filter.addAction("Refresh_UNUSERD");
        getActivity().registerReceiver(refreshReceiver, filter);
    }
}
