/*
 * Lists scenic spots around the user's current station. The list can be narrowed by tag, sort
 * order, distance range and a take checkbox. PageLoader asks fetchScenicList for each page, and
 * that request reads the shared filter fields labelWord, orderKey, distanceRange and onlyTake.
 * Every filter change writes those fields and then calls pageLoader.refresh. Most controls exist
 * twice, a main copy and an Alt copy in the bar shown once the app bar has fully collapsed; the
 * AppBarLayout offset decides which bar is visible. initView must run before initData, because
 * initData uses the views and pageLoader.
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
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.enums.LabeledValue;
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

public class PeripheryActivity extends BaseActivity<EmptyPresenterJ> implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Carries the tag list as a Parcelable ArrayList. initData inserts a "全部" tag at index 0, so
     * the intent's "bean" index counts that inserted tag.
     */
    public static final String EXTRA_LABELS = "labels";
    private View titleBarLayout;
    private List<HomeRes.TagsBean> tags;
    private RecyclerView labelList;
    private PeripheryLabelAdapter labelAdapter;
    /**
     * Sent as the keyword. fetchScenicList rewrites "全部" to an empty string in this field.
     */
    private String labelWord;
    private PageLoader<SearchScienceBean.ListBean> pageLoader;
    private SearchScienceAdapter scenicAdapter;
    private AppBarLayout appBar;
    /**
     * Each pair is the main view and its copy in the collapsed bar; the apply methods update both.
     */
    private TextView orderLabel, orderLabelAlt;
    private TextView disLabel, disLabelAlt;
    private TMCheckBox takeCb, takeCbAlt;
    private ImageView topIv;

    private SearchScienceLabelPop orderPop;
    private SearchScienceLabelPop disPop;
    private boolean onlyTake;
    private View searchBarLayout, searchBarLayoutAlt;

    /**
     * Each key is sent as the sort order. The last entry, "all", is the default that initData
     * selects, which matches orderKey's initial value.
     */
    private List<LabeledValue> orderFilters = Arrays.asList(new LabeledValue<>("dis", "距离最近"),
            new LabeledValue<>("score", "评分最高"),
            new LabeledValue<>("all", "综合排序"));
    private List<LabeledValue> disFilters = new ArrayList<>();

    private String orderKey = "all";
    /**
     * Holds [min, max]. The pop entries map "<50km" to 50000, so the units are metres; [0,
     * MAX_VALUE] means no distance limit.
     */
    private Integer[] distanceRange = new Integer[]{0, Integer.MAX_VALUE};

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_periphery);
    }

    @Override
    protected void initView() {
        topIv = findViewById(R.id.topIv);

        findViewById(R.id.homeLogoIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        scenicAdapter = new SearchScienceAdapter(R.layout.item_home_business, null);
        scenicAdapter.openLoadAnimation(3);
        scenicAdapter.setOnItemClickListener(this);
        // Each page request is delegated to fetchScenicList, so a refresh always uses the current
        // filter fields.
        pageLoader = new PageLoader<SearchScienceBean.ListBean>(findViewById(R.id.coordinatorLayout),
                scenicAdapter) {
            @Override
            public Observable<List<SearchScienceBean.ListBean>> getHttpListObservable(int pageIndex) {
                return fetchScenicList(pageIndex);
            }
        };
        pageLoader.getRecyclerView().addItemDecoration(new DividerItemDecoration2(-1,
                getResources().getDimensionPixelOffset(
                        R.dimen.margin_24)));
        appBar = findViewById(R.id.appbar);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fully collapsed when the offset's magnitude reaches the total scroll range. For
                // example, with a range of 300, an offset of -300 shows the Alt search bar and
                // hides the title bar.
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    toggleTitleBar(true);
                } else {
                    toggleTitleBar(false);
                }
            }
        });

        searchBarLayout = findViewById(R.id.searBarLayout);
        searchBarLayoutAlt = findViewById(R.id.searBarLayout1);
        titleBarLayout = findViewById(R.id.title_2);

        takeCb = findViewById(R.id.takeCb);
        takeCb.enableAnim();
        takeCb.setOnCheckedChangeListener(new TMCheckBox.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(TMCheckBox compoundButton, boolean checked) {
                // Refreshes only on a real change to onlyTake.
                if (onlyTake != checked) {
                    onlyTake = checked;
                    pageLoader.refresh();
                }
            }
        });
        takeCbAlt = findViewById(R.id.takeCb1);
        takeCbAlt.enableAnim();
        takeCbAlt.setOnCheckedChangeListener(new TMCheckBox.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(TMCheckBox compoundButton, boolean checked) {
                if (onlyTake != checked) {
                    onlyTake = checked;
                    // Syncs the main checkbox. Its own listener then sees onlyTake already equal
                    // to checked, so only one refresh happens.
                    takeCb.setChecked(checked);
                    pageLoader.refresh();
                }
            }
        });

        orderLabel = findViewById(R.id.orderTv);
        orderLabelAlt = findViewById(R.id.orderTv1);
        disLabel = findViewById(R.id.disTv);
        disLabelAlt = findViewById(R.id.disTv1);
        labelList = findViewById(R.id.labelList);

        labelList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        topIv.setOnClickListener(this);
        orderLabel.setOnClickListener(this);
        orderLabelAlt.setOnClickListener(this);

        disLabel.setOnClickListener(this);
        disLabelAlt.setOnClickListener(this);

        findViewById(R.id.searchView).setOnClickListener(this);
    }

    private void toggleTitleBar(boolean visible) {
        // Checks the current visibility before setting it, because onOffsetChanged fires on every
        // scroll step.
        if (visible) {
            if (searchBarLayoutAlt.getVisibility() != View.VISIBLE) {
                searchBarLayoutAlt.setVisibility(View.VISIBLE);
            }

            if (titleBarLayout.getVisibility() != View.GONE) {
                titleBarLayout.setVisibility(View.GONE);
            }

        } else {

            if (searchBarLayoutAlt.getVisibility() != View.GONE) {
                searchBarLayoutAlt.setVisibility(View.GONE);
            }
            if (titleBarLayout.getVisibility() != View.VISIBLE) {
                titleBarLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void getDataFromServer() {
        pageLoader.refresh();
    }

    @Override
    protected void initData() {
        // Requires the labels extra; the returned list is changed in place by the insert below.
        tags = getIntent().getParcelableArrayListExtra(EXTRA_LABELS);
        tags.add(0, new HomeRes.TagsBean("全部"));
        int selectedPos = getIntent().getIntExtra("bean", 0);
        labelWord = tags.get(selectedPos).getWord();
        // Falls back to the word of the inserted "全部" tag when the selected tag's word is empty.
        if (TextUtils.isEmpty(labelWord)) {
            labelWord = tags.get(0).getWord();
        }
        // Must run before the selection calls below, which use orderPop, disPop and disFilters.
        initFilterPops();

        labelAdapter = new PeripheryLabelAdapter(tags);
        labelAdapter.openLoadAnimation(3);
        labelAdapter.setSelectPos(selectedPos);
        labelList.setAdapter(labelAdapter);
        labelList.scrollToPosition(selectedPos);
        labelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the tag that is already selected does nothing; any other tag updates the
                // selection and the word, then reloads.
                if (position == labelAdapter.getSelectPos()) {
                    return;
                }
                HomeRes.TagsBean item = (HomeRes.TagsBean) labelAdapter.getItem(position);
                labelAdapter.setSelectPos(position);
                labelWord = item.getWord();
                pageLoader.refresh();
            }
        });

        // Sets the default sort (last entry) and distance (first entry) on the labels and pops
        // without a request; getDataFromServer then loads the first page.
        orderPop.setSelectPosition(orderFilters.size() - 1);
        applyOrderFilter(orderFilters.get(orderFilters.size() - 1));
        disPop.setSelectPosition(0);
        applyDisFilter(disFilters.get(0));

        getDataFromServer();
    }

    private void initFilterPops() {
        orderPop = new SearchScienceLabelPop(this, orderFilters);
        orderPop.setOnItemCheckListener(this::onOrderSelected);
        // Entry "0" covers any distance and names the cached station, defaulting to "重庆". Each
        // later entry holds a range such as "50km~150km" → [50000, 150000].
        disFilters.add(0,
                new LabeledValue<>("0",
                        "距离不限（" + PrefsStore.readValue("cache_station_name",
                                "重庆") + "周边）",
                        new Integer[]{0, Integer.MAX_VALUE}));
        disFilters.addAll(Arrays.asList(
                new LabeledValue<>("1", "<50km", new Integer[]{0, 50000}),
                new LabeledValue<>("2", "50km~150km", new Integer[]{50000, 150000}),
                new LabeledValue<>("3", ">150km", new Integer[]{150000, Integer.MAX_VALUE})));

        disPop = new SearchScienceLabelPop(this, disFilters);
        disPop.setOnItemCheckListener(this::onDisSelected);
    }

    /**
     * Pop callback: stores the chosen sort and reloads the list.
     */
    private void onOrderSelected(LabeledValue filter) {
        applyOrderFilter(filter);
        pageLoader.refresh();
    }

    /**
     * Pop callback: stores the chosen distance range and reloads the list.
     */
    private void onDisSelected(LabeledValue value) {
        applyDisFilter(value);
        pageLoader.refresh();
    }

    private void applyOrderFilter(LabeledValue value) {
        orderKey = value.getKey();
        orderLabel.setText(value.getDisplayName());
        orderLabel.setTextColor(getResources().getColor(R.color.theme_color));
        orderLabelAlt.setText(value.getDisplayName());
        orderLabelAlt.setTextColor(getResources().getColor(R.color.theme_color));
    }

    private void applyDisFilter(LabeledValue value) {
        // The entry's value must be an Integer[]; every disFilters entry supplies one. Key "0"
        // shows the short "范围不限" label on the bar instead of the longer station text.
        distanceRange = (Integer[]) value.getValue();
        String label = "0".equals(value.getKey()) ? "范围不限" : value.getDisplayName();
        disLabel.setText(label);
        disLabel.setTextColor(getResources().getColor(R.color.theme_color));
        disLabelAlt.setText(label);
        disLabelAlt.setTextColor(getResources().getColor(R.color.theme_color));
    }

    @Override
    public EmptyPresenterJ getPresenter() {
        return null;
    }

    /**
     * Sends the station, tag word, page, sort key, distance bounds and onlyTake as 1 or 0. For
     * example, ">150km" with take checked sends 150000, Integer.MAX_VALUE, 1.
     */
    protected Observable<List<SearchScienceBean.ListBean>> fetchScenicList(final int pageIndex) {
        if (labelWord != null && labelWord.equals("全部")) {
            labelWord = "";
        }
        return RxHelper
                .getObservable(ApiClient.ApiServiceProvider.getApiService().businessAroundsceniclist(
                        AppPrefs.getInstance().getStation(), labelWord, pageIndex, orderKey, distanceRange[0], distanceRange[1], onlyTake ? 1 : 0))
                .map(new Function<BaseResult<SearchScienceBean>, List<SearchScienceBean.ListBean>>() {
                    @Override
                    public List<SearchScienceBean.ListBean> apply(
                            BaseResult<SearchScienceBean> searchScienceBeanBaseResult)
                            throws Exception {
                        // Updates pageLoader's page size from each response's page_limit before
                        // returning that page's list.
                        pageLoader.setPageSize(searchScienceBeanBaseResult.getData().getPage_limit());
                        return searchScienceBeanBaseResult.getData().getList();
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the business detail screen for the tapped item, passing SCENIC_TYPE and the item's
        // c_id.
        Intent intent = new Intent(PeripheryActivity.this, BusinessDetailActivity.class);
        intent.putExtra("bean", HomeTypeEnum.SCENIC_TYPE);
        intent.putExtra("id", scenicAdapter.getItem(position).getC_id());
        startActivity(intent);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.disTv:
            case R.id.disTv1:
                // Anchors the pop under the main search bar while it is visible, and under the Alt
                // bar otherwise; a pop that is already showing is not reopened.
                if (!disPop.isShowing()) {
                    if (searchBarLayout.getVisibility() == View.VISIBLE) {
                        AppUtils.showAsDropDown(disPop, searchBarLayout);
                    } else {
                        AppUtils.showAsDropDown(disPop, searchBarLayoutAlt);
                    }
                }
                break;
            case R.id.orderTv:
            case R.id.orderTv1:
                if (!orderPop.isShowing()) {
                    if (searchBarLayout.getVisibility() == View.VISIBLE) {
                        AppUtils.showAsDropDown(orderPop, searchBarLayout);
                    } else {
                        AppUtils.showAsDropDown(orderPop, searchBarLayoutAlt);
                    }
                }
                break;
            case R.id.searchView:
                startActivity(new Intent(activity, SearchActivity.class));
                break;
            // Expands the app bar and scrolls the list back to its first item.
            case R.id.topIv:
                if (appBar != null) {
                    appBar.setExpanded(true);
                }
                pageLoader.getRecyclerView().scrollToPosition(0);
                break;
            default:
                break;
        }
    }
}
