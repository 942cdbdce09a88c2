/*
 * Drives a scenic-spot detail screen inside BusinessDetailActivity. The constructor sets the
 * layout, initViews wires the views, and loadDetail fills them once a BusinessDetail arrives. A
 * scroll listener fades the toolbar icons, title and status bar from white and transparent to dark
 * as the header image scrolls away. It also selects the tab of whichever section (tickets "1",
 * guide "2", travel notes "3") sits under the toolbar, and selecting a tab scrolls the page the
 * other way. Travel notes are paged through a PageLoader whenever the scroll view reaches its
 * bottom. Likes are patched locally after a server call or after the travel detail screen returns.
 */
package com.bramelor.tourism.util;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.BusinessDetailActivity;
import com.bramelor.tourism.activity.home.FishWebViewActivity;
import com.bramelor.tourism.activity.home.ScienceArroundActiviy;
import com.bramelor.tourism.activity.home.TicketDetailsActivity;
import com.bramelor.tourism.activity.login.LoginActivity;
import com.bramelor.tourism.activity.travels.TravelsDetailActivity;
import com.bramelor.tourism.adapter.ScienceArroundTickerAdapter;
import com.bramelor.tourism.adapter.TravelsListAdapter;
import com.bramelor.tourism.bean.BusinessDetail;
import com.bramelor.tourism.bean.FishWebRes;
import com.bramelor.tourism.bean.TravelsListBean;
import com.bramelor.tourism.common.WebViewHelper;
import com.bramelor.tourism.feature.home.FishLabelArrAdapter;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.view.BigImageDialog;
import com.bramelor.tourism.view.ShareDialog;
import com.bramelor.tourism.widget.FooterBusinessTicketView;
import com.bramelor.tourism.widget.LabelView;
import com.bramelor.tourism.widget.MyNestedScrollView;
import com.bramelor.tourism.widget.NineGridlayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * All view references are looked up once in initViews. The detail, detailActivity, businessId,
 * findView and getCid members used below are not declared here and come from BaseDetailView.
 */
public class BusinessScienceDetailView extends BaseDetailView implements View.OnClickListener {
    private Activity activity;
    private RecyclerView ticketRecycler;
    private LabelView labelView;
    private TextView distanceTv;
    private TextView playTimeTv;
    private TabLayout tabLayout;
    private ScienceArroundTickerAdapter ticketAdapter;
    private WebView infoWebView;
    private RecyclerView labelRecycler;
    private View recommendView;
    private View tabContainer;
    private View ticketLayout, strategyLayout, travelLayout;
    private TravelsListAdapter travelsAdapter;
    private PageLoader<TravelsListBean> travelsLoader;
    private BigImageDialog listDialog;
    private View headerView;
    private int statusBarHeight;
    private View toolbar;
    private View barLayout;
    private ImageView backIv, collectionIv, shareIv, menuMoreIv;
    /**
     * Set to 1 while the page is scrolled past the header fade threshold and to 0 otherwise.
     */
    private int scrollState;
    private View backTipView;
    private TextView titleTv;
    private TextView travelTitleTv, strategyTitleTv, ticketTitleTv;
    /**
     * Set by the first travel-list response whatever its status and never cleared, so the travel
     * tab "3" is considered at most once per instance, however many pages or refreshes follow.
     */
    private boolean travelsTabAdded;
    private MyNestedScrollView contentScrollView;
    private View loadingMoreView, loadEndView;
    private TextView recommendTv;
    private FishLabelArrAdapter labelAdapter;

