/*
 * Launches WeChat Pay from order parameters the server returned. The constructor creates the
 * WeChat API client with the fixed app id and registers it. payMethod checks that WeChat is
 * installed and shows a toast if not, so call it before pay. pay builds a PayReq from the
 * parameters and sends it, and only learns whether the request could be sent.
 */
package com.bramelor.tourism.wxapi;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：用服务端下单返回的参数调起微信，结果由 WXPayEntryActivity 以广播 "success" / "fail" 通知
 */
public class WxPayHelper {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";//与 WXPayEntryActivity 相同
    private final IWXAPI api;

    public WxPayHelper(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, APP_ID);
        api.registerApp(APP_ID);
    }

    /**
     * 微信是否可用于支付（未安装时提示）
     */
    public boolean payMethod() {
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast("请先安装微信");
            return false;
        }
        return true;
    }

    /**
     * @param params 服务端返回的 pay_data：appid, partnerid, prepayid, package, noncestr, timestamp, sign
     */
    public void pay(JSONObject params) {
        if (params == null) {
            ToastUtils.showToast("支付参数有误");
            return;
        }
        PayReq req = new PayReq();
        // The server's appid is used whenever the key exists, even if its value is null; APP_ID is
        // used only when the key is absent. Each other missing key simply leaves its field null.
        req.appId = params.containsKey("appid") ? params.getString("appid") : APP_ID;
        req.partnerId = params.getString("partnerid");
        req.prepayId = params.getString("prepayid");
        req.packageValue = params.getString("package");
        req.nonceStr = params.getString("noncestr");
        req.timeStamp = params.getString("timestamp");
        req.sign = params.getString("sign");
        // sendReq only says whether the request was handed to WeChat, so a true result does not
        // mean the payment succeeded.
        if (!api.sendReq(req)) {
            ToastUtils.showToast("调起微信支付失败");
        }
    }
}
