/*
 * Lists scenic results filtered by a chosen label, a sort order, a distance band and a take-only
 * flag, loaded page by page through PageLoader. Each filter lives in a field: searchWord,
 * orderKey, distanceRange and takeOnly. Any change updates the field and calls listHelper.refresh,
 * which calls fetchPage to send the current fields to searchLabel. The sort, distance and take
 * controls exist twice: once in the expanded header and once in the bar shown when the app bar
 * collapses. Both copies always show the same value. initListener binds the views; initData then
 * builds the popups, applies the default filters and starts the first load.
 */
package com.bramelor.tourism.activity.home;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.PeripheryLabelAdapter;
import com.bramelor.tourism.adapter.SearchScienceAdapter;
import com.bramelor.tourism.bean.HomeRes;
import com.bramelor.tourism.bean.SearchScienceBean;
import com.bramelor.tourism.enums.LabeledValue;
import com.bramelor.tourism.feature.home.scenic.ScenicDetailActivity;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.mvp.BaseActivity;
import com.bramelor.tourism.mvp.presenter.EmptyPresenterJ;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.util.AppUtils;
import com.bramelor.tourism.util.PageLoader;
import com.bramelor.tourism.util.PrefsStore;
import com.bramelor.tourism.view.SearchScienceLabelPop;
import com.bramelor.tourism.widget.DividerItemDecoration2;
import com.bramelor.tourism.widget.TMCheckBox;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 按标签搜索的结果列表界面
 */

