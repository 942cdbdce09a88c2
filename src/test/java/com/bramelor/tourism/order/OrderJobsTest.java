package com.bramelor.tourism.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.R;
import com.bramelor.tourism.TestBackend;
import com.bramelor.tourism.activity.home.TicketDetailsActivity;
import com.bramelor.tourism.activity.home.TicketOrderEditActivity;
import com.bramelor.tourism.activity.order.PayActivity;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.server.BackendServer;
import com.bramelor.tourism.util.AppPrefs;
import com.umeng.socialize.sina.helper.MD5;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bramelor.tourism.activity.order.OrderDetailActivity;
import com.bramelor.tourism.activity.order.RefundActivity;
import com.bramelor.tourism.feature.order.OrderResultActivity;
import com.bramelor.tourism.home.MainActivity;
import com.bramelor.tourism.bean.OrderDetailBean;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.Observable;

/** Ordering a ticket, paying, the Orders tab, order detail, cancel and refund, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
        AppRunner.grantPermissions();
        AppRunner.feedLocation(30.259, 120.149);
        AppPrefs.getInstance().clear();
        JSONObject user = (JSONObject) call(ApiClient.getApiService().login("13800000000", MD5.hexdigest("123456"), null, null, null));
        AppPrefs.getInstance().saveUserId(user.getString("user_id"));
        AppPrefs.getInstance().saveToken(user.getString("token"));
        AppPrefs.getInstance().saveIsLogin(true);
        AppPrefs.getInstance().savePhone("13800000000");
    }

    private static <T> Object call(Observable<BaseResult<T>> api) {
        final Object[] out = new Object[1];
        RxHelper.getObservable(api).subscribe(new HttpObserver<T>() {
            @Override
            public void onHandleSuccess(T data) {
                out[0] = data;
            }

            @Override
            public void onHandleError(ApiException e) {
                out[0] = e;
            }
        });
        TestBackend.await(() -> out[0] != null);
        return out[0];
    }

    /** From the ticket's page: 立即购买 → order form, tomorrow, a visitor typed in → PayActivity. */
    private Activity orderTicket(String goodsId, String name) {
        Activity form = orderForm(goodsId, name);
        form.findViewById(R.id.buyView).performClick();
        AppRunner.run(500);
        return AppRunner.follow(form, a -> a instanceof PayActivity);
    }

    private Activity orderForm(String goodsId, String name) {
        Activity detail = AppRunner.start(new Intent(AppRunner.app(), TicketDetailsActivity.class).putExtra("id", goodsId));
        AppRunner.run(1000);
        detail.findViewById(R.id.buyButton).performClick();
        Activity form = AppRunner.follow(detail, a -> a instanceof TicketOrderEditActivity);
        AppRunner.run(1000);
        form.findViewById(R.id.tomorrowItemView).performClick();
        RecyclerView rows = form.findViewById(R.id.contactRv);
        ((EditText) rows.getChildAt(0).findViewById(R.id.contactNameEt)).setText(name);
        ((EditText) rows.getChildAt(0).findViewById(R.id.contactPhoneEt)).setText("13900000001");
        return form;
    }

    private OrderDetailBean.OrderChildBean stored(String orderNo) {
        return ((OrderDetailBean) call(ApiClient.getApiService().getOrderInfo(orderNo))).getOrder();
    }

    /** MainActivity's Orders tab (third tab). */
    private static Activity ordersTab() {
        Activity main = AppRunner.start(new Intent(AppRunner.app(), MainActivity.class));
        ((RadioGroup) main.findViewById(R.id.menuGroup)).getChildAt(2).performClick();
        AppRunner.run(1500);
        return main;
    }

    /** Lets the app run until the screen shows text (or 10 s). */
    private static void waitFor(Activity activity, String text) {
        long end = System.currentTimeMillis() + 10000;
        while (!AppRunner.visibleTexts(activity).contains(text) && System.currentTimeMillis() < end) AppRunner.run(100);
    }

    /** The latest toast, once it is the expected one (or after 10 s). */
    private static String toast(String expected) {
        long end = System.currentTimeMillis() + 10000;
        while (!expected.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) AppRunner.run(100);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the list row that shows text. */
    private static void tapRow(Activity activity, String text) {
        View view = null;
        for (View v : activity.getWindow().getDecorView().getTouchables()) if (v.getParent() instanceof RecyclerView && contains(v, text)) view = v;
        view.performClick();
        AppRunner.run(200);
    }

    private static boolean contains(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void orderThenAlipayAnswersUnpaid() {
        Activity pay = orderTicket("201", "张三");
        String orderNo = pay.getIntent().getStringExtra("id");
        assertEquals("unpaid", stored(orderNo).getStatus());
        assertEquals("张三", stored(orderNo).getContact().get(0).getName());
        assertTrue(AppRunner.visibleTexts(pay).contains("确认支付　¥55"));

        pay.findViewById(R.id.alipay).performClick();
        pay.findViewById(R.id.commit).performClick();
        AppRunner.run(1500);
        assertEquals("支付已取消", toast("支付已取消"));
        assertEquals("unpaid", stored(orderNo).getStatus());
    }

    @Test
    public void paidOrderShowsInDetailAndIsRefunded() {
        Activity pay = orderTicket("204", "李四");
        String orderNo = pay.getIntent().getStringExtra("id");
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        PayTask.answerNextPay(paid);
        pay.findViewById(R.id.alipay).performClick();
        pay.findViewById(R.id.commit).performClick();
        AppRunner.run(1500);
        assertTrue(server.markPaid(orderNo));
        Activity result = AppRunner.follow(pay, a -> a instanceof OrderResultActivity);
        AppRunner.run(1000);
        waitFor(result, "购买成功");
        assertTrue(AppRunner.visibleTexts(result).contains("您的付款金额为80元"));
        assertEquals("unused", stored(orderNo).getStatus());

        Activity main = ordersTab();
        waitFor(main, "拙政园门票 x1");
        tapRow(main, "拙政园门票 x1");
        Activity detail = AppRunner.follow(main, a -> a instanceof OrderDetailActivity);
        waitFor(detail, "申请退款");
        assertTrue(AppRunner.visibleTexts(detail).contains("申请退款"));
        AppRunner.tapText(detail, "申请退款");
        Activity refund = AppRunner.follow(detail, a -> a instanceof RefundActivity);
        waitFor(refund, "买错了");
        AppRunner.tapText(refund, "买错了");
        refund.findViewById(R.id.submit).performClick();
        AppRunner.run(1000);
        assertEquals("退款申请已提交", toast("退款申请已提交"));
        assertTrue(refund.isFinishing());
        assertEquals("refund", stored(orderNo).getStatus());
    }

    @Test
    public void orderFormRefusesAMissingVisitorName() {
        Activity form = orderForm("201", "");
        form.findViewById(R.id.buyView).performClick();
        AppRunner.run(300);
        assertEquals("请输入联系人姓名", toast("请输入联系人姓名"));
        assertTrue(!(AppRunner.follow(form, a -> true) instanceof PayActivity));
    }

    @Test
    public void serverRefusesRefundOfAUsedOrder() {
        Activity pay = orderTicket("201", "王五");
        String orderNo = pay.getIntent().getStringExtra("id");
        server.markPaid(orderNo);
        server.markUsed(orderNo);
        Activity refund = AppRunner.start(new Intent(AppRunner.app(), RefundActivity.class).putExtra("id", orderNo));
        AppRunner.run(1000);
        assertEquals("该订单不能退款", toast("该订单不能退款"));
    }
}
