/*
 * Settings screen that opens information web pages, shows and clears the image cache size, starts
 * an upgrade check, and logs the user out after confirmation. Every tap goes through onClick. The
 * logout choice comes back through the MessageDialog callbacks: onConfirm calls the logout API
 * and, on success, revokes any stored third-party login, wipes saved user prefs and broadcasts the
 * change before finishing. A broadcast receiver is registered in initLayout and unregistered in
 * onDestroy, so those two calls must stay paired.
 */
package com.bramelor.tourism.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tencent.bugly.beta.Beta;
import com.bramelor.tourism.R;
import com.bramelor.tourism.base.WebViewActivity;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.ApkDownloader;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.util.BitmapUtils;
import com.bramelor.tourism.view.MessageDialog;
import com.bramelor.tourism.view.UpdateDialog;
import com.bramelor.tourism.widget.ViewItem;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 设置
 */
public class SettingActivity extends BaseToolbarActivity implements View.OnClickListener, UpdateDialog.UpdateListener,MessageDialog.ClickListener {

    private View aboutView;
    private View questionView;
    private View agreementView;
    private ViewItem clearCacheItem;
    private ViewItem checkUpdateItem;
    private View exitView;
    private MessageDialog confirmDialog;
    private DownloadReceiver downloadReceiver;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_setting);
        // The dialog reports its buttons to this activity's onCancel and onConfirm.
        confirmDialog = new MessageDialog(this,this);
        confirmDialog.setCancelStr("取消");
        confirmDialog.setOkStr("确定");
        downloadReceiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_progress");
        filter.addAction("closeDownView");
        // Registered here and released in onDestroy. Removing only one side leaks the receiver or
        // makes unregisterReceiver throw.
        registerReceiver(downloadReceiver, filter);

    }
    @Override
    protected void initView() {
        super.initView();
        aboutView = findViewById(R.id.v_about);
        questionView = findViewById(R.id.v_question);
        agreementView = findViewById(R.id.v_agreement);
        clearCacheItem = (ViewItem) findViewById(R.id.v_clearcache);
        checkUpdateItem = (ViewItem) findViewById(R.id.v_check);
        exitView = findViewById(R.id.exit);
        // The logout entry is shown only to a logged-in user, so its click handler does no login
        // check.
        if (isLogin()){
            exitView.setVisibility(View.VISIBLE);
        }else {
            exitView.setVisibility(View.GONE);
        }
        checkUpdateItem.setLeftText("当前版本 ( V" + ApkDownloader.getVerName() + " )");

        aboutView.setOnClickListener(this);
        questionView.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        clearCacheItem.setOnClickListener(this);
        checkUpdateItem.setOnClickListener(this);
        exitView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The size lookup may throw. The error is printed and the item's right text is left
        // unchanged.
        try {
            String totalCache = BitmapUtils.getTotalCacheSize(this);
            clearCacheItem.setRightText(totalCache);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void getDataFromServer() {

    }

    @Override
    public void onClick(View v) {
        Intent intent ;
        switch (v.getId()){
            case R.id.v_about:
                intent = new Intent(this,WebViewActivity.class);
                intent.putExtra("web_title","关于我们");
                intent.putExtra("web_url","http://wap.travelapp.example/news/page-nid-1.html");
                startActivity(intent);
                break;
            case R.id.v_question:
                intent = new Intent(this,WebViewActivity.class);
                intent.putExtra("web_title","常见问题");
                intent.putExtra("web_url","http://wap.travelapp.example/news/faq.html");
                startActivity(intent);
                break;
            case R.id.v_agreement:
                intent = new Intent(this,WebViewActivity.class);
                intent.putExtra("web_title","用户协议");
                intent.putExtra("web_url","http://wap.travelapp.example/page/useragree.html");
                startActivity(intent);
                break;
            case R.id.v_clearcache:
                // On a true result, initData runs again so the item shows the new cache size. A
                // false result only shows the already-clean message.
                if (BitmapUtils.clearAllCache(this)) {
                    initData();
                    showToast("清除成功");
                } else {
                    showToast("已经干净啦");
                }
                break;
            case R.id.v_check:
                // The upgrade check and its dialog are left to the Beta upgrade library.
                Beta.checkUpgrade();
                break;
            case R.id.exit:
                // The title is set after show is given the message.
                confirmDialog.show("是否决定退出该账户？", false);
                confirmDialog.setTitle("退出登录");
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onUpdate() {
        showToast("开始下载...");
    }

    @Override
    public void onCancel() {
        confirmDialog.close();
    }

    @Override
    public void onConfirm() {
        confirmDialog.close();
        RxHelper.getObservable(ApiClient.getApiService().loginOut(),this)
                .subscribe(new HttpObserver<JSONObject>(activity) {
                    @Override
                    public void onHandleSuccess(JSONObject jsonObject) {
                        // Maps the stored platform code to a share platform: "1" to WEIXIN, "4" to
                        // SINA, "5" to QQ, and any other non-empty code leaves media null.
                        // Revocation is attempted only when some code is stored.
                        SHARE_MEDIA media = null;
                        String platform = AppPrefs.getInstance().getPlatform();
                        if(!TextUtils.isEmpty(platform)){
                            switch (platform){
                                case "1":
                                    media = SHARE_MEDIA.WEIXIN;
                                    break;
                                case "4":
                                    media = SHARE_MEDIA.SINA;
                                    break;
                                case "5":
                                    media = SHARE_MEDIA.QQ;
                                    break;
                            }
                            UMShareAPI.get(activity).deleteOauth(activity,media,authListener);
                        }
                        // Prefs are cleared right after the revoke call is issued.
                        // authListener.onComplete also writes an empty platform.
                        AppPrefs.getInstance().clear();
                        AppPrefs.getInstance().saveIsLogin(false);

                        showToast("退出成功");
                        // Two broadcasts announce the logout: "order_out", then "new_message" with
                        // tag 0 and data 0.
                        sendBroadcast(new Intent("order_out"));
                        Intent intent = new Intent();
                        intent.setAction("new_message");
                        intent.putExtra("tag",0);
                        intent.putExtra("data",0);
                        sendBroadcast(intent);
                        finish();
                    }
                });
    }

    /**
     * Gets the two actions registered in initLayout. The switch names only closeDownView, and that
     * case has no body.
     */
    private class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "closeDownView":
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    /**
     * Built when the activity is constructed, so it is already set when onConfirm passes it to
     * deleteOauth. onComplete empties the saved platform, so a later logout skips revoking.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.e("cs","");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            AppPrefs.getInstance().savePlatForm("");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Log.e("cs","");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so its auth flows can deliver their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getToolbarTitle() {
        return "设置";
    }
}
