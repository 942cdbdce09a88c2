/*
 * Provides the fragment form of the paged list. initView finds the swipe layout and recycler view
 * and builds an empty view, initListener creates the adapter through onStatisticsEnd and attaches
 * it, and initData starts the first load. refresh and loadMore set the page counter and call
 * getDataFromServer, which subscribes to the Observable from onStatisticsStart and replaces or
 * appends items depending on whether the refresh spinner is showing. refresh and the response
 * handlers call the swipe layout without a null check, so the layout must contain one. Unlike the
 * activity form, no hook runs when data or an error arrives.
 */
package com.bramelor.tourism.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.ResultObserver;
import com.bramelor.tourism.widget.EmptyView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<D> extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private SwipeRefreshLayout swipeLayout;
    protected EmptyView emptyView;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<D, BaseViewHolder> adapter;
    private List<D> data = new ArrayList<>();
    /**
     * Starts at 0 until refresh sets it to 1; onStatisticsStart takes no page argument, so
     * subclasses read the page through getPage.
     */
    private int page;
    private int pageSize = 5;

    public boolean refreshEnabled = true;

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        initSwipeLayout(view);
        initRecyclerView(view);
        // Must run before initListener, because onStatisticsEnd gives this view to the adapter
        // without a null check.
        createEmptyView();
    }

    private void createEmptyView() {
        emptyView = new EmptyView(getActivity());
        emptyView.setEmptyType(2);
    }

    @Override
    protected void initListener() {
        // The adapter is built here, before it is attached, because initView has already set
        // recyclerView and emptyView.
        onStatisticsEnd();
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void initData() {
        refresh();
    }

    protected void onStatisticsEnd() {
        // Binds load-more to recyclerView, so initRecyclerView must have run first.
        adapter = createAdapter(data);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setEmptyView(emptyView);
    }

    protected void initRecyclerView(View view) {
        try {
            recyclerView = (RecyclerView) view.findViewById(getRecyclerViewId());
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initSwipeLayout(View view) {
        try {
            swipeLayout = (SwipeRefreshLayout) view.findViewById(getSwipeLayoutId());
            swipeLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);

            if (swipeLayout != null) {
                swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refresh();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SwipeRefreshLayout getSwipeLayout() {
        return swipeLayout;
    }

    protected void refresh() {
        page = 1;
        // Showing the spinner marks the next response as a refresh, so onNext clears the existing
        // items before adding page 1.
        this.swipeLayout.setRefreshing(true);
        getDataFromServer();
    }

    protected void loadMore() {
        // onError steps this back when the request fails, so the same page is requested again.
        page++;
        getDataFromServer();
    }

    @Override
    public void getDataFromServer() {
        onStatisticsStart().subscribe(new ResultObserver<List<D>>() {
            @Override
            public void onNext(List<D> ds) {
                if (swipeLayout.isRefreshing()) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                }

                if (ds != null && !ds.isEmpty()) {
                    adapter.addData(ds);
                    adapter.loadMoreComplete();
                    // Counts all loaded items, not just this page: with a page size of 5, a
                    // refresh that returns 3 items ends load-more at once.
                    if (adapter.getData().size() < getPageSize()) {
                        adapter.loadMoreEnd();
                    }
                } else {
                    if (swipeLayout != null && swipeLayout.isRefreshing()) {
                        adapter.getItemCount();
                        adapter.notifyDataSetChanged();
                    }
                    // A null or empty page ends load-more; during a refresh the list stays cleared
                    // so the empty view shows.
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // RxJava sends onError in place of onComplete, so the spinner cleanup is run by
                // hand.
                onComplete();
                // The counter stays at 1 after a failed refresh, and a failed load of page 3 sets
                // it back to 2.
                if (page > 1) {
                    page--;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }


    protected abstract BaseQuickAdapter createAdapter(List<D> d);

    protected abstract Observable<List<D>> onStatisticsStart();

    protected D getItem(int position) {
        return adapter.getItem(position);
    }

    protected int getRecyclerViewId() {
        return R.id.recyclerview;
    }

    public BaseQuickAdapter<D, BaseViewHolder> getAdapter() {
        return adapter;
    }

    public int getPage() {
        return page;
    }

    protected void setLoadMoreEnabled(boolean enabled) {
        adapter.setEnableLoadMore(enabled);
    }

    protected void setSwipeEnabled(boolean enabled) {
        if (swipeLayout != null) {
            swipeLayout.setEnabled(enabled);
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    protected int parsePageSize(BaseResult<JSONObject> result) {
        try {
            // Missing data or a missing "page_limit" key throws while unboxing, so the current
            // page size is returned.
            return result.getData().getInteger("page_limit");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageSize;
    }

    public int getSwipeLayoutId() {
        return R.id.swiperefreshlayout;
    }

    @Override
    protected int getLayoutId() {
        // Uses the same layout resource as BaseListActivity's default.
        return R.layout.activity_base_list;
    }
}