    /**
     * Setting the content view here means the layout's views exist before initViews starts looking
     * them up.
     */
    public BusinessScienceDetailView(BusinessDetailActivity detailActivity) {
        super(detailActivity);
        activity = detailActivity;
        detailActivity.setContentView(R.layout.activity_business_science_detail);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The window is laid out fullscreen in bindHeaderViews, so the toolbar is pushed down by
        // the status bar height to keep it from drawing under the status bar. The cast assumes the
        // toolbar's parent hands out MarginLayoutParams.
        statusBarHeight = detailActivity.getStatusBarHeight(detailActivity.getBaseContext());
        toolbar = findView(R.id.myToolbar);
        //修改标题栏高度
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        barLayout = findView(R.id.rl_bar);

        // The measured height of this header image sets the scroll distance over which the toolbar
        // fades.
        headerView = findView(R.id.img_ads);
        //初始化TabLayout
        initTabLayout();
        //header头布局
        bindHeaderViews();
        labelView = findView(R.id.labelView);
        distanceTv = findView(R.id.distanceTv);
        playTimeTv = findView(R.id.playtimeTv);
        // Score taps go to the activity's own click handler rather than to this class.
        findView(R.id.scoreGroup).setOnClickListener(detailActivity);
        //绑定查看介绍
        findView(R.id.tv_look_info).setOnClickListener(this);
        findView(R.id.rl_recommd).setOnClickListener(this);
        findView(R.id.view_mask).setOnClickListener(this);
        travelLayout = findView(R.id.ll_travel);
        strategyLayout = findView(R.id.ll_strategy);
        //分享
        findView(R.id.shareIv).setOnClickListener((View v) -> {
            showShareDialog(v);
        });
        // These lists start empty and are filled in loadDetail.
        initTicketList();
        initLabelList();
        initTravelsList();
    }

    /**
     * Does nothing until a detail carrying share info has been loaded, so an early tap is ignored.
     */
    private void showShareDialog(View v) {
        if (detail != null && detail.getShare_info() != null) {
            ShareDialog shareDialog = new ShareDialog(detailActivity);
            shareDialog.setData(detail.getShare_info());
            shareDialog.show();
        }
    }

