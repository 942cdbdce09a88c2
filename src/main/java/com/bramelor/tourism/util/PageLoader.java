/*
 * Pages a RecyclerView list loaded through RxJava, combining pull-to-refresh from a
 * SwipeRefreshLayout with the adapter's load-more callback. A subclass supplies one Observable per
 * page index. onRefresh resets the index to 1 and onLoadMoreRequested increments it; both call
 * getDataFromServer. getDataFromServer replaces the list on page 1 and appends on later pages. It
 * marks loading as ended once a page is empty or the list is shorter than pageSize. A failed later
 * page rolls the index back, so the next load-more asks for the same page again. onLoadStarted,
 * onLoadFailed and onLoadFinished are empty hooks for subclasses.
 */
package com.bramelor.tourism.util;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.httplibrary.ResultObserver;
import com.bramelor.tourism.widget.EmptyView;

import java.util.List;

import io.reactivex.Observable;

public abstract class PageLoader<D> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<D,? extends BaseViewHolder> adapter;

    private Observable<List<D>> listObservable;

    /**
     * Called with the 1-based page to fetch. The result is subscribed to directly, so it must not
     * be null.
     */
    public abstract Observable<List<D>> getHttpListObservable(int pageIndex);

    private int pageIndex = 1;
    /**
     * Compared against the adapter's total item count to decide whether any more pages exist. It
     * is not passed to getHttpListObservable.
     */
    private int pageSize = 10;
    private boolean nextLoadEnabled = true;


    /**
     * The root view must contain R.id.recycler_view. The refresh layout is optional, and every use
     * of it is null-checked.
     */
    public PageLoader(View rootView, BaseQuickAdapter<D,? extends BaseViewHolder> adapter) {
        refreshLayout = rootView.findViewById(R.id.swiperefreshlayout);
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(
                    R.color.holo_blue_bright,
                    R.color.holo_green_light,
                    R.color.holo_orange_light,
                    R.color.holo_red_light);
            refreshLayout.setOnRefreshListener(this);
        }
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        this.rootView = rootView;
        bindAdapter(adapter);
    }

    /**
     * rootView and recyclerView must be assigned before this runs: createEmptyView needs the
     * context, and the load-more listener is bound to the RecyclerView.
     */
    private void bindAdapter(BaseQuickAdapter<D,? extends BaseViewHolder> adapter) {
        BaseQuickAdapter baseQuickAdapter = adapter;
        View emptyView = createEmptyView();
        baseQuickAdapter.openLoadAnimation();
        if (emptyView != null) {
            baseQuickAdapter.setEmptyView(emptyView);
        }
        baseQuickAdapter.setOnLoadMoreListener(this, recyclerView);
        this.adapter = baseQuickAdapter;
        recyclerView.setAdapter(this.adapter);
    }

    /**
     * Subclasses may override this; returning null leaves the adapter without an empty view.
     */
    protected View createEmptyView() {
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setEmptyType(2);
        return emptyView;
    }


    private Context getContext() {
        return rootView.getContext();
    }


    public RecyclerView getRecyclerView() {
        return recyclerView;
    }


    public void refresh() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Shows the spinner programmatically too, so a refresh triggered by refresh() looks the
        // same as a swipe.
        pageIndex = 1;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        getDataFromServer();
    }

    public void loadMore() {
        onLoadMoreRequested();
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request, and decremented again in onError if that page fails.
        pageIndex++;
        getDataFromServer();
    }

    public void getDataFromServer() {
        // The page number is captured now, so the callbacks act on the page that was requested
        // even if pageIndex changes before the response arrives.
        final int requestPage = pageIndex;
        Observable<List<D>> httpListObservable = getHttpListObservable(pageIndex);
        onLoadStarted();
        httpListObservable.subscribe(new ResultObserver<List<D>>() {
            @Override
            public void onNext(List<D> data) {
                // A first-page result replaces the list rather than appending to it.
                if (requestPage == 1) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                }
                if (data != null && !data.isEmpty()) {
                    adapter.addData(data);
                    adapter.loadMoreComplete();
                    nextLoadEnabled = true;
                    // This checks the total list size, not the size of this page. With pageSize
                    // 10, a first page of 7 items ends loading, while a second page of 7 after 10
                    // gives 17 and keeps load-more enabled.
                    if (adapter.getData().size() < getPageSize()) {
                        adapter.loadMoreEnd();
                        nextLoadEnabled = false;
                    }
                } else if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    // An empty result during a refresh notifies the adapter, so the now-cleared
                    // list shows the empty view.
                    adapter.getItemCount();
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreEnd();
                    nextLoadEnabled = false;
                } else {
                    // An empty later page means the list is exhausted.
                    adapter.loadMoreEnd();
                    nextLoadEnabled = false;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Calls onComplete itself, so that a failed load also stops the spinner and runs
                // onLoadFinished.
                super.onError(e);
                onLoadFailed();
                onComplete();
                // A failed page 1 leaves the index at 1. A failed later page steps back, so a
                // retry requests that same page.
                if (requestPage > 1) {
                    pageIndex--;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                onLoadFinished();
            }
        });

    }

    public int getPageIndex() {
        return pageIndex;
    }

    private int getPageSize() {
        return pageSize;
    }

    /**
     * Takes effect on the next response's end-of-list check.
     */
    public void setPageSize(int pn_pageSize) {
        pageSize = pn_pageSize;
    }

    public SwipeRefreshLayout getSwiperefreshlayout() {
        return refreshLayout;
    }

    /**
     * 是否可以加载下一页
     */
    public boolean isNextLoadEnable() {
        return nextLoadEnabled;
    }

    protected void onLoadStarted() {
    }

    protected void onLoadFailed() {
    }

    protected void onLoadFinished() {
    }
}
