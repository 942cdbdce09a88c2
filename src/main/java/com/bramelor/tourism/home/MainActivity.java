/*
 * Hosts four pages in a ViewPager (home, travels, orders, mine) and keeps them in step with a
 * bottom RadioGroup whose child index equals the page index. A receiver registered in initView
 * moves to a page or sets tip badges on the order and mine buttons when other components
 * broadcast. initViewPager builds the adapter over the fragments list and the pager made in
 * initListener, so both must already exist. A listener on the application's LocationService stores
 * the device position and triggers one home refresh, on the first fix or the first failure.
 */
package com.bramelor.tourism.home;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Checkable;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.bramelor.map.location.LocationService;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.ProbeActivity;
import com.bramelor.tourism.adapter.FragmentTabAdapter;
import com.bramelor.tourism.base.MyApplication;
import com.bramelor.tourism.feature.home.HomeFragment;
import com.bramelor.tourism.fragment.OrderNewFragment;
import com.bramelor.tourism.fragment.travels.TravelsFragment;
import com.bramelor.tourism.home.fragment.MyFragment;
import com.bramelor.tourism.mvp.BaseActivity;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.util.Logger;
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.widget.IndexViewPager;
import com.bramelor.tourism.widget.TipRadioButton;

import java.util.ArrayList;