    private void bindHeaderViews() {
        backIv = findView(R.id.backIv);
        collectionIv = findView(R.id.collectionView);
        shareIv = findView(R.id.shareIv);
        menuMoreIv = findView(R.id.view_menu_more);
        backTipView = findView(R.id.backTipView);
        titleTv = findView(R.id.tv_title);
        // From Lollipop on, content is drawn under a transparent status bar whose colour the
        // scroll listener later sets. setStatusBarColor needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            detailActivity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            detailActivity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        contentScrollView = (findView(R.id.contentNS));
        contentScrollView.setScrollViewListener(new MyNestedScrollView.ScrollChangedListener() {
            @Override
            public void onScrollChanged(MyNestedScrollView scrollView, int l, int t, int oldl, int oldt) {
                // The fade threshold is two thirds of the header height. For example, a 600px
                // header gives 400.
                int headerViewHeight = (int) (headerView.getMeasuredHeight() / 1.5f);
                int colorInt;
                // Past the threshold everything is fully dark, using the same colour as the end of
                // the fade. The status bar uses that colour at alpha 102, and the title and tip
                // view become opaque.
                if (t > headerViewHeight) {
                    scrollState = 1;
                    colorInt = Color.argb(255, 59, 66, 76);
                    backIv.setImageTintList(ColorStateList.valueOf(colorInt));
                    if (detail != null && detail.getIs_collect() == 1) {
                        collectionIv.setImageTintList(ColorStateList.valueOf(Color.RED));
                    } else {
                        collectionIv.setImageTintList(ColorStateList.valueOf(colorInt));
                    }
                    menuMoreIv.setImageTintList(ColorStateList.valueOf(colorInt));
                    shareIv.setImageTintList(ColorStateList.valueOf(colorInt));
                    backTipView.setAlpha(1);
                    detailActivity.getWindow().setStatusBarColor(Color.argb(102, 59, 66, 76));
                    titleTv.setAlpha(1);
                } else {
                    // alpha is how far through the fade the page is. For example, t=200 with a
                    // threshold of 400 gives 0.5, so the tint becomes (255-98, 255-94, 255-89) =
                    // (157,161,166). At alpha 1 it reaches (59,66,76).
                    float alpha = t * 1.0f / headerViewHeight;
                    if (alpha > 1) {
                        alpha = 1;
                    }
                    scrollState = 0;
                    colorInt = Color.argb(255, 255 - (int) (196 * alpha), 255 - (int) (189 * alpha),
                            255 - (int) (179 * alpha));
                    backIv.setImageTintList(ColorStateList.valueOf(colorInt));
                    // For a collected item, red stays at 255 while green and blue fade from 255 to
                    // 0, so the icon turns from white to red. At alpha 0.5 it is (255,127,127).
                    if (detail != null && detail.getIs_collect() == 1) {
                        collectionIv.setImageTintList(ColorStateList.valueOf(Color.argb(255, 255,
                                (int) (255 - alpha * 255), (int) (255 - alpha * 255))));
                    } else {
                        collectionIv.setImageTintList(ColorStateList.valueOf(colorInt));
                    }
                    menuMoreIv.setImageTintList(ColorStateList.valueOf(colorInt));
                    shareIv.setImageTintList(ColorStateList.valueOf(colorInt));
                    // Both the opacity and the colour of the status bar scale with alpha, from
                    // fully transparent black up to (59,66,76).
                    detailActivity.getWindow().setStatusBarColor(Color.argb((int) (255 * alpha), (int) (59 * alpha),
                            (int) (66 * alpha), (int) (76 * alpha)));
                    backTipView.setAlpha((float) (alpha));
                    titleTv.setAlpha(alpha);
                }
                // The scroll offset plus the bottom of the toolbar gives the content position
                // lying just under the toolbar. It is compared with each section's top plus its
                // title's top, checking the deepest section first so the furthest one reached
                // wins.
                int totalScrollY = t + barLayout.getTop() + toolbar.getMeasuredHeight();
                if (totalScrollY >= travelLayout.getTop() + travelTitleTv.getTop()) {
                    // If the matching tab is not selected, this selects it and stops.
                    // onTabSelected then does not scroll, because the position is already inside
                    // that section's range. Once the tab is already selected, later scroll events
                    // show the tab bar.
                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        if ("3".equals(tabLayout.getTabAt(i).getTag())) {
                            if (tabLayout.getSelectedTabPosition() != i && tabLayout.getTabAt(i) != null) {
                                tabLayout.getTabAt(i).select();
                                break;
                            }
                            detailActivity.showView(tabContainer);
                        }
                    }
                } else if (totalScrollY >= strategyLayout.getTop() + strategyTitleTv.getTop()) {
                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        if ("2".equals(tabLayout.getTabAt(i).getTag())) {
                            if (tabLayout.getSelectedTabPosition() != i && tabLayout.getTabAt(i) != null) {
                                tabLayout.getTabAt(i).select();
                                break;
                            }
                            detailActivity.showView(tabContainer);
                        }
                    }
                } else if (totalScrollY >= ticketLayout.getTop() + ticketTitleTv.getTop()) {
                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        if ("1".equals(tabLayout.getTabAt(i).getTag())) {
                            if (tabLayout.getSelectedTabPosition() != i && tabLayout.getTabAt(i) != null) {
                                tabLayout.getTabAt(i).select();
                                break;
                            }
                            detailActivity.showView(tabContainer);
                        }
                    }
                } else {
                    // Above the ticket title, the floating tab bar is hidden.
                    detailActivity.hidenView(tabContainer);
                }
            }
        });
        //设置滚动到底部监听事件
        contentScrollView.setScrollChangedListener(new MyNestedScrollView.ScrollBoundaryListener() {
            @Override
            public void onScrolledToBottom() {
                // Loads the next page only when nothing is loading and more pages remain.
                // Otherwise it shows the end marker when no more pages remain, and always closes
                // the scroll view's load-more state so it does not hang.
                if (!travelsAdapter.isLoading() && travelsLoader.isNextLoadEnable()) {//没有正在加载，可以开始加载
                    Logger.d("TAG", "加载更多");
                    travelsLoader.loadMore();
                } else {
                    if (!travelsLoader.isNextLoadEnable()) {
                        detailActivity.showView(loadEndView);
                        detailActivity.hidenView(loadingMoreView);
                    }
                    contentScrollView.finishLoadMore();
                }
            }

            @Override
            public void onScrolledToTop() {
                // Reaching the top only closes the refresh state and reloads nothing.
                contentScrollView.finishRefresh();
            }
        });
    }

    private void initTabLayout() {
        recommendView = findView(R.id.rl_recommd);
        tabContainer = findView(R.id.ll_tab);
        ticketLayout = findView(R.id.ll_ticket);
        ticketTitleTv = findView(R.id.tv_ticket_title);
        travelTitleTv = findView(R.id.tv_travel_title);
        strategyTitleTv = findView(R.id.tv_strategy_title);
        tabLayout = findView(R.id.tbl_sciencs);
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This uses the same toolbar offset as the scroll listener so the two agree on
                // where each section starts. It scrolls only when the current position is outside
                // the chosen section's range, which keeps the scroll listener's own selections
                // from causing a jump.
                int headerHeight = barLayout.getTop() + toolbar.getMeasuredHeight();
                int totalScrollY = contentScrollView.getScrollY() + headerHeight;
                if (tab.getTag().equals("1")) {
                    if (totalScrollY < ticketLayout.getTop() + ticketTitleTv.getTop() || totalScrollY >= strategyLayout.getTop() + strategyTitleTv.getTop()) {
                        // The target puts the section title just under the toolbar. For example, a
                        // title at 2000 with a 150px header gives scrollTo 1850.
                        contentScrollView.scrollTo(0, ticketLayout.getTop() + ticketTitleTv.getTop() - headerHeight);
                    }
                } else if (tab.getTag().equals("2")) {
                    if (totalScrollY < strategyLayout.getTop() + strategyTitleTv.getTop() || totalScrollY >= travelLayout.getTop() + travelTitleTv.getTop()) {
                        contentScrollView.scrollTo(0, strategyLayout.getTop() + strategyTitleTv.getTop() - headerHeight);
                    }
                } else if (tab.getTag().equals("3")) {
                    // Travel notes are the last section, so only the lower bound is checked.
                    if (totalScrollY < travelLayout.getTop() + travelTitleTv.getTop())
                        contentScrollView.scrollTo(0, travelLayout.getTop() + travelTitleTv.getTop() - headerHeight);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initLabelList() {
        recommendTv = findView(R.id.tv_recommd);
        labelRecycler = findView(R.id.rv_label);
        labelRecycler.setLayoutManager(new LinearLayoutManager(detailActivity, LinearLayoutManager.HORIZONTAL, false));
        // The label adapter starts with no data, and loadDetail supplies it.
        labelAdapter = new FishLabelArrAdapter(R.layout.item_fish_label_arr, null);
        labelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Labels without content are ignored and leave the selection unchanged. Any other
                // label becomes selected and its HTML replaces what the web view shows.
                if (((FishWebRes.LabelArrBean) labelAdapter.getItem(position)).getContent() != null) {
                    labelAdapter.setSelectPositon(position);
                    WebViewHelper.loadData(infoWebView, ((FishWebRes.LabelArrBean) labelAdapter.getItem(position)).getContent());
                }
            }
        });
        labelRecycler.setAdapter(labelAdapter);
        infoWebView = findView(R.id.wv_info);
        // The web view is set up once here and released in onDestory.
        WebViewHelper.initWebViewStting(detailActivity, infoWebView, false);
    }

    private void initTravelsList() {
        loadingMoreView = findView(R.id.load_more_loading_view);
        loadEndView = findView(R.id.load_more_load_end_view);
        travelsAdapter = new TravelsListAdapter(null);
        travelsAdapter.setListener(new NineGridlayout.ItemClickListener() {
            //图片点击
            @Override
            public void onClick(int index, ArrayList<String> picList) {
                // Created lazily on the first image tap and reused for later taps.
                if (listDialog == null) {
                    listDialog = new BigImageDialog(detailActivity);
                }
                listDialog.showListString(picList, index);
            }
        });
        travelsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the row position and uses request code 200 so onActivityResult can patch
                // this row. The analytics event name carries the position.
                TravelsListBean item = (TravelsListBean) travelsAdapter.getData().get(position);
                Intent intent = new Intent(detailActivity, TravelsDetailActivity.class);
                intent.putExtra("id", item.getArt_id());
                intent.putExtra("position", position);
                detailActivity.startActivityForResult(intent, 200);
                MobclickAgent.onEvent(detailActivity, String.format("scenicdetail_click_travel_item_%d", position));
            }
        });
        travelsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.likeTx) {
                    // Without a login, the user is sent to LoginActivity. Otherwise the request
                    // asks for the opposite of the current like state, and local state, count and
                    // toast change only after it succeeds.
                    if (AppPrefs.getInstance().getIsLogin()) {
                        TravelsListBean itemBean = (TravelsListBean) travelsAdapter.getData().get(position);
                        RxHelper.getObservable(ApiClient.getApiService().businessWantGo(itemBean.getArt_id(), 2,
                                itemBean.getIs_like() == 1 ? 0 : 1))
                                .subscribe(new HttpObserver<JSONObject>(detailActivity, false) {
                                    @Override
                                    public void onHandleSuccess(JSONObject s) {
                                        if (itemBean.getIs_like() == 1) {
                                            itemBean.setIs_like(0);
                                            itemBean.setFav_num(itemBean.getFav_num() - 1);
                                            ToastUtils.showToast("已取消");
                                        } else {
                                            itemBean.setIs_like(1);
                                            itemBean.setFav_num(itemBean.getFav_num() + 1);
                                            ToastUtils.showToast("已喜欢");
                                        }
                                        // The payload 1 asks the adapter for a partial rebind of
                                        // just this row.
                                        travelsAdapter.notifyItemChanged(position, 1);
                                    }
                                });
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                }

            }
        });
        // The loader is bound to the scroll view and the travel adapter. For each page index i, it
        // fetches the travel notes for this spot's cid.
        travelsLoader = new PageLoader<TravelsListBean>(detailActivity.findViewById(R.id.contentNS), travelsAdapter) {
            @Override
            public Observable<List<TravelsListBean>> getHttpListObservable(int i) {
                return RxHelper.getObservable(ApiClient.getApiService().getTravelsList(getCid(), i,
                        "1", null, null))
                        .flatMap(result -> {
                            // A null, empty or short page marks the end of the list. For example,
                            // 7 items with a page_limit of 10 shows the end marker.
                            if (result.getData().getList() == null || result.getData().getList().isEmpty() ||
                                    (result.getData().getList().size() < result.getData().getPage_limit())) {
                                detailActivity.showView(loadEndView);
                                detailActivity.hidenView(loadingMoreView);
                            }
                            // The first response decides whether the travel tab and section
                            // appear. This runs before the status check, so an error response
                            // without a list also hides the section.
                            if (!travelsTabAdded) {
                                travelsTabAdded = true;
                                if (result.getData().getList() != null && !result.getData().getList().isEmpty()) {
                                    tabLayout.addTab(tabLayout.newTab().setText("微游记").setTag("3"));
                                    detailActivity.showView(travelLayout);
                                } else {
                                    detailActivity.hidenView(travelLayout);
                                }
                            }
                            // A status other than 1 becomes an ApiException, so the loader's
                            // failure path runs.
                            if (result.getStatus() != 1) {
                                return Observable.<List<TravelsListBean>>error(
                                        new ApiException(result.getStatus(), result.getMsg()));
                            }
                            // The emission runs on the main thread because it changes view
                            // visibility. It also hands page_limit to the loader through
                            // setPageSize.
                            return Observable.create((ObservableOnSubscribe<List<TravelsListBean>>) emitter -> {
                                if (result.getData().getList() != null && !result.getData().getList().isEmpty()) {
                                    travelsLoader.getRecyclerView().setVisibility(View.VISIBLE);
                                }
                                setPageSize(result.getData().getPage_limit());
                                emitter.onNext(result.getData().getList());
                                emitter.onComplete();
                            }).subscribeOn(AndroidSchedulers.mainThread())
                                    .observeOn(AndroidSchedulers.mainThread());
                        });
            }

            @Override
            protected View createEmptyView() {
                // No empty view is used. onLoadFinished decides whether the travel section is
                // visible.
                return null;
            }

            @Override
            protected void onLoadStarted() {
                super.onLoadStarted();
                // The loading marker replaces the end marker while a page is being fetched.
                detailActivity.showView(loadingMoreView);
                detailActivity.hidenView(loadEndView);
            }

            @Override
            protected void onLoadFailed() {
                super.onLoadFailed();
                // A failed load marks the adapter's load-more as failed and hides both footer
                // markers.
                travelsAdapter.loadMoreFail();
                detailActivity.hidenView(loadingMoreView);
                detailActivity.hidenView(loadEndView);
            }

            @Override
            protected void onLoadFinished() {
                super.onLoadFinished();
                // After every load, this closes the scroll view's load-more state and shows the
                // travel section only if the adapter holds data.
                contentScrollView.finishLoadMore();
                if (travelsAdapter.getData().isEmpty()) {
                    detailActivity.hidenView(travelLayout);
                } else {
                    detailActivity.showView(travelLayout);
                }
            }
        };
        // The adapter's own load-more is off because paging is driven by the scroll view's bottom
        // callback.
        travelsAdapter.setEnableLoadMore(false);
    }

    private void initTicketList() {
        ticketRecycler = findView(R.id.rvTicket);
        ticketRecycler.setLayoutManager(new LinearLayoutManager(detailActivity));
        ticketAdapter = new ScienceArroundTickerAdapter(R.layout.item_science_arround_ticket, null);
        ticketAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(detailActivity, TicketDetailsActivity.class);
                // Opens the ticket screen for the tapped goods id.
                intent.putExtra("id", ticketAdapter.getData().get(position).getGoods_id());
                detailActivity.startActivity(intent);
            }
        });
        ticketRecycler.setAdapter(ticketAdapter);
    }

    @Override
    public void loadDetail(BusinessDetail businessDetail) {
        super.loadDetail(businessDetail);
        // Any exception here, such as a null business or distance, is printed, and the remaining
        // steps are skipped, including the travel refresh.
        try {
            // The nearby-recommendation label, with its count, is shown only when the count is
            // above zero.
            if (businessDetail.getCount() > 0) {
                recommendTv.setText("周边推荐 " + businessDetail.getCount());
                detailActivity.showView(recommendTv);
            } else {
                detailActivity.hidenView(recommendTv);
            }
            labelView.setLabels(businessDetail.getBusiness().getC_label());
            if (!TextUtils.isEmpty(businessDetail.getBusiness().getPlay_time()))
                playTimeTv.setText("建议游玩 " + businessDetail.getBusiness().getPlay_time());
            else
                playTimeTv.setVisibility(View.GONE);
            if (distanceTv.getVisibility() != View.VISIBLE) distanceTv.setVisibility(View.VISIBLE);
            // A distance of "-1" means location is off, and a location-disabled message is shown
            // instead of the distance.
            if (businessDetail.getBusiness().getDistance().equals("-1")) distanceTv.setText("未开启定位");
            else
                distanceTv.setText("距我" + businessDetail.getBusiness().getDistance());
            titleTv.setText(detail.getBusiness().getC_name());
            ticketAdapter.setNewData(businessDetail.getGoods());
            // The tickets tab "1" is added only when there are goods. It is added before the guide
            // tab, and the travel tab comes last from the refresh below, so the tab order follows
            // the page order.
            if (businessDetail.getGoods() != null && businessDetail.getGoods().size() > 0) {
                tabLayout.addTab(tabLayout.newTab().setText("门票").setTag("1"));
                detailActivity.showView(ticketRecycler);
                // With more than one ticket, an expand footer is added once. Later loads update
                // the count on the existing footer, which is taken to be the footer layout's first
                // child. A single ticket removes the footer.
                if (businessDetail.getGoods().size() > 1) {
                    if (ticketAdapter.getFooterLayoutCount() == 0) {
                        FooterBusinessTicketView footerView = new FooterBusinessTicketView(detailActivity);
                        footerView.setItemCount(businessDetail.getGoods().size());
                        footerView.setOnExpendChangeListener((boolean isExpend) -> {
                            setTicketExpand(isExpend);
                        });
                        ticketAdapter.addFooterView(footerView);
                    } else {
                        ((FooterBusinessTicketView) ticketAdapter.getFooterLayout().getChildAt(0)).setItemCount(businessDetail.getGoods().size());
                    }
                } else {
                    ticketAdapter.removeAllFooterView();
                }
                // Each load starts the ticket list collapsed.
                ticketAdapter.setExpend(false);
            } else {
                detailActivity.hidenView(ticketRecycler);
                detailActivity.hidenView(ticketLayout);
            }
            // The guide tab "2" is always added, because the guide section always has content to
            // show.
            tabLayout.addTab(tabLayout.newTab().setText("游玩攻略").setTag("2"));
            labelAdapter.setNewData(businessDetail.getLabel_arr());
            // When labels exist, the first one is selected and its content is shown. Otherwise the
            // label row is hidden and the business graphic HTML is shown instead.
            if (labelAdapter.getData().size() > 0) {
                labelAdapter.setSelectPositon(0);
                detailActivity.showView(labelRecycler);
                WebViewHelper.loadData(infoWebView, ((FishWebRes.LabelArrBean) labelAdapter.getItem(0)).getContent());
            } else {
                detailActivity.hidenView(labelRecycler);
                WebViewHelper.loadData(infoWebView, businessDetail.getBusiness().getGraphic());
            }
            // Travel notes are reloaded from the first page on every detail load, which is also
            // when tab "3" can be added.
            travelsLoader.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置是否显示更多门票
    private void setTicketExpand(boolean isExpend) {
        // Called by the ticket footer, this forwards its expanded or collapsed state to the
        // adapter.
        if (isExpend) {
            ticketAdapter.setExpend(true);
        } else {
            ticketAdapter.setExpend(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 200 is the return from the travel detail screen opened by a travel row. A position
        // of -1 means no row is given.
        if (requestCode == 200) {
            if (resultCode == detailActivity.RESULT_OK) {
                int position = data.getIntExtra("position", -1);
                if (position > -1) {
                    TravelsListBean itemBean = (TravelsListBean) travelsAdapter.getData().get(position);
                    int islike = data.getIntExtra("islike", 0);
                    int commentNum = data.getIntExtra("commentNum", 0);
                    // The comment count is overwritten only when the returned value is positive.
                    if (commentNum > 0) {
                        itemBean.setComment_num(commentNum);
                    }
                    // The like count changes only if the like state actually changed. A decrement
                    // stops at 0, so unliking with a count of 0 leaves it at 0.
                    if (islike != itemBean.getIs_like()) {
                        itemBean.setIs_like(islike);
                        if (islike == 1) {
                            itemBean.setFav_num(itemBean.getFav_num() + 1);
                        } else {
                            itemBean.setFav_num(itemBean.getFav_num() - 1 >= 0 ? itemBean.getFav_num() - 1 : 0);
                        }
                    }
                    travelsAdapter.notifyItemChanged(position, 1);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The recommendation row opens the nearby list only after the detail is loaded. The intro
        // link and the mask both open the intro page.
        switch (view.getId()) {
            case R.id.rl_recommd:
                if (detail != null) {
                    Intent intent = new Intent(detailActivity, ScienceArroundActiviy.class);
                    intent.putExtra("cid", getCid());
                    intent.putExtra("title", detail.getBusiness().getC_name());
                    detailActivity.startActivity(intent);
                }
                break;
            case R.id.tv_look_info:
            case R.id.view_mask:
                openIntroPage();
                break;
        }
    }

    //打开景点更多介绍
    private void openIntroPage() {
        if (detail == null) {
            return;
        }
        // The selected label becomes the intro page's tag. A negative position passes a null tag.
        int position = labelAdapter.getSelectPositon();
        String label = null;
        if (position > -1)
            label = ((FishWebRes.LabelArrBean) labelAdapter.getData().get(position)).getLabel();
        Intent intent = new Intent(detailActivity, FishWebViewActivity.class);
        intent.putExtra("title", "景点介绍");
        intent.putExtra("id", businessId);
        intent.putExtra("tag", label);
        // The photo grade of the business is passed as the page type.
        intent.putExtra("type", detail.getBusiness().getPhoto_grade());
        detailActivity.startActivity(intent);
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Runs after the base teardown to release the web view set up in initLabelList.
        WebViewHelper.destory(infoWebView);
    }
}
