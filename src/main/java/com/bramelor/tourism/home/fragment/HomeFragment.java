/*
 * Home screen fragment that asks for storage and location permissions, then loads the home payload
 * for the saved station and fills the city label, weather, travel strip and a business list with
 * topic entries mixed in. The last successful payload is kept in homeRes, and several actions wait
 * for it: banner autoplay, opening the city switcher, and the label-based search. Pull-to-refresh,
 * returning from the city switcher and confirming a station switch all call getDataFromServer
 * again. Coupon and birthday dialogs are built here on request, and a successful load also updates
 * the stored station, the cached station name and date markers in preferences.
 */
package com.bramelor.tourism.home.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.BusinessDetailActivity;
import com.bramelor.tourism.activity.home.PeripheryActivity;
import com.bramelor.tourism.activity.home.SearchActivity;
import com.bramelor.tourism.activity.home.SearchScienceActivity;
import com.bramelor.tourism.activity.home.SpecialTopicPageActivity;
import com.bramelor.tourism.activity.home.SubjectListActivity;
import com.bramelor.tourism.activity.home.SwitchCityActivity;
import com.bramelor.tourism.activity.my.MyCouponListActivity;
import com.bramelor.tourism.activity.travels.TravelsDetailActivity;
import com.bramelor.tourism.adapter.HomeBusinessAdapter;
import com.bramelor.tourism.adapter.HomeTravelAdapter;
import com.bramelor.tourism.transform.ScaleTransformer;
import com.bramelor.tourism.base.MyApplication;
import com.bramelor.tourism.bean.CouponListBean;
import com.bramelor.tourism.bean.HomeRes;
import com.bramelor.tourism.data.model.BirthdayAlertParser;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.feature.home.BirthdayPackageDialog;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.mvp.BaseFragment;
import com.bramelor.tourism.util.PrefsStore;
import com.bramelor.tourism.util.DensityUtils;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.view.CustomDialog;
import com.bramelor.tourism.view.MessageDialog;
import com.bramelor.tourism.view.refresh.MySwipeRefreshLayout;
import com.bramelor.tourism.widget.CouponView;
import com.bramelor.tourism.widget.EmptyView;
import com.bramelor.tourism.widget.MyNestedScrollView;
import com.bramelor.tourism.widget.TMBanner;
import com.bramelor.tourism.widget.homelabel.HomeLabelRecler;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.loader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeFragment extends BaseFragment implements MySwipeRefreshLayout.OnRefreshListener {

    private TextView temperatureTv;
    private ImageView weatherIcon;

    private RecyclerView businessRecycler;
    private MyNestedScrollView scrollView;
    private RecyclerView travelRecycler;
    private MySwipeRefreshLayout refreshLayout;

    private View searchLayout;
    private TextView cityTv;
    private TMBanner banner;

    private ImageView titleMoreBtn;
    private View cityBar;

    private HomeLabelRecler labelRecycler;
    private EmptyView emptyView;

    private HomeBusinessAdapter businessAdapter;
    private HomeTravelAdapter travelAdapter;

    /**
     * Null until the first successful load. Error handling reads it to decide whether to show the
     * empty view, so a failed refresh keeps the old content on screen.
     */
    private HomeRes homeRes;

    @Override
    protected void initListener() {

        businessAdapter = new HomeBusinessAdapter(null);
        businessAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        businessAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The business list mixes two entity kinds. Type 2 items are cast to BusinessBean and
            // type 1 items to ScenicZtBean, so the cast must match the type code. Any other type
            // code does nothing on click.
            MultiItemEntity itemEntity = (MultiItemEntity) ((HomeBusinessAdapter) adapter).getItem(position);
            if (itemEntity.getItemType() == 2) {
                Intent intent = new Intent(getActivity(), BusinessDetailActivity.class);
                intent.putExtra("id", ((HomeRes.BusinessBean) itemEntity).getC_id());
                intent.putExtra("bean", HomeTypeEnum.SCENIC_TYPE);
                startActivity(intent);
            } else if (itemEntity.getItemType() == 1) {
                Intent intent = new Intent(getActivity(), SpecialTopicPageActivity.class);
                intent.putExtra("id", ((HomeRes.ScenicZtBean) itemEntity).getSpecial_id());
                intent.putExtra("title", ((HomeRes.ScenicZtBean) itemEntity).getTitle());
                startActivity(intent);
            }
        });
        businessRecycler.setAdapter(businessAdapter);

        travelAdapter = new HomeTravelAdapter(R.layout.item_home_travel, null);
        travelAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(activity, TravelsDetailActivity.class);
            // The item is looked up by click position in travelAdapter's current data. It is valid
            // as long as setNewData replaces the list before the next click.
            intent.putExtra("id", travelAdapter.getData().get(position).getArt_id());
            startActivity(intent);

        });
        travelAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);

        travelRecycler.setAdapter(travelAdapter);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        emptyView = rootView.findViewById(R.id.emptyView);
        emptyView.setEmptyType(16);
        labelRecycler.getAdapter().setOnItemClickListener((adapter, view, position) -> {
            HomeRes.TagsBean tagsBean = (HomeRes.TagsBean) labelRecycler.getAdapter().getItem(position);

            // Works on a copy so the adapter's own data is left as it is. The first tag is dropped
            // from the list that gets passed on, but the position sent below is still the index in
            // the full list.
            List<HomeRes.TagsBean> beans = new ArrayList<>(labelRecycler.getAdapter().getData());
            beans.remove(0);
            if (tagsBean.isLocal()) {
                Intent intent;
                // A parent_id of "0" sends local tags to the subject list without labels. Any
                // other value opens the periphery screen with the trimmed label list. homeRes must
                // already be loaded for this check to run.
                if ("0".equals(homeRes.getCurr_station().getParent_id())) {
                    intent = new Intent(activity, SubjectListActivity.class);
                } else {
                    intent = new Intent(activity, PeripheryActivity.class);
                    intent.putParcelableArrayListExtra("labels",
                            (ArrayList<? extends Parcelable>) beans);
                }
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), SearchScienceActivity.class);
                intent.putExtra("bean", position);
                intent.putParcelableArrayListExtra("labels",
                        (ArrayList<? extends Parcelable>) beans);
                startActivity(intent);
            }

        });

        searchLayout = rootView.findViewById(R.id.searchLayout);
        cityTv = rootView.findViewById(R.id.cityTv);

        titleMoreBtn = rootView.findViewById(R.id.titleMoreBtn);
        cityBar = rootView.findViewById(R.id.cityBar);

        banner = rootView.findViewById(R.id.banner);
        banner.setPageTransformer(true, new ScaleTransformer());
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each banner data item must be an AdsBean. This loader only attaches the click
                // handler, which hands the ad to the banner's own home click routine.
                HomeRes.AdsBean ad = (HomeRes.AdsBean) path;
                imageView.setOnClickListener((view) -> onBannerClick(ad, view));
            }

            private void onBannerClick(HomeRes.AdsBean ad, View view) {
                banner.onHomeBannerclick(ad);
            }
        });
        businessRecycler = rootView.findViewById(R.id.recyclerview);
        businessRecycler.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        businessRecycler.setNestedScrollingEnabled(false);
        rootView.findViewById(R.id.take_look_to).setOnClickListener(this);

        scrollView = rootView.findViewById(R.id.scrollView);
        // The scroll view reports when it reaches an edge. Each callback must end that edge's
        // pending refresh or load-more state, otherwise the indicator stays up.
        scrollView.setScrollChangedListener(new MyNestedScrollView.ScrollBoundaryListener() {

            @Override
            public void onScrolledToTop() {
                scrollView.finishRefresh();
            }

            @Override
            public void onScrolledToBottom() {
                // Reaching the bottom opens the label search only after data has loaded, because
                // onStatisticsStart reads the current station from homeRes.
                if (homeRes != null) {
                    onStatisticsStart();
                }
                scrollView.finishLoadMore();

            }
        });
        travelRecycler.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));

        refreshLayout = rootView.findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        searchLayout.setOnClickListener(this);
        cityTv.setOnClickListener(this);
        cityBar.setOnClickListener(this);
    }


    /**
     * Shows or hides the city label, the more arrow and the city bar together, so the three never
     * get out of step.
     */
    private void setCityVisible(boolean visible) {
        cityTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        titleMoreBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        cityBar.setVisibility(visible ? View.VISIBLE : View.GONE);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Autoplay starts and stops only once a payload has arrived. Before the first load, resume
        // and pause leave the banner alone.
        if (homeRes != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (homeRes != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.cityTv:

                // The switcher needs the current station name, so the tap is ignored until data
                // has loaded. Request code 200 is the one onActivityResult checks before
                // reloading.
                if (homeRes != null) {
                    Intent intent = new Intent(getActivity(), SwitchCityActivity.class);
                    intent.putExtra("title", homeRes.getCurr_station().getStation_name());
                    startActivityForResult(intent, 200);
                }

                break;
            case R.id.searchTv:
            case R.id.searchLayout:
                startActivity(new Intent(getContext(), SearchActivity.class));
                MobclickAgent.onEvent(activity, "home_click_search");
                break;
            case R.id.take_look_to:
                if (homeRes != null) {
                    onStatisticsStart();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Copies the label data and drops the first entry only when the station's parent_id is not
     * "0". It then opens the search screen at index 0. Both callers check homeRes first, because
     * it is read here without a null check.
     */
    private void onStatisticsStart() {
        ArrayList<HomeRes.TagsBean> itData = new ArrayList<>(labelRecycler.getAdapter().getData());
        if (!"0".equals(homeRes.getCurr_station().getParent_id())) {
            itData.remove(0);
        }
        Intent intent = new Intent(getContext(), SearchScienceActivity.class);
        intent.putExtra("bean", 0);
        intent.putParcelableArrayListExtra("labels", itData);
        startActivity(intent);
    }

    @Override
    protected void getDataFromServer() {
        // The request uses the station id last saved in AppPrefs. A successful response overwrites
        // that id with the station the server returns.
        String mLocation = AppPrefs.getInstance().getStation();
        RxHelper.getObservable(ApiServiceProvider.getApiService()
                .home(mLocation))
                .subscribe(new HttpObserver<HomeRes>(getActivity(), refreshLayout != null && !refreshLayout.isRefreshing()) {

                    @Override
                    public void onHandleSuccess(HomeRes homeResInfo) {
                        if (emptyView.getVisibility() != View.GONE) {
                            emptyView.setVisibility(View.GONE);
                        }
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                        if (!isLoggedIn()) {
                            // Dates in yyyy-MM-dd form sort correctly as strings, and the default
                            // "0000-00-00" sorts before any real date. For example, a stored
                            // "2000-01-01" compared with today is negative, so today is written. A
                            // stored value equal to today is left unchanged.
                            if (((String) PrefsStore.readValue("showTime", "0000-00-00")).compareTo(format.format(new Date())) < 0) {
                                PrefsStore.write("showTime", format.format(new Date()));
                            }
                        } else {
                            // When logged in, the date marker is updated only if the response
                            // holds at least one coupon. When logged out, it is updated whenever
                            // the stored date is earlier.
                            if (homeResInfo.getCoupons() != null && !homeResInfo.getCoupons().isEmpty()) {
                                if (((String) PrefsStore.readValue("showTime", "0000-00-00")).compareTo(format.format(new Date())) < 0) {
                                    PrefsStore.write("showTime", format.format(new Date()));
                                }
                            }
                        }

                        cityTv.setText(homeResInfo.getCurr_station().getStation_name());
                        AppPrefs.getInstance().saveStation(homeResInfo.getCurr_station().getStation_id());
                        travelAdapter.setNewData(homeResInfo.getTravel());
                        temperatureTv.setText(homeResInfo.getWeather().getTemperature());
                        Glide.with(fragment).load(homeResInfo.getWeather().getIcon()).into(weatherIcon);
                        PrefsStore.write("cache_station_name", homeResInfo.getCurr_station().getStation_name());
                        try {
                            List<MultiItemEntity> b = new ArrayList<>();
                            b.addAll(homeResInfo.getBusiness());
                            for (int i = 0; i < homeResInfo.getScenic_zt().size(); i++) {

                                // Puts one topic after every zt_gap business items, counting
                                // topics already inserted. With gap 3 and 10 businesses: i=0
                                // inserts at 3 (size 11), i=1 at 7 (size 12), i=2 at 11 (size 13),
                                // and i=3 gives 15, which is at least 13, so the loop stops.
                                // Topics that would land at or past the end are dropped.
                                int index = (i + 1) * homeResInfo.getZt_gap() + i;
                                if (index >= b.size())
                                    break;
                                b.add(index, homeResInfo.getScenic_zt().get(i));
                            }
                            businessAdapter.setNewData(b);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String birthdayJson = PrefsStore.readValue("birthdayAlertJson", "");
                        BirthdayAlertParser alert;
                        // With no stored JSON, a fresh parser object is used, and hasShow starts
                        // from whatever its no-arg constructor sets.
                        if (TextUtils.isEmpty(birthdayJson)) {
                            alert = new BirthdayAlertParser();
                        } else {
                            alert = new Gson().fromJson(birthdayJson, BirthdayAlertParser.class);
                        }
                        // The birthday dialog shows only while the stored flag is unset. Once the
                        // delayed task writes hasShow=true back to preferences, later loads skip
                        // it.
                        if (homeResInfo.getIs_birthday() == 1 && !alert.isHasShow()) {
                            BirthdayAlertParser pendingAlert = alert;
                            // The Handler is bound to the calling thread's Looper. The one-second
                            // delay runs before the flag is saved and the dialog opens, so a
                            // reload within that second finds the flag still unset.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pendingAlert.setHasShow(true);
                                    pendingAlert.setDate(System.currentTimeMillis());
                                    PrefsStore.write("birthdayAlertJson",new Gson().toJson(pendingAlert));
                                    new BirthdayPackageDialog(activity).show();

                                }
                            }, 1000);
                        }

                        // Assigned last, so the gated actions become available only after every
                        // view above has been filled.
                        homeRes = homeResInfo;
                    }


                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onHandleError(ApiException error) {
                        super.onHandleError(error);
                        // The empty view appears only if nothing has ever loaded. Once data
                        // exists, a later failure leaves that content visible.
                        if (null == homeRes && emptyView.getVisibility() != View.VISIBLE) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or failure and clears the pull-to-refresh spinner
                        // either way.
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        getDataFromServer();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void loadData() {
        // Every initial load starts with the permission request. Both outcomes lead on to the data
        // request or to the path in onStatisticsEnd.
        requestLocationPermission();
    }

    private void onStatisticsEnd() {

        // With no current location saved, this only turns the spinner on and does not request data
        // itself. Otherwise it loads straight away.
        if (TextUtils.isEmpty(AppPrefs.getCurrLocation())) {
            refreshLayout.setRefreshing(true);
        } else {
            getDataFromServer();
        }

    }

    //判断使用定位权限
    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private void requestLocationPermission() {
        // RxPermissions emits a single true only when every permission in the array is granted. If
        // any one is denied, the denied branch runs.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        //获取定位权限
        rxPermissions.request(PERMISSIONS).subscribe(granted -> onPermissionResult(granted));
    }

    private void onPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            // Restarts the location service before loading, so a new position can be picked up. A
            // denial still loads, using the stored station.
            MyApplication.getInstance().getLocationService().restart();
            onStatisticsEnd();
        } else {
            getDataFromServer();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for the city switcher's request code and only when it returned RESULT_OK. A
        // cancelled switch keeps the current data.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }


    private void showCouponDialog(List<CouponListBean.CouponBean> list) {
        // Returns at once on a null or empty list, so no empty dialog is ever shown.
        if (list == null || list.size() == 0) {
            return;
        }

        // The dialog is attached to whatever activity the application reports as current, not to
        // this fragment's host.
        CustomDialog dialog = new CustomDialog(MyApplication.getInstance().getCurrentActivity());

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(createCouponView(dialog, list));
        dialog.show();

    }

    private View createCouponView(CustomDialog dialog, List<CouponListBean.CouponBean> list) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_coupon, null);
        TextView totalView = view.findViewById(R.id.totalTv);
        // Lists longer than three show the total count text, because only the first three coupons
        // are drawn below. For example, five coupons show "5" in the total and three coupon rows.
        if (list.size() > 3) {
            totalView.setVisibility(View.VISIBLE);
            totalView.setText("共" + list.size() + "张优惠券");
        }

        view.findViewById(R.id.getCouponTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged out, the dialog stays open after the login check, so the user can
                // try again. Dismissal happens only after a claim request is sent.
                if (!isLoggedIn()) {
                    checkLoginOrRedirect();
                } else {
                    receiveCoupon();
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.cancelIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Caps the rows at three. Each coupon view gets dp-based side padding and a 12dp bottom
        // margin, converted to pixels for the current screen density.
        int size = list.size() > 3 ? 3 : list.size();
        LinearLayout group = view.findViewById(R.id.couponGroup);
        for (int i = 0; i < size; i++) {
            CouponListBean.CouponBean bean = list.get(i);
            CouponView couponView = new CouponView(getActivity());
            couponView.setData(bean);
            couponView.setPadding(DensityUtils.dp2px(getContext(), 25), 0, DensityUtils.dp2px(getContext(), 15), 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, DensityUtils.dp2px(getContext(), 12f));
            group.addView(couponView, params);
        }
        return view;
    }


    // 优惠券的领取
    private void receiveCoupon() {
        RxHelper.getObservable(ApiServiceProvider.getApiService()
                .indexGetcoupon())
                .subscribe(new HttpObserver<JSONObject>(getActivity(), false) {
                    @Override
                    public void onHandleSuccess(JSONObject jsonObject) {
                        showReceiveResult(true);
                    }

                    @Override
                    public void onHandleError(ApiException error) {
                        // Error code 2 is shown as the second result dialog (s=false) instead of a
                        // failure. Every other error goes to the observer's default handling.
                        if (error.getErrorCode() == 2) {
                            showReceiveResult(false);
                        } else {
                            super.onHandleError(error);
                        }
                    }
                });
    }

    private void showReceiveResult(boolean s) {
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setContentView(R.layout.dialog_look_coupon);
        // The window is set to 230dp converted to pixels wide, with wrap-content height, by
        // changing the window attributes before show() is called.
        dialog.getWindow().getAttributes().width = DensityUtils.dp2px(getContext(), 230);
        dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView reminder = dialog.getWindow().findViewById(R.id.reminder_dialog_tv);
        // A true argument shows the success text and false shows the other text. Both dialogs
        // offer the same button to the coupon list.
        reminder.setText(s ? "领取成功" : "已领过");
        dialog.getWindow().findViewById(R.id.take_look_to).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(getContext(), MyCouponListActivity.class);
                startActivity(intent);
            }
        });
        dialog.getWindow().findViewById(R.id.cancelIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the station dialog if it was ever created, so it does not outlive the fragment.
        if (stationDialog != null) {
            stationDialog.close();
        }
    }

    private MessageDialog stationDialog;

    private void showSwitchStationDialog(HomeRes.StationBean station) {
        // The dialog is built and shown only on the first call. Later calls do nothing while it
        // exists, even with a different station, because the listener captures the first station
        // passed in.
        if (stationDialog == null) {
            stationDialog = new MessageDialog(activity, new MessageDialog.ClickListener() {
                @Override
                public void onConfirm() {
                    // Confirming saves the offered station id before refreshing, so the reload
                    // requests data for that station.
                    stationDialog.close();
                    AppPrefs.getInstance().saveStation(station.getStation_id());
                    onRefresh();
                }

                @Override
                public void onCancel() {

                }
            });
            stationDialog.show(Html.fromHtml("检测到您的的定位在　" +
                    "<font color=#22c3be>" + station.getStation_name() + "</font>" +
                    "<br>" +
                    "是否切换站点？"), false);
        }
    }


    /**
     * 移动到顶部
     */
    public void gotoPageTop() {
        // Guards against calls before the layout has been inflated, when scrollView is still null.
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }
}
