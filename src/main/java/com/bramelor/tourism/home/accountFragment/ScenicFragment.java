/*
 * Loads a paged list of businesses from the server and shows it in a pull-to-refresh, load-more
 * list, with an empty view for no data or a failed request. requestPage posts the page number, a
 * type value and an optional station id; the response arrives in onSuccessListener, which appends
 * parsed beans to dataList, advances page, and posts a message code to a Handler that toggles the
 * list and empty view. page, loaded and dataList are shared by the refresh, load-more, visibility
 * and setId paths. Subclasses override createAdapter, requestPage and onRecyclerViewItem to change
 * the kind of list.
 */
package com.bramelor.tourism.home.accountFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.ScenicDetailActivity;
import com.bramelor.tourism.adapter.ScenicAdapter;
import com.bramelor.tourism.base.BaseFragment;
import com.bramelor.tourism.base.BaseRecyclerAdapter;
import com.bramelor.tourism.bean.BusinessBean;
import com.bramelor.tourism.listener.HttpResponseListener;
import com.bramelor.tourism.listener.OrderResultCallback;
import com.bramelor.tourism.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class ScenicFragment extends BaseFragment implements HttpResponseListener<BusinessBean>, EmptyView.EmptyRefreshListener {

    /**
     * Each message code switches between the list and the empty view; the data cases hand dataList
     * to the adapter again after it has changed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 272: // 加载到数据
                    recyclerView.refreshComplete(10);
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    setData(dataList);
                    break;
                case 288: // 第一页无数据
                    recyclerView.setVisibility(View.GONE);
                    recyclerView.refreshComplete(10);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setEmptyType(2);
                    setData(dataList);
                    break;
                case 304: // 没有更多数据
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    if (recyclerView != null)
                        recyclerView.setNoMore(true);
                    break;
                case 320: // 请求失败
                    recyclerView.setVisibility(View.GONE);
                    recyclerView.refreshComplete(10);
                    recyclerView.setNoMore(true);
                    emptyView.setEmptyType(16);
                    emptyView.setVisibility(View.VISIBLE);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // because Handler is not subclassed here.
            return false;
        }
    });

    protected LRecyclerView recyclerView;

    protected BaseRecyclerAdapter adapter;

    protected LRecyclerViewAdapter lRecyclerAdapter;

    protected List<BusinessBean> dataList;

    protected OrderResultCallback callback;

    protected EmptyView emptyView;

    /**
     * Next page to request, starting at 1; it advances only when a response brings a non-empty
     * business array, and is reset to 1 by refresh, pull-to-refresh and setId.
     */
    protected int page = 1;

    /**
     * Optional filter sent as station_id; a null or empty value leaves the parameter out of the
     * request.
     */
    protected String stationId;

    @Override
    protected void initArgs(Bundle savedInstanceState) {
        dataList = new ArrayList<>();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_scenic, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser)
            loadPageIfNeeded();
    }

    public void setListener(OrderResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void loadData() {
        loadPageIfNeeded();
    }

    /**
     * Resets to the first page and re-enables pull refresh, which every successful response turns
     * off, then starts the list's own refresh.
     */
    public void refresh() {
        page = 1;
        if (recyclerView != null) {
            recyclerView.setPullRefreshEnabled(true);
            recyclerView.refresh(false);
        }
    }

    /**
     * Must be called after bindViews has set recyclerView; scrolls back to the first item at zero
     * offset.
     */
    public void backToTop() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        linearLayoutManager.scrollToPositionWithOffset(0, 0);
        linearLayoutManager.setStackFromEnd(true);
    }

    /**
     * Switches the station filter and marks the page unloaded, so the next loadPageIfNeeded
     * requests page 1 for the new station; old rows are cleared at once so stale results do not
     * stay on screen.
     */
    public void setId(String id) {
        this.stationId = id;
        loaded = false;
        page = 1;
        if (dataList != null)
            dataList.clear();
        if (lRecyclerAdapter != null)
            lRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (recyclerView != null) {
            recyclerView.setFocusable(false);
            recyclerView.setFocusableInTouchMode(false);
        }
    }

    @Override
    protected void bindViews(View view) {
        recyclerView = (LRecyclerView) view.findViewById(R.id.list);

        // createAdapter must run before the adapter gets the click listener and is wrapped, which
        // is why subclasses override only that factory.
        createAdapter();
        emptyView = (EmptyView) view.findViewById(R.id.empty);
        emptyView.setListener(this);
        adapter.setRecyclerViewItemClickListener(this);
        //实例化LRecyclerViewAdapter
        lRecyclerAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //不启用嵌套滚动
        setRecyclerViewScrolling(false);
        //添加加载更多监听器
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The field page already points one past the last page received, so load-more asks
                // for the next one.
                requestPage(page);
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows are cleared before page is reset so the first response replaces the list
                // instead of appending to it.
                dataList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                requestPage(page);
            }
        });
    }

    public void setRecyclerViewScrolling(boolean can) {
        recyclerView.setNestedScrollingEnabled(can);
    }

    protected void createAdapter() {
        adapter = new ScenicAdapter(getContext());
    }

    public void setData(List<BusinessBean> data) {
        if (adapter != null)
            adapter.setDataList(data);
    }

    @Override
    public void onSuccessListener(JSONObject object, int ret, int action) {
        // Pull refresh is turned off after any response and turned back on only by refresh().
        if (recyclerView != null)
            recyclerView.setPullRefreshEnabled(false);
        // Expects a data object; each element of its business array is converted to a BusinessBean
        // and appended.
        JSONObject jsonObject = object.getJSONObject("data");
        JSONArray array = jsonObject.getJSONArray("business");
        // Example: at page 1 a response with ten items makes page 2 and appends ten rows; a later
        // empty response at page 2 posts 304 so the list shows no more, while an empty response at
        // page 1 clears the list and shows the empty view.
        if (array != null && array.size() > 0) {
            page++;
            for (int i = 0; i < array.size(); i++) {
                BusinessBean bean = JSON.toJavaObject(array.getJSONObject(i), BusinessBean.class);
                dataList.add(bean);
            }
            handler.sendEmptyMessage(272);
        } else {
            if (page == 1) {
                dataList.clear();
                lRecyclerAdapter.notifyDataSetChanged();
                handler.sendEmptyMessage(288);
            } else {
                handler.sendEmptyMessage(304);
            }
        }

        // The callback sees every successful response, whatever it contains.
        if (callback != null)
            callback.onReturn(object);
    }

    @Override
    public void onErrorListener(String error, int ret, int action, int second) {
        // Passing null lets the callback tell a failure apart from a response.
        if (callback != null)
            callback.onReturn(null);
        handler.sendEmptyMessage(320);
    }

    /**
     * Guards against requesting before the views exist and against repeat requests; loaded is set
     * by requestPage and cleared here only by setId.
     */
    protected void loadPageIfNeeded() {
        if (recyclerView != null && !loaded)
            requestPage(page);
    }

    protected void requestPage(int page) {
        // loaded is set before posting so overlapping visibility and lifecycle calls do not send
        // the same page twice; the parameter hides the field, so the field page is left unchanged.
        loaded = true;
        JSONObject params = buildCommonParams();
        params.put("page", page);
        params.put("type", 1);
        if (!TextUtils.isEmpty(stationId))
            params.put("station_id", stationId);
        http.okPost("http://appapiv1.tourapp.example/", params);
    }

    @Override
    public void onRecyclerViewItem(View view, int position, BusinessBean bean) {
        Intent intent = new Intent(getContext(), ScenicDetailActivity.class);
        intent.putExtra("id", bean.getC_id());
        startActivity(intent);
    }

    @Override
    public void onEmptyRefresh() {
        refresh();
    }

}
