/*
 * Runs a paged list screen with pull-to-refresh: it finds a SwipeRefreshLayout and a RecyclerView
 * in the layout, builds the subclass's adapter, and loads pages from the Observable that fetchPage
 * returns. refresh resets the page counter to 1 and shows the spinner, and loadMore advances the
 * counter; both then call getDataFromServer. Its observer replaces the items when the spinner is
 * showing and appends them otherwise. The page counter, the spinner state and the adapter's
 * load-more state are shared by these paths, so a failed request steps the counter back.
 * initListener must run before initData, because the adapter is wired to the recycler view and
 * empty view created there.
 */
package com.bramelor.tourism.mvp;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.TMBaseViewHolder;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.ResultObserver;
import com.bramelor.tourism.widget.EmptyView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListActivity<D> extends BaseToolbarActivity<BasePresenter> implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<D, TMBaseViewHolder> adapter;
    private List<D> data = new ArrayList<>();
    /**
     * Page numbers start at 1; refresh sets this back to 1 and each load-more adds one before its
     * request.
     */
    private int page = 1;
    /**
     * Compared with the number of loaded items to decide when load-more ends;
     * setPageSize(BaseResult) can replace it from a response.
     */
    private int pageSize = 5;

    /**
     * When true, load-more is ended after each request that reaches onComplete, so the list never
     * pages past what has loaded.
     */
    public boolean loadMoreEndWhenDone = false;
    public boolean refreshEnabled = true;

    @Override
    protected void initLayout() {
        setContentView(getRootViewRes());
    }

    protected int getRootViewRes() {
        return R.layout.activity_base_list;
    }

    private View emptyView;

    @Override
    protected void initListener() {
        super.initListener();
        initSwipeLayout();
        initRecyclerView();
        // Built last so initAdapter can attach it; a subclass may return null from createEmptyView
        // to leave the adapter without one.
        emptyView = createEmptyView();
    }

    protected View createEmptyView() {
        EmptyView view = new EmptyView(this);
        view.setEmptyType(2);
        return view;
    }

    @Override
    protected void initData() {
        initAdapter();
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        // Requests page 1 as soon as the adapter is attached.
        refresh();
    }

    protected void initAdapter() {
        // Relies on recyclerView and emptyView already set by initListener; the load-more listener
        // is bound to recyclerView just below.
        adapter = createAdapter(data);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        if (emptyView != null) {
            adapter.setEmptyView(emptyView);
        }
    }

    protected void initRecyclerView() {
        try {
            // A layout without this id leaves recyclerView null, and initData checks for that
            // before attaching the adapter.
            recyclerView = (RecyclerView) findViewById(getRecyclerViewId());
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void initSwipeLayout() {
        try {
            swipeLayout = (SwipeRefreshLayout) findViewById(getSwipeLayoutId());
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


    protected void refresh() {
        page = 1;
        if (swipeLayout != null) {
            // A visible spinner is what marks the next response as a refresh, so onNext clears the
            // old items first.
            this.swipeLayout.setRefreshing(true);
        }
        getDataFromServer();
    }

    protected void loadMore() {
        // The counter goes up before the request, and onError undoes this so a failed page is
        // requested again next time.
        page++;
        getDataFromServer();
    }

    @Override
    public void getDataFromServer() {
        fetchPage(page).subscribe(new ResultObserver<List<D>>() {
            @Override
            public void onNext(List<D> ds) {
                // The spinner shows, so this response answers refresh, and the old items are
                // dropped before page 1 is added.
                if (swipeLayout != null && swipeLayout.isRefreshing()) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                }

                if (ds != null && !ds.isEmpty()) {
                    adapter.addData(ds);
                    adapter.loadMoreComplete();
                    // Compares the total loaded count, not this page's count, with the page size:
                    // with a page size of 5, a first page of 3 items ends load-more, while a first
                    // page of 5 leaves it open.
                    if (adapter.getData().size() < getPageSize()) {
                        adapter.loadMoreEnd(isEndViewShown());
                    }
                } else {
                    // A null or empty page during a refresh leaves the list cleared so the empty
                    // view can show; load-more is ended in both cases.
                    if (swipeLayout != null && swipeLayout.isRefreshing()) {
                        adapter.getItemCount();
                        adapter.notifyDataSetChanged();
                    }
                    adapter.loadMoreEnd(isEndViewShown());
                }
                // Runs after the adapter is updated and receives the raw page, which may be null
                // or empty.
                onDataReceived(ds);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // RxJava delivers onError in place of onComplete, so the cleanup there is run by
                // hand to stop the spinner and call onHttpFinish.
                onComplete();
                // The counter never drops below 1: a failed refresh keeps it at 1, and a failed
                // load of page 3 sets it back to 2, so the next loadMore asks for page 3 again.
                if (page > 1) {
                    page--;
                }
                adapter.loadMoreFail();
                onError2(t);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (swipeLayout != null && swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                // Runs on success and, through the call in onError, on failure too.
                if (loadMoreEndWhenDone == true) {
                    adapter.loadMoreEnd(true);
                }
                onHttpFinish();
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }


    protected abstract BaseQuickAdapter<D, TMBaseViewHolder> createAdapter(List<D> d);

    protected abstract Observable<List<D>> fetchPage(int page);

    protected void onError2(Throwable e) {
    }

    protected D getItem(int position) {
        // adapter is null until initData has run, so this and setLoadMoreEnabled need to be called
        // after it.
        return adapter.getItem(position);
    }

    protected int getRecyclerViewId() {
        return R.id.recyclerview;
    }

    public BaseQuickAdapter<D, TMBaseViewHolder> getAdapter() {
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

    protected void onDataReceived(List<D> data) {

    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    protected int parsePageSize(BaseResult<JSONObject> result) {
        try {
            // fastjson's getInteger returns null for a missing key, and unboxing that null throws,
            // so missing data or a missing "page_limit" falls back to the current page size.
            return result.getData().getInteger("page_limit");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageSize;
    }

    public int getSwipeLayoutId() {
        return R.id.swiperefreshlayout;
    }


    public void setPageSize(BaseResult<JSONObject> result) {
        // Changes only the threshold for ending load-more; the page counter is not touched.
        this.pageSize = parsePageSize(result);
    }

    /**
     * Passed straight to each loadMoreEnd call made in onNext.
     */
    protected boolean isEndViewShown() {
        return false;
    }

    @Override
    protected boolean isTitleBarHidden() {
        // Reports hidden while a refresh or a load-more is running, and defers to the parent only
        // when neither the swipe layout nor the adapter exists.
        if (swipeLayout != null && adapter != null) {
            return swipeLayout.isRefreshing() || adapter.isLoading();
        } else if (swipeLayout != null) {
            return swipeLayout.isRefreshing();
        } else if (adapter != null) {
            return adapter.isLoading();
        } else {
            return super.isTitleBarHidden();
        }
    }
}