/**
 * 主页绑定4个fragment页
 *
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private java.util.ArrayList<Fragment> fragments;
    private RadioGroup menuGroup;
    /**
     * Menu children 2 and 3, whose tip badges the broadcast receiver controls.
     */
    private TipRadioButton orderRadio, mineRadio;
    private IndexViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    private MainActionReceiver actionReceiver;
    private View probeView;
    private HomeFragment homeFragment;
    /**
     * Last unread count from a "new_message" broadcast; while it is above 0, a later zero "data"
     * count does not hide the mine badge.
     */
    private int unreadCount = 0;

    @Override
    protected void onStart() {
        super.onStart();
        // The location service runs only while the activity is visible and stops again in onStop.
        locationService.start();
    }

    @Override
    protected void onStop() {
        locationService.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        unregisterReceiver(actionReceiver);
        stopLocation();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_m);
        // Each action added below is handled in MainActionReceiver.
        actionReceiver = new MainActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("home");
        filter.addAction("jumpTravels");
        filter.addAction("subject");
        filter.addAction("mine");
        filter.addAction("ORDERS_REFUND");
        filter.addAction("new_message");
        registerReceiver(actionReceiver, filter);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initData() {
        startLocation();
        //处理通知消息
        String tips = AppPrefs.getInstance().getTips();
        // A saved tip is used once: it is cleared before the "exit" broadcast carries it, so it is
        // not sent again on the next start.
        if (!TextUtils.isEmpty(tips)) {
            AppPrefs.getInstance().saveTips("");
            Intent service = new Intent();
            service.setAction("exit");
            service.putExtra("tag", tips);
            sendBroadcast(service);
        }
        initViewPager();
    }

    @Override
    protected void initListener() {
        menuGroup = (RadioGroup) findViewById(R.id.menuGroup);
        // Child order (home, travels, orders, mine) must match the order of the fragments list,
        // because menu index and page index are used as the same number.
        orderRadio = (TipRadioButton) menuGroup.getChildAt(2);
        mineRadio = (TipRadioButton) menuGroup.getChildAt(3);
        ((RadioButton) menuGroup.getChildAt(0)).setChecked(true);
        menuGroup.setOnCheckedChangeListener(this);
        viewPager = (IndexViewPager) findViewById(R.id.pager);
        probeView = findViewById(R.id.probeView);
        probeView.setOnClickListener(this);
        // When the home button is checked at the time it is clicked, the home page scrolls back to
        // its top.
        menuGroup.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((TipRadioButton) v).isChecked()) {
                    homeFragment.gotoPageTop();
                }
            }
        });
        initFragments();
    }

    /**
     * 刷新消息数量
     */
    public void refreshMessageCount(int msgNum) {
        // Any positive count shows an empty-text badge on the mine button; zero or less hides it.
        if (msgNum > 0) {
            ((TipRadioButton) menuGroup.getChildAt(3)).setTipText("");
            ((TipRadioButton) menuGroup.getChildAt(3)).setShowTip(true);
        } else {
            ((TipRadioButton) menuGroup.getChildAt(3)).setShowTip(false);
        }
    }

    /**
     * 初始设置
     *
     */
    private void initViewPager() {
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // A limit of 4 covers every neighbour of any of the four pages, so no page is destroyed
        // while switching.
        viewPager.setOffscreenPageLimit(4);
        // false jumps straight to the page with no scroll animation.
        viewPager.setCurrentItem(0, false);
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        homeFragment = new HomeFragment();
        fragments.add(homeFragment);
        fragments.add(new TravelsFragment());   //旅游
        fragments.add(new OrderNewFragment());  //订单
        fragments.add(new MyFragment());        //我的
    }

    @Override
    public BasePresenter getPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        ((Checkable) menuGroup.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void getDataFromServer() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View checkedView = group.findViewById(checkedId);
        int index = group.indexOfChild(checkedView);
        // This guard stops the feedback loop when onPageSelected is the one checking the button.
        if (index != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(index, false);
        }
    }


    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden the whole Glide memory cache is cleared; the cache is then trimmed
        // for the given level in every case.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.probeView:
                startActivity(new Intent(this, ProbeActivity.class));
                break;
        }
    }

    private LocationService locationService;

    private void startLocation() {
        // Uses the service shared through the application; the listener is removed in onDestroy.
        locationService = MyApplication.getInstance().getLocationService();
        locationService.registerListener(mListener);
    }

    private void stopLocation() {
        locationService.unregisterListener(mListener);
    }


    /**
     * Reset only by creating a new activity, so home is refreshed once per instance.
     */
    private boolean firstRefresh = true;
    /*****
     * 定位结果回调
     *
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result or this location type is handled like a failure: home still loads
            // once, without a position.
            if (location == null || location.getLocType() == 167) {
                //表示未定位
                refreshHomeOnce();
                return;
            }

            switch (location.getLocType()) {
                // These three cases fall through, so every successful fix type goes to
                // handleLocation.
                case BDLocation.TypeGpsLocation:
                    // GPS定位结果
                case BDLocation.TypeNetWorkLocation:
                    // 网络定位结果
                case BDLocation.TypeOffLineLocation:
                    // 离线定位结果
                    handleLocation(location);
                    break;
                default:
                    refreshHomeOnce();
                    break;
            }
        }
    };

    private void handleLocation(BDLocation location) {
        // The first fix when no location is saved stores the address and coordinates and refreshes
        // home; later fixes only update the coordinates.
        if (StringUtils.isEmpty(AppPrefs.getCurrLocation())) {    //定位成功
            Logger.d(tagName, "定位获取成功===========================");
            AppPrefs.saveCurrLocation(location.getAddrStr());
            AppPrefs.saveLontitudeLatitude(location.getLongitude(), location.getLatitude());
            refreshHomeOnce();
        } else {
            AppPrefs.saveLontitudeLatitude(location.getLongitude(), location.getLatitude());
        }
    }

    private void refreshHomeOnce() {
        // Each success or failure path calls this, and the flag lets only the first of them
        // refresh home.
        if (firstRefresh) {
            firstRefresh = false;
            homeFragment.onRefresh();
        }
    }

    private class MainActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "home"://首页
                    // Only the home page is reached with a smooth scroll; the other pages switch
                    // at once.
                    viewPager.setCurrentItem(0, true);
                    break;
                case "jumpTravels"://旅游
                    viewPager.setCurrentItem(1, false);
                    break;
                case "subject"://订单
                    viewPager.setCurrentItem(2, false);
                    break;
                case "mine": //我的
                    viewPager.setCurrentItem(3, false);
                    break;
                case "new_message":
                    // "tag" carries the order count: the badge shows above 0 and is hidden
                    // otherwise.
                    if (intent.hasExtra("tag")) {
                        int orderCount = intent.getIntExtra("tag", 0);
                        orderRadio.setShowTip(orderCount > 0);
                    }
                    // "id" carries the unread count, which can only turn the mine badge on here.
                    if (intent.hasExtra("id")) {
                        unreadCount = intent.getIntExtra("id", 0);
                        if (unreadCount > 0) {
                            mineRadio.setShowTip(true);
                        }
                    }
                    if (intent.hasExtra("data")) {  //消息数量
                        int count = intent.getIntExtra("data", 0);
                        // The badge is hidden only when unreadCount is also 0; e.g. with
                        // unreadCount 2 a "data" count of 0 leaves it shown.
                        if (count > 0) {
                            mineRadio.setShowTip(true);
                        } else if (unreadCount == 0) {
                            mineRadio.setShowTip(false);
                        }
                    }
                    break;

            }
        }
    }
}
