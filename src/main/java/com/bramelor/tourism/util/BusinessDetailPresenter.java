/*
 * Drives the business detail screen: it wires the toolbar, collapsing app bar, labels, distance,
 * info web view and a tabbed goods list, then fills them when loadDetail receives a
 * BusinessDetail. initViews must run before loadDetail, loadError, onStop or onDestory, because
 * those use the view fields it assigns. Two offset listeners on the same app bar share
 * backTipView; together they fade it and recolor the header icons, title and status bar as the
 * banner scrolls away. Goods tabs and their adapters are built together once, in the same order,
 * so a tab's position indexes goodsAdapters, and tapping a row opens the commodity detail screen
 * with that goods id.
 */
package com.bramelor.tourism.util;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.BusinessDetailActivity;
import com.bramelor.tourism.activity.home.CommodityDetailActivity;
import com.bramelor.tourism.adapter.BusinessGoodsAdapter;
import com.bramelor.tourism.base.MyApplication;
import com.bramelor.tourism.bean.BusinessDetail;
import com.bramelor.tourism.common.WebViewHelper;
import com.bramelor.tourism.view.ShareDialog;
import com.bramelor.tourism.widget.BannerView;
import com.bramelor.tourism.widget.LabelView;
import com.bramelor.tourism.widget.MyNestedScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家详情界面
 */

public class BusinessDetailPresenter extends BaseDetailView implements BaseQuickAdapter.OnItemClickListener {
    /**
     * One adapter per non-empty goods category, in the order food, hotel, other; entry i belongs
     * to tab i because loadDetail adds each adapter together with its tab.
     */
    private List<BusinessGoodsAdapter> goodsAdapters = new ArrayList<>();
    private Toolbar toolbar;
    private View phoneGroupView;
    private View centerLineView;
    private AppBarLayout appBarLayout;
    private View gradeView;
    private RecyclerView goodsRecyclerView;
    private TabLayout tabLayout;
    private TextView distanceView;
    private LocationHelper locator;
    private LatLng location;
    private WebView infoWebView;
    private LabelView labelView;
    private MyNestedScrollView scrollView;
    /**
     * Set after the first tab build, so later loadDetail calls refresh the text views without
     * adding duplicate tabs and adapters.
     */
    private boolean dataLoaded;
    private TextView businessTimeView;
    private TextView infoNameView;
    private RelativeLayout businessInfoLayout;
    private View backTipView;
    private ImageView backButton;

    /**
     * The layout is set here, before initViews runs, so every findView call there can find its
     * view.
     */
    public BusinessDetailPresenter(BusinessDetailActivity activity) {
        super(activity);
        activity.setContentView(R.layout.activity_business_detail);
    }

