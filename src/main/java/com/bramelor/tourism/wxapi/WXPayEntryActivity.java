/*
 * Receives the result of a WeChat payment and passes it to the rest of the app as a broadcast.
 * initListener creates the WeChat API object and hands it the launching intent, and onNewIntent
 * hands it any later intent; the SDK then calls onResp. onResp turns a pay response's error code
 * into a handler message. The handler sends a package-restricted broadcast with action "success"
 * or "fail" and then closes the activity.
 */
package com.bramelor.tourism.wxapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bramelor.tourism.mvp.BaseActivity;
import com.bramelor.tourism.util.AppPrefs;

public class WXPayEntryActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {

    private IWXAPI wxApi;
    private TextView titleView;
    private ImageView imageView;
    private TextView amountView;
    private TextView statusView;
    private AppPrefs payHelper;

    @Override
    protected void initListener() {
        // The API object is set only here, so onNewIntent relies on initListener having run before
        // it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        payHelper = new AppPrefs();
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void getDataFromServer() {
    }

    @Override
    public void initData() {
        setTitle("交易详情");
    }

    //重新设置intent并交给微信API处理
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent just given to the
        // SDK.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are ignored and leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            // Only codes 0, -1 and -2 send a message; any other code skips the handler, so the
            // activity is not finished.
            switch (resp.errCode) {
                case 0:  //表示成功
                    handler.sendEmptyMessage(0x110);
                    break;
                case -1: //表示返回错误
                    handler.sendEmptyMessage(0x120);
                    break;
                case -2: //取消了支付
                    handler.sendEmptyMessage(0x130);
                    break;
            }
        }
    }

    /**
     * Each message that reaches this callback ends in finish(), whatever its code.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Intent intent = new Intent();
            // Restricting the broadcast to this app's package keeps the result among the app's own
            // receivers.
            intent.setPackage(WXPayEntryActivity.this.getPackageName());
            switch (msg.what) {
                case 0x110://成功
                    intent.setAction("success");
                    WXPayEntryActivity.this.sendBroadcast(intent);
                    break;
                case 0x120:
                    intent.setAction("fail");
                    // Failure and cancel share the "fail" action, so a receiver can tell them
                    // apart only by this "data" extra.
                    intent.putExtra("data", "支付失败");
                    WXPayEntryActivity.this.sendBroadcast(intent);
                    break;
                case 0x130:
                    intent.setAction("fail");
                    intent.putExtra("data", "取消了支付");
                    WXPayEntryActivity.this.sendBroadcast(intent);
                    break;
            }
            WXPayEntryActivity.this.finish();
            return false;
        }
    });
}
