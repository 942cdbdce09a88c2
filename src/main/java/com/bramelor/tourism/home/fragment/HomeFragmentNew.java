/*
 * Runs the home screen: a toolbar with the current station and weather, an ad banner, a pager with
 * one list fragment per HomeTypeEnum value, and two radio groups kept in step with the pager. Each
 * child list fragment passes its response to refreshBnners, which parses the real and current
 * station, version and weather. It saves station ids to userSession, broadcasts message counts and
 * posts handler messages that update the views. Pull-to-refresh, the station-change prompt and the
 * switch-city result all lead to onRefresh, which reloads only the visible child. A receiver
 * registered in loadData and unregistered in onDestroyView feeds download progress to the progress
 * dialog.
 */
package com.bramelor.tourism.home.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.RecommendStoreActivity;
import com.bramelor.tourism.activity.home.SearchActivity;
import com.bramelor.tourism.activity.home.SwitchCityActivity;
import com.bramelor.tourism.activity.login.LoginActivity;
import com.bramelor.tourism.adapter.HomeTypePagerAdapter;
import com.bramelor.tourism.base.AppConstants;
import com.bramelor.tourism.base.MyApplication;
import com.bramelor.tourism.base.RootFragment;
import com.bramelor.tourism.base.WebViewActivity;
import com.bramelor.tourism.bean.AppVersionBean;
import com.bramelor.tourism.bean.BannerBean;
import com.bramelor.tourism.bean.StationBean;
import com.bramelor.tourism.bean.WeatherBean;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.util.ApkDownloader;
import com.bramelor.tourism.util.Logger;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.util.ToastUtils;
import com.bramelor.tourism.view.MessageDialog;
import com.bramelor.tourism.view.ProgressDialog;
import com.bramelor.tourism.view.UpdateDialog;
import com.bramelor.tourism.view.refresh.MySwipeRefreshLayout;
import com.bramelor.tourism.widget.BannerView;
import com.bramelor.tourism.widget.HomeToolBar;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentNew extends RootFragment implements SwipeRefreshLayout.OnRefreshListener,
        RadioGroup.OnCheckedChangeListener, MySwipeRefreshLayout.OnRefreshListener{

    private HomeToolBar homeToolBar;
    private List<BannerBean> banners;
    /**
     * Also works as a reload flag: refreshBnners rebuilds weather, current station and banners
     * only while this is null, so clearing it forces the next response to replace them.
     */
    private WeatherBean weather;
    /**
     * currentStation comes from the response's "station" and drives the toolbar, search and
     * recommend screens; realStation comes from "real_station" and is compared with the saved real
     * position.
     */
    private StationBean currentStation,realStation;
    private MySwipeRefreshLayout refreshLayout;
    private BannerView bannerView;
    private HomeTypePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private RadioGroup topTypeGroup,bottomTypeGroup;
    /**
     * Parsed from the first response only; once non-null, later responses skip the version check
     * and its broadcasts.
     */
    private AppVersionBean appVersion;
    private UpdateDialog versionCheckDialog;
    /**
     * versionCheckDialog starts the APK download; updateDialog asks whether to switch to the real
     * station.
     */
    private MessageDialog updateDialog;
    private ApkDownloader downloader;
    private ProgressDialog progressDialog;
    private ProgressReceiver progressReceiver;
    private View recommendButton;
    private View secondToolbar;
    /**
     * Station picked on the switch-city screen; getStationId falls back to AppPrefs while this is
     * empty.
     */
    private String stationId;


    //设置点击
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           // A logged-in user opens the recommend screen only once a current station is known,
           // otherwise the tap does nothing; a logged-out user is sent to login.
           if (userSession.getIsLogin()){
                if (currentStation!=null){
                    Intent intent = new Intent(getContext(), RecommendStoreActivity.class);
                    intent.putExtra("bean",currentStation);
                    startActivity(intent);
                }
           } else {
               Intent intent = new Intent(getContext(), LoginActivity.class);
               startActivity(intent);
           }
        }
    };



    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 288 shows the station-change prompt, 304 updates the download progress dialog and
            // 272 pushes the toolbar address and banners; refreshBnners and ProgressReceiver post
            // them.
            switch (msg.what){
                case 288:
                    // realStation is always assigned in refreshBnners before it posts 288.
                    updateDialog.show("您的定位发生改变，是否切换到"+realStation.getStation_name());
                    break;
                case 304:
                    // arg1 holds the total and arg2 the progress so far, as packed by
                    // ProgressReceiver.
                    progressDialog.setMax(msg.arg1);
                    progressDialog.setProgress(msg.arg2);
                    break;
                case 272:
                    homeToolBar.setAddress(currentStation.getStation_name());
                    // An empty or missing ad list hides the banner completely instead of showing
                    // an empty carousel.
                    if (banners != null && !banners.isEmpty()) {
                        if (bannerView.getVisibility() != View.VISIBLE) {
                            bannerView.setVisibility(View.VISIBLE);
                        }
                        bannerView.setData(banners);
                    } else {
                        if (bannerView.getVisibility() != View.GONE)
                            bannerView.setVisibility(View.GONE);
                    }
                    // appVersion is non-null here because refreshBnners parses it before it first
                    // posts 272.
                    if(appVersion.getIs_update().equals("1")) {
                        if(!appVersion.isLoad()){
                            appVersion.setLoad(true);
                        }
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_new, container, false);
    }

    @Override
    protected void loadData() {
        // Registered on the host activity, so it must be unregistered in onDestroyView or the
        // activity keeps a receiver bound to a dead view.
        progressReceiver=new ProgressReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("update_progress");
        intentFilter.addAction("closeDownView");
        getActivity().registerReceiver(progressReceiver, intentFilter);
    }

    @Override
    protected void bindViews(View rootView) {
        recommendButton = rootView.findViewById(R.id.recommendButton);
        recommendButton.setOnClickListener(onClickListener);

        refreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);

        refreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh starts disabled; the app bar listener turns it on only while the bar is
        // fully expanded.
        refreshLayout.setEnabled(false);
        homeToolBar = (HomeToolBar) rootView.findViewById(R.id.topBar);
        homeToolBar.setClick(new HomeToolBar.OnToolBarClickListener() {
            @Override
            public void onSwitchCity(String address) {
                Intent intent = new Intent(getContext(), SwitchCityActivity.class);
                intent.putExtra("data", address);
                // The chosen station comes back under "bean" in onActivityResult.
                HomeFragmentNew.this.startActivityForResult(intent,272);
            }

            @Override
            public void onTemperature() {
                // Without weather data the tap is ignored; the page title is built from the
                // current station's name.
                if (weather != null) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("web_url", weather.getLink() + "");
                    intent.putExtra("web_title", currentStation.getStation_name() + "的天气");
                    startActivity(intent);
                }
            }

            @Override
            public void onSearch() {
                search();
            }
        });
        View tolbar = rootView.findViewById(R.id.toolbar);
        secondToolbar = rootView.findViewById(R.id.toolbar2);
        AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Logger.i(simpleName,""+verticalOffset);
                // An offset of 0 means fully expanded, so refresh is allowed and the banner
                // restarts. Any scroll disables refresh, and the banner stops only at full
                // collapse, when |offset| reaches the total scroll range.
                if (verticalOffset == 0) {
                    refreshLayout.setEnabled(true);
                    bannerView.advTime();
                } else {
                    refreshLayout.setEnabled(false);
                    if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                        bannerView.stop();
                    }
                }
                if(Math.abs(verticalOffset)>0){
                    tolbar.setVisibility(View.VISIBLE);
                    // Fades the second toolbar in with the collapse fraction, e.g. offset -150
                    // over a range of 300 gives alpha 0.5, and full collapse gives 1.
                    secondToolbar.setAlpha(Math.abs(verticalOffset)*1f/appBarLayout.getTotalScrollRange());
                } else {
                    tolbar.setVisibility(View.GONE);
                }
            }
        });

        // Assigned after the listener above is added; that is safe because the listener reads
        // bannerView only when it fires.
        bannerView = (BannerView) rootView.findViewById(R.id.banner);
        View searchButton = rootView.findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        pagerAdapter = new HomeTypePagerAdapter(getChildFragmentManager(), HomeTypeEnum.values());
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // The limit equals the page count, so every category fragment stays alive and keeps its
        // list and scroll position while the user swipes.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Checks the child at the same index in both groups, which assumes each group's child
            // order matches the page order.
            @Override
            public void onPageSelected(int position) {
                ((Checkable)topTypeGroup.getChildAt(position)).setChecked(true);
                ((Checkable)bottomTypeGroup.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        topTypeGroup = (RadioGroup) rootView.findViewById(R.id.typeGroup);
        bottomTypeGroup = (RadioGroup) rootView.findViewById(R.id.typeGroup1);
        bottomTypeGroup.setOnCheckedChangeListener(this);
        // Listeners are attached before the first buttons are checked, so the initial check also
        // goes through onCheckedChanged and selects page 0.
        topTypeGroup.setOnCheckedChangeListener(this);
        ((Checkable)topTypeGroup.getChildAt(0)).setChecked(true);
        ((Checkable)bottomTypeGroup.getChildAt(0)).setChecked(true);

    }

    private void search() {
        // Search needs a non-empty station id; until a response has set currentStation, taps are
        // ignored.
        if (currentStation != null && !TextUtils.isEmpty(currentStation.getStation_id())) {
            Intent intent = new Intent(getContext(), SearchActivity.class);
            intent.putExtra("id", currentStation.getStation_id() + "");
            startActivity(intent);
        }
    }

    @Override
    protected void initArgs(Bundle savedInstanceState) {
        banners = new ArrayList<>();
        versionCheckDialog=new UpdateDialog(getContext());
        versionCheckDialog.setListener(new UpdateDialog.UpdateListener() {
            @Override
            public void onUpdate() {
                // The progress dialog is created lazily on the first update. downloader and
                // appVersion must already be set, by the end of this method and by refreshBnners.
                if(progressDialog==null){
                    progressDialog=new ProgressDialog(getContext());
                }
                progressDialog.show();
                ToastUtils.showToast("开始下载...");
                downloader.downLoad(appVersion.getDown_url(),"鱼游");
            }
        });

        updateDialog = new MessageDialog(getContext(), new MessageDialog.ClickListener() {
            @Override
            public void onCancel() {
                updateDialog.close();
            }

            @Override
            public void onConfirm() {
                updateDialog.close();
                // Confirming reloads the visible page; weather was cleared when the position
                // change was detected, so that response rebuilds the station data.
                onRefresh();
            }
        });
        updateDialog.setOkStr("切换");
        updateDialog.setCancelStr("取消");
        downloader=new ApkDownloader(getActivity(), AppConstants.DOWNLOAD_ROOT,"/FishTourism/Apk/","fishtourism.apk");
    }

    //加载数据
    @Override
    public void onRefresh() {
        // Delegates to the visible category fragment; its response comes back through
        // refreshBnners and onHttpFinish, which stops the spinner.
        pagerAdapter.getItem(viewPager.getCurrentItem()).refreshDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner autoplay follows the fragment lifecycle: it resumes here and stops in onPause and
        // onDestroyView.
        bannerView.advTime();
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerView.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bannerView.stop();
        // Pairs with the registration in loadData.
        getActivity().unregisterReceiver(progressReceiver);
    }

    public void refreshBnners(JSONObject paramResult) {
        if (paramResult != null) {
            JSONObject jsonObject = paramResult.getJSONObject("data");
            realStation = JSON.toJavaObject(jsonObject.getJSONObject("real_station"), StationBean.class);
            // When the server's real station differs from the saved one, the station data is
            // reloaded. The prompt is posted only if the saved value is not "-1" and the new id is
            // not "0". E.g. saved "5", server "7": weather cleared, 288 posted; saved "-1":
            // cleared, no prompt.
            if (!userSession.getRealPosition().equals(realStation.getStation_id())) {
                weather = null;
                if (!userSession.getRealPosition().equals("-1") && !realStation.getStation_id().equals("0")){
                    handler.sendEmptyMessage(288);
                }
            }
            if (appVersion==null) {
                appVersion = JSON.toJavaObject(jsonObject.getJSONObject("version"), AppVersionBean.class);
                // With update flag "1", one intent is broadcast twice, first as "new_message" with
                // id 1 and then as "new_version", and the global flag is set.
                if (appVersion.getIs_update().equals("1")) {
                    Intent intent=new Intent();
                    intent.setAction("new_message");
                    intent.putExtra("id",1);
                    getActivity().sendBroadcast(intent);
                    MyApplication.hasNewVersion=true;
                    intent.setAction("new_version");
                    getActivity().sendBroadcast(intent);
                }
            }

            // Saved after the comparison, so the next response is checked against this one.
            userSession.saveRealPosition(realStation.getStation_id() + "");
            if (weather == null) {
                JSONObject weaherObject = jsonObject.getJSONObject("weather");
                JSONObject stationObject = jsonObject.getJSONObject("station");
                JSONArray bannerArray = jsonObject.getJSONArray("slide_ads");
                Intent intent=new Intent();
                intent.setAction("new_message");
                // Unread message and new order counts go to listeners elsewhere in the app.
                intent.putExtra("data", jsonObject.getInteger("message"));
                intent.putExtra("tag", jsonObject.getInteger("new_order"));
                getActivity().sendBroadcast(intent);
                weather = JSON.toJavaObject(weaherObject, WeatherBean.class);
                currentStation = JSON.toJavaObject(stationObject, StationBean.class);
                userSession.saveStation(currentStation.getStation_id() + "");
                // Cleared before refilling so old ads don't persist; a missing or empty array
                // leaves the list empty, and the 272 handler then hides the banner.
                banners.clear();
                if (bannerArray != null && bannerArray.size() > 0) {
                    for (int i = 0; i < bannerArray.size(); i++) {
                        BannerBean bean = JSON.toJavaObject(bannerArray.getJSONObject(i), BannerBean.class);
                        banners.add(bean);
                    }
                }
                handler.sendEmptyMessage(272);
            }
        }
    }

    public void onHttpFinish() {
        // Child fragments call this after every success and every error.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to its index and shows that page; both radio groups share this
        // handler.
        for(int i=0;i<group.getChildCount();i++){
            if(group.getChildAt(i).getId()==checkedId){
                viewPager.setCurrentItem(i,true);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data or not RESULT_OK are ignored. On OK the station data is reloaded,
        // the chosen id is kept only if non-empty, every page is marked for refresh and the
        // visible one reloads now.
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                weather = null;
                StationBean stationBean =(StationBean) data.getSerializableExtra("bean");
                if(!TextUtils.isEmpty(stationBean.getStation_id())) {
                    stationId = stationBean.getStation_id();
                }
                pagerAdapter.needRefresh();
                onRefresh();
            }
        }
    }

    public String getStationId(){
        // Cached after the first lookup, so a later AppPrefs change is not seen until stationId is
        // empty again.
        if (!TextUtils.isEmpty(stationId)) {
            return stationId;
        } else {
            stationId=AppPrefs.getInstance().getStation();
            return stationId;
        }
    }

    public void moveTop(){
        HomeTypeFragment fragment =pagerAdapter.getItem(viewPager.getCurrentItem());
        // Scrolls only the visible category list back to its first item.
        fragment.moveTop();
    }

    private class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "update_progress" expects an int array of {progress, total} and ignores shorter
            // arrays; the values are passed to the handler as message 304. "closeDownView" closes
            // the dialog if it was ever created.
            switch (intent.getAction()){
                case "update_progress":
                    int [] data=intent.getIntArrayExtra("data");
                    if(data!=null && data.length>1) {
                        Message msg = handler.obtainMessage();
                        msg.what = 304;
                        msg.arg1 = data[1];
                        msg.arg2 = data[0];
                        handler.sendMessage(msg);
                    }
                    break;
                case "closeDownView":
                    if(progressDialog!=null){
                        progressDialog.close();
                    }
            }
        }
    }

}
