/*
 * Covers the pay screen's paths under Robolectric: paying from balance behind a digit password,
 * WeChat's answer delivered to WXPayEntryActivity, a bank cashier web page that times out, and an
 * older result screen driven by a JSON extra. Each test logs in through OrderSteps, makes an order
 * with orderTicket or opens a screen directly, taps through it while advancing app time, and
 * checks screens with visibleTexts and stored orders with stored. Screens opened for a result are
 * started by hand and their result handed back with receiveResult.
 */
package com.bramelor.tourism.order;

import static com.bramelor.tourism.order.OrderSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.order.PayActivity;
import com.bramelor.tourism.feature.order.OrderResultActivity;
import com.bramelor.tourism.feature.person.PayVerifyActivity;
import com.bramelor.tourism.server.BackendServer;
import com.bramelor.tourism.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** PayActivity: the balance with the pay password (wrong, then right), WeChat's answers through WXPayEntryActivity, the result screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class PayTest {

    /**
     * Taps each digit key by its label, lets one second of app time pass for the check, and
     * returns the latest toast's text; a toast must have been shown, or the lookup fails.
     */
    private static String typePassword(Activity verify, String password) {
        for (char c : password.toCharArray()) AppRunner.tapText(verify, String.valueOf(c));
        AppRunner.run(1000);
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void balancePaysWithThePayPassword() {
        loggedIn("13800000000", "123456");
        // orderTicket returns the pay screen; its id extra is the order number used later to read
        // the stored status.
        String orderNo = orderTicket("204", "周九").getIntent().getStringExtra("id");
        Activity main = ordersTab();
        waitFor(main, "拙政园门票 x1");
        tapRow(main, "拙政园门票 x1");
        Activity pay = AppRunner.follow(main, a -> a instanceof PayActivity);
        waitFor(pay, "确认支付　¥80");
        // The account balance of ¥500 is shown beside the ¥80 order total.
        assertTrue(AppRunner.visibleTexts(pay).contains("¥500"));
        pay.findViewById(R.id.balance_pay_layout).performClick();
        Activity verify = AppRunner.follow(pay, a -> a instanceof PayVerifyActivity);
        assertTrue(AppRunner.visibleTexts(verify).contains("使用余额  ¥80"));
        // A wrong password is refused with a toast saying 4 tries remain.
        assertEquals("支付密码错误，还可以尝试4次", typePassword(verify, "111111"));
        assertEquals("验证成功", typePassword(verify, "123456"));
        assertTrue(verify.isFinishing());
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        // Once the balance covers the whole ¥80, nothing is left to pay, so the button reads ¥0.
        assertTrue(AppRunner.visibleTexts(pay).contains("确认支付　¥0"));
        pay.findViewById(R.id.commit).performClick();
        Activity result = AppRunner.follow(pay, a -> a instanceof OrderResultActivity);
        waitFor(result, "购买成功");
        assertTrue(AppRunner.visibleTexts(result).contains("您的付款金额为80元"));
        // Paying from balance moves the stored order from unpaid to unused.
        assertEquals("unused", stored(orderNo).getStatus());
    }

    /** WeChat opens WXPayEntryActivity with its answer, as the WeChat app does. */
    private static Activity weChatAnswers(int errCode) throws Exception {
        // errCode follows the WeChat SDK: 0 is success and -2 is a cancel by the user.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        String content = "weixin://sendresp";
        int version = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // Puts the serialized response in the extras of an intent to the entry activity, together
        // with the message fields the SDK reads from an incoming answer.
        Intent intent = new Intent(AppRunner.app(), WXPayEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", version).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, "com.tencent.mm"));
        Activity entry = AppRunner.start(intent);
        // Lets the entry activity handle the answer and finish before the caller checks it.
        AppRunner.run(300);
        return entry;
    }

    @Test
    public void weChatAnswersThroughTheEntryActivity() throws Exception {
        BackendServer server = loggedIn("13800000000", "123456");
        Activity pay = orderTicket("201", "吴十");
        String orderNo = pay.getIntent().getStringExtra("id");
        pay.findViewById(R.id.wxpay).performClick();
        pay.findViewById(R.id.commit).performClick();
        // WeChat is not installed under Robolectric, so the pay screen stops with a toast and the
        // order stays unpaid.
        assertEquals("请先安装微信", toast("请先安装微信"));
        assertEquals("unpaid", stored(orderNo).getStatus());

        Activity entry = weChatAnswers(-2);
        // A cancel answer closes the entry activity straight away with a toast and leaves the
        // order unpaid.
        assertTrue(entry.isFinishing());
        assertEquals("取消了支付", toast("取消了支付"));
        assertEquals("unpaid", stored(orderNo).getStatus());

        // The order is marked paid on the server first, so the success answer leads to the result
        // screen with the paid ¥55.
        assertTrue(server.markPaid(orderNo));
        weChatAnswers(0);
        Activity result = AppRunner.follow(pay, a -> a instanceof OrderResultActivity);
        waitFor(result, "购买成功");
        assertTrue(AppRunner.visibleTexts(result).contains("您的付款金额为55元"));
    }

    /** The CCB cashier (nothing in the app opens it): choosing a way to pay asks the bank gateway, which is not reachable here. */
    @Test
    public void ccbDeskShowsTheGatewayError() {
        loggedIn("13800000000", "123456");
        Activity desk = AppRunner.start(new Intent(AppRunner.app(), android.ccb.llbt.sdklibrary.LoadCheckDeskActivity.class)
                .putExtra("Py_Ordr_No", "P0001").putExtra("url", "about:blank"));
        android.webkit.WebView page = desk.findViewById(android.ccb.llbt.sdklibrary.R.id.myWebView);
        // Calls the page's WebViewClient directly with the URL the page would load for a pay
        // choice, which starts the gateway request.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "js://webview?selectpay=03");
        // Waits up to 15 seconds of real time, advancing app time in 100 ms steps, until the error
        // dialog is the latest dialog.
        long end = System.currentTimeMillis() + 15000;
        while (!(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.ccb.llbt.sdklibrary.dialog.ErrorDialog) && System.currentTimeMillis() < end) AppRunner.run(100);
        android.app.Dialog error = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("网络请求超时", ((TextView) error.findViewById(android.ccb.llbt.sdklibrary.R.id.errorTitleTv)).getText().toString());
        error.findViewById(android.ccb.llbt.sdklibrary.R.id.errorYesBtn).performClick();
        // The back URL is handled by the same client and must close the cashier.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "ja://back");
        assertTrue(desk.isFinishing());
    }

    /** The older result screen (activity.order.OrderResultActivity; nothing opens it now) from its "data" extra: the codes, then PayStateDialog with the order's coupons; 更多 → my coupons. */
    @Test
    public void olderResultScreenShowsCouponsInPayStateDialog() {
        loggedIn("13800000000", "123456");
        // fastjson reads this lenient JSON with single quotes and unquoted keys; two exchange
        // codes and one coupon are given.
        String data = "{goods_type:'2',c_name:'知味观',goods_name:'小笼包代金券',goods_num:2,exchange:[{code:'8812'},{code:'8813'}],"
                + "coupon:[{coupon_name:'满100减10',money:10,use_condition:100,used_platform:'app'}]}";
        Activity result = AppRunner.start(new Intent(AppRunner.app(), com.bramelor.tourism.activity.order.OrderResultActivity.class).putExtra("id", "1").putExtra("data", data));
        assertTrue(AppRunner.visibleTexts(result).containsAll(java.util.Arrays.asList("知味观", "小笼包代金券　x2", "验证码　8812")));
        // The coupon dialog is already showing when the screen opens, with no tap needed.
        android.app.Dialog coupons = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(coupons.isShowing());
        assertEquals("满100减10", ((TextView) coupons.findViewById(R.id.nameTx)).getText().toString());
        coupons.findViewById(R.id.more_btn).performClick();
        // The more button opens the coupon list with a plain start, checked through the recorded
        // next intent.
        assertEquals(com.bramelor.tourism.activity.my.MyCouponListActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}
