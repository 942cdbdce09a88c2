/*
 * Shows the newest travels for the current station in a paged list with favorite toggling, and
 * serves as the base of the hot and favorite lists. Loading is lazy: loadIfNeeded requests only
 * while the page is visible and not yet loaded, and requestList sets the loaded flag at once. List
 * responses (callback 1) fill dataList and are posted to messageHandler, which updates the list or
 * the empty view. Favorite responses (callback 2) update the row in place and then call
 * onFavChanged. Subclasses plug in their request, broadcasts and after-favorite behavior through
 * the protected hooks, and the lists stay in step by sending and receiving broadcast actions.
 */
package com.bramelor.tourism.fragment.travels;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.login.LoginActivity;
import com.bramelor.tourism.activity.travels.TravelsDetailActivity;
import com.bramelor.tourism.adapter.TravelsAdapter;
import com.bramelor.tourism.base.BaseFragment;
import com.bramelor.tourism.bean.TravelBean;
import com.bramelor.tourism.listener.HttpResponseListener;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class NewTravelsFragment extends BaseFragment implements TravelsAdapter.TravelsAdapterListener, HttpResponseListener<TravelBean>, EmptyView.EmptyRefreshListener {


    protected LRecyclerView recyclerView;
    protected EmptyView emptyView;
    protected LRecyclerViewAdapter wrapperAdapter;
    protected TravelsAdapter dataAdapter;

    /**
     * Buffer of the latest page only; it is cleared on each successful list response before being
     * filled.
     */
    protected List<TravelBean> dataList;
    /**
     * Next page to request, advanced only by a non-empty list response.
     */
    protected int page = 1;
    protected MyBroad receiver;
    /**
     * Data index of the row last opened in the detail screen, used when its result comes back.
     */
    protected int position;

    /**
     * msg.what selects the view update: 272 appends dataList, 304 shows the empty view, 288 ends
     * paging and 320 handles a list failure.
     */
    protected Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 272:
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    dataAdapter.addAll(dataList);
                    recyclerView.refreshComplete(10);
                    break;
                case 304:
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setEmptyType(2);
                    break;
                case 288:
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    recyclerView.refreshComplete(10);
                    recyclerView.setNoMore(true);
                    break;
                case 320:
                    // Only a first-page failure replaces the list; later pages arm a reload that
                    // retries the same page.
                    if (page == 1) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setEmptyType(16);
                    } else {
                        recyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                            @Override
                            public void reload() {
                                requestList(page);
                            }
                        });
                    }
            }
            return false;
        }
    });

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering only while receiver is null stops a recreated view from registering a second
        // receiver.
        if (receiver == null) {
            registerBroadcast();
        }
        return inflater.inflate(R.layout.fragment_travels_list, container, false);
    }

    @Override
    protected void loadData() {
        // Clears the HTTP helper's show flag before the lazy request.
        dismissLoading();
        loadIfNeeded();
    }

    @Override
    protected void bindViews(View view) {
        recyclerView = view.findViewById(R.id.list);
        emptyView = view.findViewById(R.id.empty);
        emptyView.setListener(this);
        dataAdapter = new TravelsAdapter(getContext(), 1);
        dataAdapter.setListener(this);
        dataAdapter.setHasStableIds(true);
        dataAdapter.setRecyclerViewItemClickListener(this);
        wrapperAdapter = new LRecyclerViewAdapter(dataAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh discards all rows and the buffer, then restarts from page 1.
                dataAdapter.clear();
                page = 1;
                dataList.clear();
                requestList(page);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads the page after the last one received.
                requestList(page);
            }
        });
    }

    protected void registerBroadcast() {
        receiver = new MyBroad();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("newTravels");
        // allTravels is in this filter and in the hot list's filter, so one such broadcast
        // refreshes both lists.
        intentFilter.addAction("allTravels");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // A subclass that registers nothing leaves receiver null, so unregistering is skipped.
        if(receiver != null){
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    protected void initArgs(Bundle savedInstanceState) {
        dataList = new ArrayList<>();
    }

    @Override
    public void onSuccessListener(JSONObject result, int position, int callbackId) {
        switch (callbackId) {
            case 1:
                try {
                    // Each response replaces the buffer, so message 272 appends just the new page.
                    dataList.clear();
                    JSONArray list = result.getJSONObject("data").getJSONArray("list");
                    if (!list.isEmpty()) {
                        // Example: the first response has items, so page goes from 1 to 2 and
                        // load-more asks for page 2; an empty page 2 then sends 288 and stops
                        // paging.
                        page++;
                        for (int i = 0; i < list.size(); i++) {
                            TravelBean bean = JSON.toJavaObject(list.getJSONObject(i), TravelBean.class);
                            // type_statics holds a JSON string with counts type1 to type4 for the
                            // four categories; any exception while parsing goes to the catch and
                            // shows the empty view.
                            JSONObject object = JSON.parseObject(bean.getType_statics());
                            bean.setScenic(object.getInteger("type1"));
                            bean.setHotel(object.getInteger("type2"));
                            bean.setFood(object.getInteger("type3"));
                            bean.setSpecialty(object.getInteger("type4"));
                            dataList.add(bean);
                        }
                        messageHandler.sendEmptyMessage(272);
                    } else {
                        // An empty first page shows the empty view, while an empty later page only
                        // marks the end.
                        if (page == 1) {
                            messageHandler.sendEmptyMessage(304);
                        } else {
                            messageHandler.sendEmptyMessage(288);
                        }
                    }
                } catch (Exception e) {
                    messageHandler.sendEmptyMessage(304);
                }
                break;
            case 2:
                JSONObject data = result.getJSONObject("data");
                // The server's count replaces the local one rather than being added or subtracted
                // locally.
                int fav_num = data.getInteger("fav_num");
                TravelBean bean = dataAdapter.getDataList().get(position);
                // Flips the flag locally: 1 becomes -1 and anything else becomes 1, matching the
                // is_new value that toggleFavorite sent.
                if (bean.getIs_fav() == 1) {
                    bean.setIs_fav(-1);
                    showToast("取消成功");
                } else {
                    showToast("已添加到旅途足迹");
                    bean.setIs_fav(1);
                }
                bean.setFav_num(fav_num);
                // Wrapper rows sit one above data indexes, so data row 0 is refreshed at row 1,
                // with the bean as payload.
                wrapperAdapter.notifyItemRangeChanged(position + 1, 1,bean);
                // Runs after the row update; subclasses use it to broadcast to other lists or to
                // remove the row.
                onFavChanged(position);
                break;
        }
    }

    protected void onFavChanged(int position) {
        // Tells the hot list to refresh; this list's own filter does not include hotTravels.
        getActivity().sendBroadcast(new Intent("hotTravels"));
    }

    @Override
    public void onErrorListener(String errorString, int errorCode, int callbackId, int paramsType) {
        switch (callbackId) {
            case 1:
                messageHandler.sendEmptyMessage(320);
                break;
            case 2:
                showToast(errorString);
                break;
        }
    }

    @Override
    public void onWarning(TravelBean data) {

    }

    @Override
    public void onLike(int position, TravelBean data) {
        toggleFavorite(position, data);
    }

    @Override
    public void onOvert(int position, TravelBean data) {

    }

    @Override
    public void onRecyclerViewItem(View view, int position, TravelBean data) {
        this.position = position;
        Intent intent = new Intent(getContext(), TravelsDetailActivity.class);
        intent.putExtra("id", data.getArt_id());
        startActivityForResult(intent, 272);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data reaches updateFromResult.
        if (requestCode == 272 && resultCode == Activity.RESULT_OK && data != null) {
            updateFromResult(data);
        }
    }

    protected void updateFromResult(Intent data) {
        // Relies on the row at position still being the one that was opened in onRecyclerViewItem.
        TravelBean bean = dataAdapter.getDataList().get(position);
        // Missing extras default to -1 for the favorite flag and 0 for the count.
        bean.setIs_fav(data.getIntExtra("tag", -1));
        bean.setFav_num(data.getIntExtra("data", 0));
        wrapperAdapter.notifyItemRangeChanged(position + 1, 1, bean);
        getActivity().sendBroadcast(new Intent("hotTravels"));

    }

    @Override
    public void onEmptyRefresh() {
        page = 1;
        dataAdapter.clear();
        requestList(page);
    }

    protected void loadIfNeeded() {
        // requestList sets loaded at once, so later visibility changes never send a second
        // request.
        if (getUserVisibleHint() && !loaded) {
            requestList(this.page);
        }
    }

    protected void requestList(int page) {
        // Set before the response arrives, so a pending request already counts as loaded.
        loaded = true;
        JSONObject params = buildCommonParams();
        params.put("page", page);
        params.put("order", "new");
        params.put("station_id", AppPrefs.getInstance().getStation());
        http.okPost("http://api.travel.example/travel/list", params, 1, 1);
    }

    protected void dismissLoading() {
        http.setIsShow(false);
    }

    protected void toggleFavorite(int position, TravelBean data) {
        // Without a login, the login screen opens and no request is sent.
        if (userSession.getIsLogin()) {
            JSONObject params = buildCommonParams();
            params.put("art_id", data.getArt_id());
            // is_new is 0 to remove a current favorite and 1 to add one.
            if (data.getIs_fav() == 1) {
                params.put("is_new", 0);
            } else {
                params.put("is_new", 1);
            }
            dismissLoading();
            // The row index goes as the position argument so the success branch can find the bean.
            http.okPost("http://api.travel.example/travel/fav", params, position, 2);
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    protected class MyBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each accepted action refreshes the list, but only after it has loaded once, so a
            // page not yet seen still waits for its lazy load.
            switch (intent.getAction()) {
                case "newTravels":
                    if (loaded) {
                        recyclerView.refresh();
                    }
                    break;
                case "allTravels":
                    if (loaded) {
                        recyclerView.refresh();
                    }
                    break;
                case "hotTravels":
                    if (loaded) {
                        recyclerView.refresh();
                    }
                    break;
            }
        }

    }

}
