/*
 * Shows the launch image, asks for the app's runtime permissions, and then opens either an ad
 * screen or the guide or main screen. onCreate returns early when the launcher icon is tapped
 * while a task already exists; otherwise it sets up the window and views and starts the permission
 * request. A grant schedules a delayed ad fetch through adLoadHandler. That fetch races a 3-second
 * timeout on timeoutHandler, and adHandled lets only the first of a successful reply and the
 * timeout decide where to go. A refusal shows a dialog that can retry or send the user to system
 * settings, and onResume repeats the request afterwards.
 */
package com.bramelor.tourism.activity.login;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.bramelor.tourism.R;
import com.bramelor.tourism.AppSettings;
import com.bramelor.tourism.base.MyApplication;
import com.bramelor.tourism.data.model.AdsParser;
import com.bramelor.tourism.home.MainActivity;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.util.PermissionUtils2;
import com.bramelor.tourism.util.AppUtils;
import com.bramelor.tourism.util.AppPrefs;

import io.reactivex.disposables.Disposable;

public class SplashActivity extends Activity {

    private ImageView splashImage;
    private ImageView platformImage;
    /**
     * Milliseconds between a granted permission request and the ad fetch; onResume sets it back to
     * 1000.
     */
    private int delayMillis = 1000;//ad load delay
    /**
     * returnedFromSettings becomes true 3 seconds after the user is sent to settings and is
     * consumed in onResume. permissionGranted holds the latest permission result.
     */
    private boolean isFirstLaunch, returnedFromSettings, permissionGranted; //是否第一次启动应用;从设置页面回来true
    /**
     * Set by whichever of the ad reply or the timeout runs first, so the other one does nothing.
     */
    private boolean adHandled = false;
    private Disposable adsDisposable;
    private View bottomView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPrefs.saveCurrLocation("");
        //已有任务栈时从桌面图标再次启动，直接结束
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                // Only a MAIN intent with the LAUNCHER category ends here; any other intent
                // reaching a non-root splash carries on normally.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        setupWindow();
        initViews();
        checkFirstRun();
    }

    protected void setupWindow() {
        // The fullscreen flag is set before the layout is inflated, so the splash never shows with
        // a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
    }

    protected void checkFirstRun() {
        // On first launch the stored preferences are cleared before the permission request.
        // goToNextPage reads getFirst again to choose between the guide and the main screen.
        isFirstLaunch = AppPrefs.getInstance().getFirst();
        if (isFirstLaunch) {
            AppPrefs.getInstance().clear();
        }
        requestPermissions();
    }

    //===================Message======================
    private static final int WHAT_GET_APPADS = 0X110;
    /**
     * Turns the delayed WHAT_GET_APPADS message into a loadAds call on the main thread.
     */
    private Handler adLoadHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (msg.what == WHAT_GET_APPADS) {
                loadAds();
            }
            return false;
        }
    });
    private void scheduleAdLoad() {
        // The hasMessages check keeps at most one fetch pending, so repeated grants, such as those
        // from onResume, don't queue two loads.
        if (!adLoadHandler.hasMessages(WHAT_GET_APPADS)) {
            adLoadHandler.sendEmptyMessageDelayed(WHAT_GET_APPADS, delayMillis);
        }
    }
    private void cancelAdLoad(){
        // Runs from onPause, so the fetch doesn't fire while the splash is hidden. onResume
        // schedules it again through requestPermissions.
        if (adLoadHandler.hasMessages(WHAT_GET_APPADS)) {
            adLoadHandler.removeMessages(WHAT_GET_APPADS);
        }
    }
    //===================Permission======================
    private void requestPermissions() {
        // The location service starts on every call, including each retry from onResume or from
        // the dialog.
        MyApplication.getInstance().getLocationService().start();//定位SDK
        new RxPermissions(this).request(PermissionUtils2.PERMISSIONS).subscribe(this::onPermissionResult);
    }
    /**
     * RxPermissions emits true only when every permission in PermissionUtils2.PERMISSIONS is
     * granted; a single refusal leads to the dialog.
     */
    private void onPermissionResult(Boolean aBoolean) throws Exception {
        permissionGranted = aBoolean;
        if (aBoolean) {//授权,加载广告
            scheduleAdLoad();
        } else {//禁止
            showPermissionDialog();
        }
    }

    private void showPermissionDialog() {
        // Reset here so a value left from an earlier trip to settings doesn't trigger a retry in
        // onResume.
        returnedFromSettings = false;
        new AlertDialog.Builder(this)
                .setTitle("授权提示")
                .setMessage(Html.fromHtml("不开启存储权限将会关闭趣途，你也可以根据以下路径设置储存权限：\n设置->应用->趣途->权限"))
                .setNegativeButton("关闭App", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setPositiveButton("授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If the system can still show its own prompt, the request is repeated directly.
                // Otherwise, typically after the user chose not to be asked again, app settings
                // open. After 3000 ms returnedFromSettings is set, so the next onResume asks
                // again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions();
                } else {
                    PermissionUtils2.GoToSetting(SplashActivity.this); //去设置中心授权
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            returnedFromSettings = true;
                        }
                    }, 3000);
                }
            }
        }).show();
    }

    //===================View======================
    protected void initViews() {
        try {
            splashImage = (ImageView) findViewById(R.id.image);
            splashImage.setImageResource(R.mipmap.guide);
            platformImage = (ImageView) findViewById(R.id.platformView);
            bottomView =  findViewById(R.id.layoutPlatform);
            // The platform image appears only when AppSettings.showPlatform is set. Its resource
            // id is a fixed base id plus platformIndex, so index 0 uses the base id and each step
            // picks the next id. Any failure here is printed and leaves the default splash image.
            if (AppSettings.showPlatform) {
                platformImage.setVisibility(View.VISIBLE);
                //图片资源id按序号偏移
                platformImage.setImageResource(AppSettings.platformIndex + 2131493222);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. When permission was already granted or the user is back from
        // settings, the request repeats with a 1000 ms delay. A grant then schedules the ad fetch
        // again, replacing the one onPause cancelled.
        synchronized (this) {
            if (returnedFromSettings || permissionGranted) {
                returnedFromSettings = false;
                delayMillis = 1000;
                requestPermissions();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelAdLoad();
    }

    private void loadAds() {
        // Without a network the ad is skipped and the user goes straight on.
        if (!AppUtils.isNetworkAvailable(this)) {
            goToNextPage();
            return;
        }
        String[] strings = AppPrefs.getInstance().getLontitudeLatitude();
        String station = AppPrefs.getInstance().getStation();
        // The first two stored location values are joined with a comma and sent together with the
        // stored station.
        RxHelper.getObservable(ApiServiceProvider.getApiService().getAppads(strings[0] + "," + strings[1], station))
                .subscribe(new HttpObserver<AdsParser>(SplashActivity.this, false) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The Disposable is kept so the timeout can cancel the request. The 3000
                        // ms timeout starts when the subscription starts.
                        adsDisposable = getDisposable();
                        timeoutHandler.sendEmptyMessageDelayed(adRequstTimeoutCode, adRequestTimeOut);
                    }

                    @Override
                    public void onHandleSuccess(AdsParser adsParser) {
                        if (adHandled) return;
                        adHandled = true;
                        cancelTimeout();
                        // A missing reply, missing ad or empty picture URL goes straight on.
                        // Otherwise OpenAdActivity receives the ad under "AdsBean" and the splash
                        // closes.
                        if (null == adsParser || null == adsParser.getAds() || TextUtils.isEmpty(adsParser.getAds().getAds_pic())) {
                            goToNextPage();
                            return;
                        } else {
                            Intent intent = new Intent(SplashActivity.this,OpenAdActivity.class);
                            intent.putExtra("AdsBean",adsParser.getAds());
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelTimeout();
                        goToNextPage();
                    }
                });
    }

    private static final int adRequstTimeoutCode = 0X01;
    private static final int adRequestTimeOut = 3000;
    /**
     * If 3000 ms pass without a reply, this marks the ad as handled, disposes the pending request
     * and moves on. A success arriving later is ignored because adHandled is already set.
     */
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == adRequstTimeoutCode) {
                if (!adHandled) {
                    adHandled = true;
                    if(null!=adsDisposable&&!adsDisposable.isDisposed())  adsDisposable.dispose();
                    goToNextPage();
                }
            }
            return false;
        }
    });

    private void cancelTimeout() {
        if (null != timeoutHandler && timeoutHandler.hasMessages(adRequstTimeoutCode))
            timeoutHandler.removeMessages(adRequstTimeoutCode);
    }

    /**
     * GuideActivity opens while getFirst is true, otherwise MainActivity. The splash finishes
     * either way, so going back never returns to it.
     */
    private void goToNextPage() {
        Intent intent;
        if (AppPrefs.getInstance().getFirst()) {
            intent = new Intent(SplashActivity.this, GuideActivity.class);
        } else {
            intent = new Intent(SplashActivity.this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
