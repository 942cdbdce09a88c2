/*
 * A full-screen popup that searches travel articles by keyword within one type and lists the
 * results page by page. The constructor sets the window options and then builds the content view.
 * In that view the SearchView stores the keyword and triggers a PageLoader, whose per-page request
 * sends that keyword and the type to the API. The keyword field is the state they share: the
 * search callback writes it, and every page request reads it. Tapping a result opens the detail
 * activity for a result, and tapping an image opens a lazily created BigImageDialog.
 */
package com.bramelor.tourism.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.travels.TravelsDetailActivity;
import com.bramelor.tourism.adapter.TravelsListAdapter;
import com.bramelor.tourism.bean.TravelsListBean;
import com.bramelor.tourism.bean.TravelsListRes;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.util.PageLoader;
import com.bramelor.tourism.util.ToastUtils;
import com.bramelor.tourism.view.BigImageDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class RegionPopup extends PopupWindow{
    private SearchView searchView;
    private List<TravelsListBean> travelsList;
    private PageLoader<TravelsListBean> listHelper;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The last non-empty search term; every page request reads it, including pull-to-refresh and
     * later pages.
     */
    private String keyword;
    /**
     * Created on the first image tap and reused for every later one.
     */
    private BigImageDialog imageDialog;
    private View emptyView;
    /**
     * The type given to the constructor, sent unchanged with every list request.
     */
    private String type;
    private Context context;

    public RegionPopup(Context context,String type) {
        super(context);
        this.type = type;
        this.context = context;
        initWindow(context);
        setContentView(createContentView(context));
    }

    private void initWindow(Context context) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Focusable together with INPUT_METHOD_NEEDED lets the search box take keyboard input, and
        // ADJUST_RESIZE shrinks the popup while the keyboard is up.
        setFocusable(true);
        setOutsideTouchable(false);
        setInputMethodMode(RegionPopup.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private View createContentView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popu_travels_search, null);
        // A click that reaches the root view itself closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        travelsList = new ArrayList<>();
        // The adapter starts with no data; the PageLoader fills it from each page response.
        final TravelsListAdapter adapter = new TravelsListAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(context, TravelsDetailActivity.class);
                // The item is looked up by position in the adapter's current data and its article
                // id is sent as the "id" extra. The context must be an Activity, and that
                // activity's onActivityResult receives request code 272.
                intent.putExtra("id", ((TravelsListBean) (adapter.getData().get(position))).getArt_id());
                ((Activity) context).startActivityForResult(intent, 272);
            }
        });
        adapter.setListener(new NineGridlayout.ItemClickListener() {
            @Override
            public void onClick(int position, ArrayList<String> imageList) {
                if (imageDialog == null) {
                    imageDialog = new BigImageDialog(context);
                }
                imageDialog.showListString(imageList, position);
            }
        });
        // PageLoader calls this with the page number it wants, and the request reads keyword at
        // call time, not when the loader was built.
        listHelper = new PageLoader<TravelsListBean>(view,adapter) {
            @Override
            public Observable<List<TravelsListBean>> getHttpListObservable(int page) {
                return requestTravelsList(page,keyword);
            }
        };
        emptyView = view.findViewById(R.id.empty_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        searchView = (SearchView) view.findViewById(R.id.searchView);
        searchView.setSearchHint("请输入搜索内容");
        searchView.setSearchListener(new SearchView.OnSearchListener() {
            @Override
            public void onSearchCancel() {
                dismiss();
            }

            @Override
            public void onSearch(String keywords) {
                // An empty term only shows a toast and leaves the list as it is. A non-empty term
                // is stored, the list is made visible and the loader refreshes.
                if (!TextUtils.isEmpty(keywords)) {
                    keyword = keywords;
                    listHelper.getSwiperefreshlayout().setVisibility(View.VISIBLE);
                    listHelper.refresh();
                } else {
                    ToastUtils.showToast("请输入关键词");
                }
            }

            @Override
            public void onSearchClear() {
                // Clearing the box only hides the list; the stored keyword and the loaded items
                // stay.
                listHelper.getSwiperefreshlayout().setVisibility(View.GONE);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This checks the current text in the box, not the stored keyword. With an empty
                // box the spinner is stopped and no request is made.
                if (TextUtils.isEmpty(searchView.getSearchText())) {
                    refreshLayout.setRefreshing(false);
                } else {
                    listHelper.refresh();
                }
            }
        });
        return view;
    }

    public SearchView getSearchView() {
        return searchView;
    }

    /**
     * The map step runs on every response. It records the server's page_limit as the loader's page
     * size and hides the empty view, even when the returned list is empty, before passing the list
     * on.
     */
    private Observable<List<TravelsListBean>> requestTravelsList(int page,String keyword){
        return RxHelper.getObservable(ApiClient.getApiService()
                .getTravelsList(null,page, null,type,keyword)).map(new Function<BaseResult<TravelsListRes>,List<TravelsListBean>>() {
            @Override
            public List<TravelsListBean> apply(BaseResult<TravelsListRes> listResBaseResult) throws Exception {
                listHelper.setPageSize(listResBaseResult.getData().getPage_limit());
                emptyView.setVisibility(View.GONE);
                return listResBaseResult.getData().getList();
            }
        });
    }
}
