/*
 * Home screen fragment with a search entry, a toolbar showing station and weather, a horizontal
 * hot-word list and a vertical recommendation list. onSuccessListener parses the response's "data"
 * into HomeData, and bindHomeData fills the toolbar, the search hint and the items list shared
 * with recommendAdapter. Tapping a recommendation opens a target screen chosen by item type and,
 * for ads, by module and parameters. The background bar turns on or off as the scroll position
 * crosses a threshold. That threshold is measured from the toolbar after its first layout, and the
 * scroll listener is attached only after it is set.
 */
package com.bramelor.tourism.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.BusinessDetailActivity;
import com.bramelor.tourism.activity.home.BuyFoodActivity;
import com.bramelor.tourism.activity.home.ReservationsActivity;
import com.bramelor.tourism.activity.home.SearchActivity;
import com.bramelor.tourism.activity.home.SpecialTopicPageActivity;
import com.bramelor.tourism.adapter.HomeLabelAdapter;
import com.bramelor.tourism.adapter.HomeRecommendAdapter;
import com.bramelor.tourism.base.BaseFragment;
import com.bramelor.tourism.base.WebViewActivity;
import com.bramelor.tourism.bean.HomeData;
import com.bramelor.tourism.bean.HomeLabelBean;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.util.DensityUtils;
import com.bramelor.tourism.widget.HomeToolBar;
import com.bramelor.tourism.widget.MyNestedScrollView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment1 extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener, HomeToolBar.OnToolBarClickListener, MyNestedScrollView.ScrollChangedListener {

    /**
     * Shared with recommendAdapter: bindHomeData clears the list and refills it with ads first,
     * then business items.
     */
    private List<HomeLabelBean.HomeBean> items = new ArrayList<>(); //所有数据

    /**
     * Stays 0 until the first layout sets it to the toolbar height minus 80dp. For example, a
     * 300px toolbar at density 3 gives 300 - 240 = 60.
     */
    private int scrollThreshold = 0; // 滑动距离
    /**
     * Points to this fragment and is registered on scrollView only after scrollThreshold has been
     * computed.
     */
    private MyNestedScrollView.ScrollChangedListener scrollListener; // 滑动监听
    /**
     * weather and station are null until bindHomeData runs, and onTemperature does nothing while
     * either is null.
     */
    private HomeData.Weather weather; // 天气
    private HomeData.Station station; //车站

    private TextView searchHintText;
    private MyNestedScrollView scrollView;
    private SwipeRefreshLayout swipeLayout; // 刷新
    private RelativeLayout   searchButton; //搜索按钮
    private LinearLayout bgLayout; //布局背景
    private RecyclerView     recommendList,labelList; //推荐列表
    private HomeRecommendAdapter recommendAdapter; //推荐适配器
    private HomeToolBar toolBar; //工具栏
    private HomeData homeData; //数据
    private HomeLabelAdapter labelAdapter;

    @Override
    protected void loadData() {
    }

    /**
     * Dereferences homeData.getStation() directly, so the parsed data must contain a station. The
     * station id is also persisted through AppPrefs.
     */
    private void bindHomeData() {
        // 绑定首页数据
        toolBar.setSearchHint("大家都在搜：" + homeData.getDefault_kwd());
        searchHintText.setHint("大家都在搜：" + homeData.getDefault_kwd());
        station = homeData.getStation();
        weather = homeData.getWeather();
        toolBar.setAddress(homeData.getStation().getStation_name());
        toolBar.setTemperature(homeData.getWeather());
        AppPrefs.getInstance().saveStation( homeData.getStation().getStation_id());


        // The list is always cleared, and it is refilled and notified only when ads or business
        // items exist.
        items.clear();
        if (!homeData.getBusiness().isEmpty() || !homeData.getAds().isEmpty()) {
            items.addAll(homeData.getAds());
            items.addAll(homeData.getBusiness());
            recommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_1, container, false);
    }

    @Override
    protected void bindViews(View rootView) {
        bgLayout = rootView.findViewById(R.id.layoutBg);
        searchButton = rootView.findViewById(R.id.search_icon_button);
        searchButton.setOnClickListener(this);
        scrollView = rootView.findViewById(R.id.scrollView);
        toolBar = rootView.findViewById(R.id.homeToolBar);
        toolBar.setClick(this);
        searchHintText = rootView.findViewById(R.id.searchHintText);
        recommendList = rootView.findViewById(R.id.recommendList);
        labelList = rootView.findViewById(R.id.labelList);
        // Hot words scroll horizontally and recommendations vertically. Nested scrolling is
        // disabled on the recommendation list so it moves with the outer scroll view.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager manager1 = new LinearLayoutManager(getContext());
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        recommendList.setLayoutManager(manager1);
        labelList.setLayoutManager(manager);
        recommendList.setNestedScrollingEnabled(false);

        // 初始化监听
        scrollListener = this;
        // The toolbar is measured because its height sets where the background bar appears.
        initListeners(this.toolBar);

        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);

        labelAdapter = new HomeLabelAdapter();
        labelAdapter.openLoadAnimation(3);
        labelList.setAdapter(labelAdapter);
        // Each hot word opens the search screen with the word passed under "bean".
        labelAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getContext(), SearchActivity.class);
            HomeData.HotWord hotWord = (HomeData.HotWord) adapter.getItem(position);
            intent.putExtra("bean",hotWord.getWord());
            startActivity(intent);
        });

        // 推荐列表
        recommendAdapter = new HomeRecommendAdapter(items);
        recommendList.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initArgs(Bundle extras) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onSuccessListener(JSONObject response, int requestType, int msg) {
        // Only the "data" object of the response is parsed.
        homeData = JSON.toJavaObject(response.getJSONObject("data"), HomeData.class);
        bindHomeData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HomeData.HomeItem item = (HomeData.HomeItem) adapter.getItem(position);
        Intent intent = null;
        // Item type 2 is a business entry opened as a scenic detail; every other type is cast to
        // an ad item.
        if (item.getItemType() == 2) {
            HomeData.BusinessItem businessItem = (HomeData.BusinessItem) item;
            intent = new Intent(getContext(), BusinessDetailActivity.class);
            intent.putExtra("bean", HomeTypeEnum.SCENIC_TYPE);
            intent.putExtra("id", businessItem.getC_id());
        } else {
            HomeData.AdItem adItem = (HomeData.AdItem) item;
            // Modules not listed here leave intent null, so the tap does nothing.
            switch (adItem.getOpen_app().getModule()) {
                case "goods_info": // 商品类型
                    String contentType = adItem.getOpen_app().getParams().getType(); //类型

                    String contentCid = adItem.getOpen_app().getParams().getCid(); // 类型对应 id
                    // Type "1" and unlisted types open nothing; type "3" also passes the type
                    // string under "data".
                    switch (contentType) {
                        case "1":
                            break;
                        case "2":// 旅游产品
                            intent = new Intent(getContext(), ReservationsActivity.class);
                            intent.putExtra("id", contentCid);
                            break;
                        case "3":// 优惠美食
                            intent = new Intent(getContext(), BuyFoodActivity.class);
                            intent.putExtra("id", contentCid);
                            intent.putExtra("data", contentType);
                            break;
                    }
                    break;
                case "business_info": // 商家信息类型
                    String cid = adItem.getOpen_app().getParams().getCid();
                    // business_info, special_info and web open a screen only when their parameter
                    // is non-empty.
                    if (!TextUtils.isEmpty(cid)) {
                        intent = new Intent(getContext(), BusinessDetailActivity.class);
                        intent.putExtra("bean", HomeTypeEnum.SCENIC_TYPE);
                        intent.putExtra("id", cid);
                    }
                    break;
                case "special_info": // 专题页列表
                    String special_id = adItem.getOpen_app().getParams().getSpecial_id();
                    if (!TextUtils.isEmpty(special_id)) {
                        intent = new Intent(getContext(), SpecialTopicPageActivity.class);
                        intent.putExtra("id", special_id);
                    }
                    break;
                case "web": // 外部链接
                    String url = adItem.getOpen_app().getParams().getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        intent = new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("web_url", url);
                    }

                    break;
            }
        }
        if (intent != null) startActivity(intent);
    }


    @Override
    public void onScrollChanged(MyNestedScrollView scrollView, int x, int y, int oldX, int oldY) {
        // At or past the threshold the bar shows white, and below it the bar is hidden. With a
        // threshold of 60, y = 60 shows the bar and y = 59 hides it.
        if (y >= scrollThreshold) {
            bgLayout.setVisibility(View.VISIBLE);
            bgLayout.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            bgLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            bgLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 设置滚动监听
     */
    public void initListeners(View tabView) {
        ViewTreeObserver viewTreeObserver = tabView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the threshold is computed once, after the
                // view has a real height.
                tabView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollThreshold = tabView.getHeight() - DensityUtils.dp2px(getContext(), 80.0F); // 滚动距离
                // 在 scrollThreshold 赋值之后再设置滑动监听
                if (scrollListener != null && scrollView != null)
                    scrollView.setScrollViewListener(scrollListener);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the search icon button is handled; clicks on other views are ignored.
        switch (v.getId()) {
            case R.id.search_icon_button://搜索按钮
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
        }
    }


    @Override
    public void onRefresh() {
        // Refresh delegates to loadData, whose body in this class is empty.
        loadData();
    }


    @Override
    public void onSwitchCity(String city) {

    }

    @Override
    public void onTemperature() {
        if (weather == null || station == null) return;
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        // Opens the weather link in the web view, titled with the station name followed by "的天气".
        intent.putExtra("web_url", weather.getLink() + "");
        intent.putExtra("web_title", station.getStation_name() + "的天气");
        startActivity(intent);
    }

    @Override
    public void onSearch() {
        startActivity(new Intent(getContext(), SearchActivity.class));
    }
}