    @Override
    public void initViews() {
        super.initViews();
        //初始化Toolbar
        toolbar = findView(R.id.myToolbar);
        activity.setMDStatus(toolbar);
        phoneGroupView = findView(R.id.phoneGroup);
        centerLineView = findView(R.id.centerLineView);
        // Clicks on the phone group and the grade view are handled by the activity, not by this
        // class.
        phoneGroupView.setOnClickListener(activity);
        backButton = findView(R.id.back_view);
        // The back_view button opens the share dialog; showShareDialog does nothing until a detail
        // with share info has arrived.
        backButton.setOnClickListener(v -> {
            showShareDialog(v);
        });
        appBarLayout = findView(R.id.appbar);
        businessInfoLayout = findView(R.id.business_info_layout);
        backTipView = findView(R.id.backTipView);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fraction of the collapse so far: for example, an offset of -150 with a scroll
                // range of 300 gives 0.5, and full collapse gives 1.
                float alpha = (float) (Math.abs(verticalOffset) * 1.0 / appBarLayout.getTotalScrollRange());
                backTipView.setAlpha(alpha);
                // The tip view is hidden only while the bar is fully expanded; checking the
                // current visibility first avoids setting the same state on every scroll step.
                if (Math.abs(verticalOffset) == 0) {
                    if (backTipView.getVisibility() != View.GONE) {
                        backTipView.setVisibility(View.GONE);
                    }
                } else if (Math.abs(verticalOffset) > 0) {
                    if (backTipView.getVisibility() != View.VISIBLE) {
                        backTipView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        gradeView = findView(R.id.yytdTv);
        gradeView.setOnClickListener(activity);
        businessTimeView = findView(R.id.businessTimeTV);
        labelView = findView(R.id.labelView);
        distanceView = findView(R.id.distanceTv);
        // The helper writes the distance into distanceView; it is started in loadDetail and
        // stopped in onStop.
        locator = new LocationHelper(activity, distanceView);
        infoNameView = findView(R.id.info_name_tv);
        infoWebView = findView(R.id.infoWv);
        WebViewHelper.initWebViewStting(activity, infoWebView);
        tabLayout = findView(R.id.tablayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected position picks the adapter at the same index. Adapters are added to
                // the list before their tab, so the selection fired when the first tab is added
                // already finds its adapter; the null check skips selections made before any
                // detail exists.
                if (businessDetail != null) {
                    goodsRecyclerView.setAdapter(goodsAdapters.get(tab.getPosition()));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
        goodsRecyclerView = findView(R.id.goodsRv);
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Needs appBarLayout, which is assigned above, because it adds a second offset listener to
        // it.
        initScrollEffect();
    }

    private void showShareDialog(View v) {
        if (businessDetail != null && businessDetail.getShare_info() != null) {
            new ShareDialog(activity).setData(businessDetail.getShare_info()).show();
        }
    }

    private ImageView backIcon;
    private ImageView moreIcon;
    private BannerView bannerView;
    private TextView titleView;

    /**
     * On Lollipop and later, lets the layout draw under a transparent status bar. It then adds a
     * listener that fades the header icons from white to a dark tint and fades in the status bar,
     * title and tip view as the banner scrolls away. collectionView comes from the base class;
     * backButton and backTipView are looked up again here.
     */
    private void initScrollEffect() {
        backIcon = findView(R.id.backIcon);
        collectionView = findView(R.id.collectionView);
        backButton = findView(R.id.back_view);
        moreIcon = findView(R.id.view_menu_more);
        backTipView = findView(R.id.backTipView);
        titleView = findView(R.id.tv_title);
        bannerView = findView(R.id.bannerView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                    .SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Switch point is two thirds of the banner height: a 600 px banner gives 400.
                int measuredHeight = (int) (bannerView.getMeasuredHeight() / 1.5f);
                // Past the switch point the header stays in its final dark state, with the status
                // bar at 0.4 opacity (int cast gives 102 of 255).
                if (Math.abs(i) > measuredHeight) {
                    int a = 255;
                    int r = 59;
                    int g = 66;
                    int b = 76;
                    backIcon.setImageTintList(ColorStateList.valueOf(Color.argb(a, r, g, b)));
                    // An item the user has collected keeps a red collection icon once the header
                    // is dark.
                    if (businessDetail != null && businessDetail.getIs_collect() == 1) {
                        collectionView.setImageTintList(ColorStateList.valueOf(Color.RED));
                    } else {
                        collectionView.setImageTintList(ColorStateList.valueOf(Color.argb(a, r, g, b)));
                    }
                    moreIcon.setImageTintList(ColorStateList.valueOf(Color.argb(a, r, g, b)));
                    backButton.setImageTintList(ColorStateList.valueOf(Color.argb(a, r, g, b)));
                    backTipView.setAlpha(1);
                    activity.getWindow().setStatusBarColor(Color.argb((int) (0.4f * 255), r, g, b));
                    titleView.setAlpha(1);
                } else {
                    // The offset is scaled to the switch point: |i| = 200 with a 400 threshold
                    // gives 0.5. The clamp keeps the colour arithmetic below within 0..255.
                    float alpha = Math.abs(i) * 1.0f / measuredHeight;
                    if (alpha > 1) {//不让他大于1
                        alpha = 1;
                    }
                    int a = 255;
                    // Each channel moves linearly from 255 toward the dark tint: at alpha 0.5, r =
                    // 255-98 = 157, g = 255-94 = 161 and b = 255-89 = 166. At alpha 1 the values
                    // are 59, 66 and 76, the same as the collapsed branch, so nothing jumps at the
                    // threshold.
                    int r = 255 - (int) (196 * alpha);
                    int g = 255 - (int) (189 * alpha);
                    int b = 255 - (int) (179 * alpha);
                    backIcon.setImageTintList(ColorStateList.valueOf(Color.argb(a, r, g, b)));
                    if (businessDetail != null && businessDetail.getIs_collect() == 1) {
                        // For a collected item, green and blue fall from 255 to 0 while red stays
                        // at 255, so the icon fades from white to pure red.
                        collectionView.setImageTintList(ColorStateList.valueOf(Color.argb(a, 255, (int) (255 - alpha * (255)), (int) (255 - alpha * (255)))));
                    } else {
                        collectionView.setImageTintList(ColorStateList.valueOf(Color.argb(a, r, g, b)));
                    }
                    moreIcon.setImageTintList(ColorStateList.valueOf(Color.argb(a, r, g, b)));
                    backButton.setImageTintList(ColorStateList.valueOf(Color.argb(a, r, g, b)));
                    // The status bar colour grows from fully transparent black toward the dark
                    // tint, with its alpha tracking the scroll fraction.
                    final int r1 = (int) (alpha * 59);
                    final int g1 = (int) (alpha * 66);
                    final int b1 = (int) (alpha * 76);
                    activity.getWindow().setStatusBarColor(Color.argb((int) (alpha * 255), r1, g1, b1));
                    backTipView.setAlpha(alpha);
                    titleView.setAlpha(alpha);
                }
            }
        });
    }

    /**
     * All filling runs inside one try block: if a field is missing or a coordinate does not parse,
     * the exception is printed and the views after that point keep their previous state.
     */
    @Override
    public void loadDetail(BusinessDetail detail) {
        super.loadDetail(detail);
        try {
            //设置标签
            labelView.setLabels(detail.getBusiness().getC_label());
            // The phone views are only ever made visible here; a later detail without a phone does
            // not hide them again.
            if (!TextUtils.isEmpty(detail.getBusiness().getC_phone())) {
                phoneGroupView.setVisibility(View.VISIBLE);
                centerLineView.setVisibility(View.VISIBLE);
            }
            // A grade of "0" hides the grade view and any other value shows it; a null grade
            // throws into the catch.
            if (!detail.getBusiness().getPhoto_grade().equals("0")) {
                gradeView.setVisibility(View.VISIBLE);
            } else {
                gradeView.setVisibility(View.GONE);
            }
            titleView.setText(businessDetail.getBusiness().getC_name());
            // Coordinates are used only when both are non-empty and positive. Otherwise location
            // keeps its earlier value, null at first, and that value is still passed to the
            // locator.
            if (!TextUtils.isEmpty(detail.getBusiness().getLatitude()) && !TextUtils.isEmpty(detail.getBusiness().getLongitude())
                    && Double.valueOf(detail.getBusiness().getLatitude()) > 0 && Double.valueOf(detail.getBusiness().getLongitude
                    ()) > 0) {
                location = new LatLng(Double.valueOf(detail.getBusiness().getLatitude()), Double.valueOf(detail.getBusiness()
                        .getLongitude()));
            }
            locator.start(MyApplication.getInstance().getLocationService(), location);
            businessTimeView.setText(detail.getBusiness().getBusiness_time());
            if (!TextUtils.isEmpty(detail.getBusiness().getBase_info())) {
                infoWebView.setVisibility(View.VISIBLE);
                infoNameView.setVisibility(View.VISIBLE);
                // The business info is HTML, so it is loaded as page data with no base URL.
                infoWebView.loadDataWithBaseURL(null, detail.getBusiness().getBase_info(), "text/html", "utf-8", null);
            } else {
                infoNameView.setVisibility(View.GONE);
                infoWebView.setVisibility(View.GONE);
            }
            //当基本信息为空时隐藏
            if (TextUtils.isEmpty(detail.getBusiness().getBase_info()) && TextUtils.isEmpty(detail.getBusiness()
                    .getBusiness_time())) {
                businessInfoLayout.setVisibility(View.GONE);
            }
            if (!dataLoaded) {
                BusinessGoodsAdapter adapter;
                if (detail.getFood() != null && detail.getFood().size() > 0) {
                    adapter = new BusinessGoodsAdapter(R.layout.item_business_goods, detail.getFood());
                    adapter.setOnItemClickListener(this);
                    goodsAdapters.add(adapter);
                    // The tab label carries the item count: three food items give "美食(3)".
                    TabLayout.Tab tab = tabLayout.newTab().setText("美食(" + detail.getFood().size() + ")");
                    tabLayout.addTab(tab);
                }
                if (detail.getHotel() != null && detail.getHotel().size() > 0) {
                    adapter = new BusinessGoodsAdapter(R.layout.item_business_goods, detail.getHotel());
                    adapter.setOnItemClickListener(this);
                    goodsAdapters.add(adapter);
                    TabLayout.Tab tab = tabLayout.newTab().setText("住宿(" + detail.getHotel().size() + ")");
                    tabLayout.addTab(tab);
                }
                if (detail.getOther() != null && detail.getOther().size() > 0) {
                    adapter = new BusinessGoodsAdapter(R.layout.item_business_goods, detail.getOther());
                    adapter.setOnItemClickListener(this);
                    goodsAdapters.add(adapter);
                    TabLayout.Tab tab = tabLayout.newTab().setText("其他(" + detail.getOther().size() + ")");
                    tabLayout.addTab(tab);
                }
                dataLoaded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadError() {
        super.loadError();
        // After a failed load the bar is collapsed, so the offset listeners switch the header to
        // its dark state.
        appBarLayout.setExpanded(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is read from the adapter currently attached to the list, which belongs to the
        // selected tab. Its goods id is passed as the "id" extra.
        BusinessDetail.GoodsBean good = (BusinessDetail.GoodsBean) ((BusinessGoodsAdapter) goodsRecyclerView.getAdapter())
                .getData().get(position);
        Intent intent = new Intent(activity, CommodityDetailActivity.class);
        intent.putExtra("id", good.getGoods_id());
        activity.startActivity(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops location updates when the screen stops.
        locator.onStop();
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Releases the info web view together with the screen.
        WebViewHelper.destory(infoWebView);
    }
}