public class SearchScienceActivity extends BaseActivity<EmptyPresenterJ> implements BaseQuickAdapter.OnItemClickListener {
    public static final String LABELS_KEY = "labels";
    private AppBarLayout appBar;
    private ImageView topImage;
    private View searchBar;
    private View searchBarCollapsed;
    private TMCheckBox takeCheck, takeCheckBar;
    private TextView orderTv, orderBarTv;
    private SearchScienceLabelPop orderPopup;
    private TextView disTv, disBarTv;
    private SearchScienceLabelPop distancePopup;
    /**
     * These are the order keys sent to the server; the last entry, "all", is the default that
     * initData selects.
     */
    private List<LabeledValue> orderOptions = Arrays.asList(
            new LabeledValue("dis", "距离最近"),
            new LabeledValue("score", "评分最高"),
            new LabeledValue("all", "综合排序")
    );
    /**
     * Filled in goToSettings. Each value holds an Integer pair [min, max] in metres.
     */
    private List<LabeledValue> distanceOptions = new ArrayList<>();
    private String orderKey = "all";
    private RecyclerView labelRecycler;
    private String searchWord;
    private PeripheryLabelAdapter labelAdapter;
    private PageLoader<SearchScienceBean.ListBean> listHelper;
    private SearchScienceAdapter resultAdapter;
    private View titleLayout;
    private List<HomeRes.TagsBean> labelTags;//标签
    /**
     * The lower and upper distance bounds, sent as two request parameters; 0 to Integer.MAX_VALUE
     * means no limit.
     */
    private Integer[] distanceRange = {0, Integer.MAX_VALUE};
    /**
     * Sent as 1 or 0, and shared by both take checkboxes.
     */
    private boolean takeOnly;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_science);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.homeLogoIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        resultAdapter = new SearchScienceAdapter(R.layout.item_home_business, null);
        resultAdapter.openLoadAnimation(3);
        resultAdapter.setOnItemClickListener(this);
        // The loader asks fetchPage for each page number, so every load uses the filter fields as
        // they stand at that moment.
        listHelper = new PageLoader<SearchScienceBean.ListBean>(findViewById(R.id.coordinatorLayout), resultAdapter) {
            @Override
            public Observable<List<SearchScienceBean.ListBean>> getHttpListObservable(int pageNumber) {
                return fetchPage(pageNumber);
            }
        };
        listHelper.getRecyclerView().addItemDecoration(new DividerItemDecoration2(-1,
                getResources().getDimensionPixelOffset(R.dimen.margin_24)));
        appBar = findViewById(R.id.appbar);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The bar counts as collapsed once the offset reaches the full scroll range. With
                // a range of 300 px, an offset of -300 shows the compact search bar and -299 shows
                // the full title.
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    toggleTitleBar(true);
                } else {
                    toggleTitleBar(false);
                }
            }
        });
        topImage = findViewById(R.id.topIv);
        searchBar = findViewById(R.id.searBarLayout);
        searchBarCollapsed = findViewById(R.id.searBarLayout1);
        takeCheck = findViewById(R.id.takeCb);
        takeCheck.enableAnim();
        takeCheck.setOnCheckedChangeListener(new TMCheckBox.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(TMCheckBox checkBox, boolean isChecked) {
                // The two checkboxes mirror each other. takeOnly is updated before the other box
                // is set, so a change echoed back from that box finds the values equal, and the
                // list refreshes once per toggle.
                if (takeOnly!=isChecked){
                    takeOnly=isChecked;
                    takeCheckBar.setChecked(isChecked);
                    listHelper.refresh();
                }
            }
        });
        takeCheckBar = findViewById(R.id.takeCb1);
        takeCheckBar.enableAnim();
        takeCheckBar.setOnCheckedChangeListener(new TMCheckBox.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(TMCheckBox checkBox, boolean isChecked) {
                if (takeOnly!=isChecked){
                    takeOnly=isChecked;
                    takeCheck.setChecked(isChecked);
                    listHelper.refresh();
                }
            }
        });
        orderTv = findViewById(R.id.orderTv);
        orderBarTv = findViewById(R.id.orderTv1);
        disTv = findViewById(R.id.disTv);
        disBarTv = findViewById(R.id.disTv1);
        titleLayout = findViewById(R.id.title_2);
        labelRecycler = findViewById(R.id.labelList);
        labelRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        topImage.setOnClickListener(this);
        orderTv.setOnClickListener(this);
        orderBarTv.setOnClickListener(this);
        disTv.setOnClickListener(this);
        disBarTv.setOnClickListener(this);
        findViewById(R.id.searchView).setOnClickListener(this);
    }
    /**
     * Swaps the compact search bar and the title layout, changing visibility only when it differs.
     */
    private void toggleTitleBar(boolean hasCollapsed) {
        if (hasCollapsed) {
            if (searchBarCollapsed.getVisibility() != View.VISIBLE) {
                searchBarCollapsed.setVisibility(View.VISIBLE);
            }
            if (titleLayout.getVisibility() != View.GONE) {
                titleLayout.setVisibility(View.GONE);
            }
        } else {
            if (searchBarCollapsed.getVisibility() != View.GONE) {
                searchBarCollapsed.setVisibility(View.GONE);
            }
            if (titleLayout.getVisibility() != View.VISIBLE) {
                titleLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getDataFromServer() {
        listHelper.refresh();
    }

    @Override
    protected void initData() {
        // The intent must carry the label list. An extra "all" entry goes in at index 0, so the
        // caller's "bean" position has to count it, and 0 selects that entry.
        labelTags = getIntent().getParcelableArrayListExtra(LABELS_KEY);
        labelTags.add(0, new HomeRes.TagsBean("全部"));
        int startPosition = getIntent().getIntExtra("bean", 0);
        searchWord = labelTags.get(startPosition).getWord();
        // If the chosen label has an empty word, the search falls back to the word of entry 0.
        if (TextUtils.isEmpty(searchWord)) {
            searchWord = labelTags.get(0).getWord();
        }
        // Must run before the defaults below, because it creates both popups and fills
        // distanceOptions.
        goToSettings();
        labelAdapter = new PeripheryLabelAdapter(labelTags);
        labelAdapter.openLoadAnimation(3);
        labelAdapter.setSelectPos(startPosition);
        labelRecycler.setAdapter(labelAdapter);
        labelRecycler.scrollToPosition(startPosition);
        labelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the label that is already selected does nothing, so the list is not
                // reloaded.
                if (position == labelAdapter.getSelectPos()) return;
                HomeRes.TagsBean bean = (HomeRes.TagsBean) labelAdapter.getItem(position);
                labelAdapter.setSelectPos(position);
                searchWord = bean.getWord();
                listHelper.refresh();
            }
        });
        // Sets the defaults: order "all" (index 2 of 3) and distance index 0, no limit. These only
        // set the fields and labels; getDataFromServer then loads the list once.
        orderPopup.setSelectPosition(orderOptions.size() - 1);
        applyOrder(orderOptions.get(orderOptions.size() - 1));
        distancePopup.setSelectPosition(0);
        applyDistance(distanceOptions.get(0));
        getDataFromServer();
    }
    private void goToSettings() {
        SearchScienceActivity activity = this;
        orderPopup = new SearchScienceLabelPop(this, orderOptions);
        orderPopup.setOnItemCheckListener(item -> activity.onOrderSelected(item));
        // The no-limit option goes first, with the cached station name (or the fallback name) in
        // its label. "<10km" maps to 0–10000, so the bounds are in metres.
        distanceOptions.add(0, new LabeledValue("0", "距离不限（距" + PrefsStore.readValue("cache_station_name","重庆") + "）", new Integer[]{0, Integer.MAX_VALUE}));
        distanceOptions.addAll(Arrays.asList(
                new LabeledValue("1", "<10km", new Integer[]{0, 10000}),
                new LabeledValue("2", "10km~20km", new Integer[]{10000, 20000}),
                new LabeledValue("3", ">20km", new Integer[]{20000, Integer.MAX_VALUE})
        ));
        distancePopup = new SearchScienceLabelPop(this, distanceOptions);
        distancePopup.setOnItemCheckListener(item -> activity.onDistanceSelected(item));
    }
    /**
     * Handles a popup choice: applies the value to the field and both label copies, then reloads
     * the list.
     */
    private void onOrderSelected(final LabeledValue value) {
        applyOrder(value);
        listHelper.refresh();
    }
    private void onDistanceSelected(LabeledValue value) {
        applyDistance(value);
        listHelper.refresh();
    }

    private void applyOrder(LabeledValue value) {
        orderKey = value.getKey();
        orderTv.setText(value.getDisplayName());
        orderTv.setTextColor(getResources().getColor(R.color.theme_color));
        orderBarTv.setText(value.getDisplayName());
        orderBarTv.setTextColor(getResources().getColor(R.color.theme_color));
    }
    private void applyDistance(LabeledValue value) {
        // value must hold an Integer[] pair; the no-limit option gives 0 and Integer.MAX_VALUE.
        distanceRange = (Integer[]) value.getValue();
        // Key "0", the no-limit option, shows a short label instead of its long display name.
        String desc = "0".equals(value.getKey()) ? "范围不限" : value.getDisplayName();
        disTv.setText(desc);
        disTv.setTextColor(getResources().getColor(R.color.theme_color));
        disBarTv.setText(desc);
        disBarTv.setTextColor(getResources().getColor(R.color.theme_color));
    }

    protected Observable<List<SearchScienceBean.ListBean>> fetchPage(int pageNumber) {
        // The "all" label is sent as an empty word. The field itself is overwritten, so later
        // pages and refreshes also send "".
        if(searchWord!=null&&searchWord.equals("全部")){
            searchWord="";
        }
        return RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().searchLabel(searchWord, pageNumber, orderKey, distanceRange[0], distanceRange[1], takeOnly?1:0, AppPrefs.getInstance().getStation()))
                .map(new Function<BaseResult<SearchScienceBean>, List<SearchScienceBean.ListBean>>() {
                    @Override
                    public List<SearchScienceBean.ListBean> apply(BaseResult<SearchScienceBean> datas) throws Exception {
                        // Each response sets the loader's page size from page_limit before its
                        // list is returned, so the page size follows the latest response.
                        listHelper.setPageSize(datas.getData().getPage_limit());
                        return datas.getData().getList();
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the scenic detail page for the tapped result's c_id.
        Intent intent=new Intent(this,ScenicDetailActivity.class);
        intent.putExtra("id",resultAdapter.getItem(position).getC_id());
        startActivity(intent);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()){
            case R.id.orderTv:
            case R.id.orderTv1:
                // A popup that is already showing is left alone. Otherwise it drops down under
                // whichever search bar is visible: the full one or the collapsed copy.
                if (!orderPopup.isShowing()) {
                    if (searchBar.getVisibility() == View.VISIBLE) {
                        AppUtils.showAsDropDown(orderPopup, searchBar);
                    } else {
                        AppUtils.showAsDropDown(orderPopup, searchBarCollapsed);
                    }
                }
                break;
            case R.id.disTv:
            case R.id.disTv1:
                if (!distancePopup.isShowing()) {
                    if (searchBar.getVisibility() == View.VISIBLE) {
                        AppUtils.showAsDropDown(distancePopup, searchBar);
                    } else {
                        AppUtils.showAsDropDown(distancePopup, searchBarCollapsed);
                    }
                }
                break;
            // Jumps back to the top by expanding the header and scrolling the list to its first
            // item.
            case R.id.topIv:
                if (appBar != null) {
                    appBar.setExpanded(true);
                }
                listHelper.getRecyclerView().scrollToPosition(0);
                break;
            case R.id.searchView:
                startActivity(new Intent(activity,SearchActivity.class));
                break;
        }
    }

    @Override
    public EmptyPresenterJ getPresenter() {
        return null;
    }
}
