/*
 * Lets the user pick a station from a two-level list: root stations on one side, and on the other
 * the selected root's children, led by a "全部" (all) entry carrying the root's own id. Picking a
 * child, or confirming the current station the server reports, saves that station id to AppPrefs,
 * returns RESULT_OK and finishes. Meanwhile a handler loop refreshes the location text every 3
 * seconds. Permissions are requested, and the app location service is restarted when they are
 * granted and started or stopped with onStart and onStop. When location is off, tapping the text
 * opens settings.
 */
package com.bramelor.tourism.activity.home;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.map.location.LocationService;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.StationChildAdapter;
import com.bramelor.tourism.adapter.StationRootAdapter;
import com.bramelor.tourism.base.MyApplication;
import com.bramelor.tourism.bean.StationRes;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.util.PermissionUtils2;

import java.util.ArrayList;
import java.util.List;

public class SwitchCityActivity extends BaseToolbarActivity {

    /**
     * The "what" code for the self-rescheduling location text refresh.
     */
    private static final int MSG_LOCATE = 100;
    /**
     * Storage is requested together with the location permissions, and the subscriber receives one
     * combined granted flag.
     */
    public static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };
    private LocationService locationService;
    /**
     * onActivityResult reacts only to this request code.
     */
    private final int REQUEST_LOCATION_SETTINGS = 202;


    private LinearLayout backLayout;
    private TextView currStationTv;
    private TextView locationTv;
    private String stationTitle;

    private RecyclerView stationRootList;
    private RecyclerView stationChildList;
    private StationRootAdapter rootAdapter;
    private StationChildAdapter childAdapter;
    /**
     * The last server response; it stays null until loaded, and confirmStation does nothing while
     * it is null.
     */
    private StationRes stationRes;


    @Override
    protected void initView() {
        super.initView();
        stationRootList = (RecyclerView) findViewById(R.id.stationRootList);
        stationRootList.setLayoutManager(new LinearLayoutManager(this));
        stationChildList = (RecyclerView) findViewById(R.id.stationChildList);
        stationChildList.setLayoutManager(new LinearLayoutManager(this));
        locationTv = (TextView) findViewById(R.id.locationTv);
        currStationTv = (TextView) findViewById(R.id.currStationTv);
        backLayout = (LinearLayout) findViewById(R.id.backLayout);

        // Sets the first location text and starts the 3-second refresh loop.
        refreshLocationText();
        scheduleLocationTimeout();


        stationTitle = getIntent().getStringExtra("title");
        currStationTv.setText(stationTitle);
        // backLayout confirms the server's current station, and it is hidden when that station has
        // no id.
        findViewById(R.id.backLayout).setOnClickListener(view -> {
            confirmStation(view);
        });
    }

    private void confirmStation(View view) {
        // This is a no-op until the response arrives, or when the current station has no name.
        if (stationRes == null || TextUtils.isEmpty(stationRes.getCur_station().getStation_name())) {
            return;
        }
        currStationTv.setText(stationRes.getCur_station().getStation_name());
        // The station id is saved, not the name.
        AppPrefs.getInstance().saveStation(stationRes.getCur_station().getStation_id());
        setResult(RESULT_OK);
        finish();
    }

    private void requestPermissions() {
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(LOCATION_PERMISSIONS)
                .subscribe(granted -> restartLocationService(granted));
    }

    /**
     * The app-wide location service is restarted only when every requested permission was granted.
     */
    private static void restartLocationService(Boolean granted) throws Exception {
        if (granted)
            MyApplication.getInstance().getLocationService().restart();
    }

    /**
     * Text priority: a stored location first, then "定位中..." (locating) if location is enabled,
     * otherwise a prompt that becomes clickable and leads to settings through onViewClick.
     */
    private void refreshLocationText() {
        if (!TextUtils.isEmpty(AppPrefs.getCurrLocation()))
            locationTv.setText(AppPrefs.getCurrLocation());
        else
            if (isLocationEnabled()) {
                locationTv.setText("定位中...");
            } else {
                locationTv.setText(Html.fromHtml("未开启定位，<font color=#22c3be>点击去打开</font>"));
                locationTv.setOnClickListener(this);
            }
    }

    /**
     * Each MSG_LOCATE refreshes the text and posts the next one, so the loop runs every 3 seconds
     * until onDestroy removes the pending message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LOCATE) {
                refreshLocationText();
                scheduleLocationTimeout();
            }
        }
    };

    private void scheduleLocationTimeout() {
        handler.sendEmptyMessageDelayed(MSG_LOCATE, 3000);
    }

    @Override
    protected void initData() {

        initLocationService();
        requestPermissions();

        rootAdapter = new StationRootAdapter(R.layout.item_station_root);
        // Root 0 starts selected, which matches the child list that getDataFromServer fills from
        // item 0.
        rootAdapter.setPos(0);
        rootAdapter.openLoadAnimation();
        rootAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the already selected root does nothing. Otherwise the child list is
                // rebuilt; for example, root A with children B and C gives [全部(A), B, C], and a
                // root without children gives just [全部(A)].
                if (rootAdapter.getSelectPos() != position) {
                    List list = new ArrayList();
                    list.add(new StationRes.ListStationBean.ChildBean("全部", ((StationRes.ListStationBean) rootAdapter.getItem(position)).getStation_id()));
                    if ((((StationRes.ListStationBean) rootAdapter.getItem(position)).getChild() != null) && (!((StationRes.ListStationBean) rootAdapter.getItem(position)).getChild().isEmpty()))
                        list.addAll(((StationRes.ListStationBean) rootAdapter.getItem(position)).getChild());
                    childAdapter.setNewData(list);

                    rootAdapter.setSelectPos(position);
                }
            }
        });
        childAdapter = new StationChildAdapter(R.layout.item_station_child);
        childAdapter.openLoadAnimation();
        childAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Choosing the "全部" entry saves the root's own id.
                AppPrefs.getInstance().saveStation(((StationRes.ListStationBean.ChildBean) childAdapter.getItem(position)).getStation_id());
                setResult(RESULT_OK);
                finish();
            }
        });

        stationRootList.setAdapter(rootAdapter);
        stationChildList.setAdapter(childAdapter);

        getDataFromServer();
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.locationTv:
                // locationTv has a click listener only when location was found to be off.
                PermissionUtils2.GoToSetting(context);
                break;
        }
    }


    @Override
    public void getDataFromServer() {
        RxHelper.getObservable(ApiServiceProvider.getApiService().indexStation(), this)
                .subscribe(new HttpObserver<StationRes>(this) {
                    @Override
                    public void onHandleSuccess(StationRes o) {
                        // addData appends, and this request runs once from initData, so the root
                        // list is filled once.
                        rootAdapter.addData(o.getList_station());
                        stationRes = o;
                        // Hides the confirm area when the server reports no current station id.
                        if (TextUtils.isEmpty(o.getCur_station().getStation_id())) {
                            backLayout.setVisibility(View.GONE);
                        }
                        // Builds the first root's child list the same way the root click does,
                        // appending into the still-empty child adapter.
                        if (o.getList_station().size() > 0) {
                            List list = new ArrayList();
                            list.add(new StationRes.ListStationBean.ChildBean("全部", ((StationRes.ListStationBean) rootAdapter.getItem(0)).getStation_id()));
                            if ((((StationRes.ListStationBean) rootAdapter.getItem(0)).getChild() != null) && (!((StationRes.ListStationBean) rootAdapter.getItem(0)).getChild().isEmpty())) {
                                list.addAll(((StationRes.ListStationBean) rootAdapter.getItem(0)).getChild());
                            }
                            childAdapter.addData(list);
                        }
                    }

                });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_switch_city);
    }

    @Override
    protected String getToolbarTitle() {
        return "选择站点";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }


    @Override
    protected void onStart() {
        super.onStart();
        locationService.start();
    }


    @Override
    protected void onStop() {
        // Location updates stop before the base onStop runs, pairing with the start in onStart.
        locationService.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending message so the refresh loop stops after destroy.
        if (handler != null && handler.hasMessages(MSG_LOCATE))
            handler.removeMessages(MSG_LOCATE);
    }

    private void initLocationService() {
        locationService = MyApplication.getInstance().getLocationService();
    }

    /**
     * 判断定位是否打开
     */
    public boolean isLocationEnabled() {
        // From KitKat on, the LOCATION_MODE setting decides, and a missing setting counts as off.
        // Earlier versions treat any non-empty list of allowed providers as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode;
            try {
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
                return !(locationMode == Settings.Secure.LOCATION_MODE_OFF);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Once location is on, the text stops opening settings and shows a fetching message, which
        // a later timer tick can replace through refreshLocationText.
        if (requestCode == REQUEST_LOCATION_SETTINGS && isLocationEnabled()) {
            locationTv.setOnClickListener(null);
            locationTv.setText("正在获取当前位置信息...");
        }
    }
}
