/*
 * Robolectric tests that drive the real order screens against the BackendServer that setUp logs
 * into as one seeded user. Each test creates an order through the form or straight through
 * ApiService. Where the UI would need a real payment, it moves the order on the server with
 * markPaid or markUsed. It then checks screen texts, toasts and the stored status, which is unpaid
 * after ordering, unused once paid and refund after a refund request.
 */
package com.bramelor.tourism.order;

import static com.bramelor.tourism.TestBackend.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.bramelor.tourism.order.OrderSteps.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.ScoreListActivity;
import com.bramelor.tourism.activity.order.OrderDetailActivity;
import com.bramelor.tourism.activity.order.PayActivity;
import com.bramelor.tourism.activity.order.RefundActivity;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.feature.order.OrderResultActivity;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.server.BackendServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Ordering a ticket, paying, the Orders tab, order detail, cancel and refund, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Kept so tests can change an order's state on the server directly.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // Every order below belongs to this account; paidOrderDetail passes the same number as
        // orderBuy's last argument.
        server = loggedIn("13800000000", "123456");
    }

    @Test
    public void orderThenAlipayAnswersUnpaid() {
        // The pay screen's intent carries the new order's number under id, which is used to read
        // the stored order.
        Activity pay = orderTicket("201", "张三");
        String orderNo = pay.getIntent().getStringExtra("id");
        assertEquals("unpaid", stored(orderNo).getStatus());
        assertEquals("张三", stored(orderNo).getContact().get(0).getName());
        assertTrue(AppRunner.visibleTexts(pay).contains("确认支付　¥55"));

        // The pay method is chosen before commit. No pay answer is queued in this test, unlike the
        // next one, so the screen reports the payment as cancelled and the order stays unpaid.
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
        // Queues the answer that the next PayTask call returns.
        PayTask.answerNextPay(paid);
        pay.findViewById(R.id.alipay).performClick();
        pay.findViewById(R.id.commit).performClick();
        AppRunner.run(1500);
        // The order is marked paid on the server, and markPaid must report success before the
        // result screen is checked.
        assertTrue(server.markPaid(orderNo));
        Activity result = AppRunner.follow(pay, a -> a instanceof OrderResultActivity);
        AppRunner.run(1000);
        waitFor(result, "购买成功");
        assertTrue(AppRunner.visibleTexts(result).contains("您的付款金额为80元"));
        assertEquals("unused", stored(orderNo).getStatus());

        // The Orders tab's row for the paid ticket leads to its detail.
        Activity main = ordersTab();
        waitFor(main, "拙政园门票 x1");
        tapRow(main, "拙政园门票 x1");
        Activity detail = AppRunner.follow(main, a -> a instanceof OrderDetailActivity);
        waitFor(detail, "申请退款");
        assertTrue(AppRunner.visibleTexts(detail).contains("申请退款"));
        AppRunner.tapText(detail, "申请退款");
        Activity refund = AppRunner.follow(detail, a -> a instanceof RefundActivity);
        waitFor(refund, "买错了");
        assertTrue(refund.findViewById(R.id.orderHeaderCoverIv).getHeight() < refund.getWindow().getDecorView().getHeight() / 2);   // the header's cover is a thumbnail
        AppRunner.tapText(refund, "买错了");
        AppRunner.tapText(refund, "买错了");   // unticked
        AppRunner.tapText(refund, "买错了");   // and ticked again: the reason goes with the request
        refund.findViewById(R.id.submit).performClick();
        AppRunner.run(1000);
        assertEquals("退款申请已提交", toast("退款申请已提交"));
        // A successful submit closes the refund screen.
        assertTrue(refund.isFinishing());
        assertEquals("refund", stored(orderNo).getStatus());
    }

    /**
     * The tall screen keeps the visitor rows and buttons within the window.
     */
    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void expandedVisitorsStayExpandedAfterARefund() {
        // Two visitors are sent as a JSON array, so the order's row reads x2.
        Activity detail = paidOrderDetail("201", 2, "[{\"name\":\"周一\",\"mobile\":\"13900000001\"},{\"name\":\"周二\",\"mobile\":\"13900000002\"}]",
                "西湖游船成人票 x2");
        waitFor(detail, "展开");
        AppRunner.tapText(detail, "展开");
        // Once expanded, the second visitor's name shows with its first character masked.
        assertTrue(AppRunner.visibleTexts(detail).contains("*二"));
        AppRunner.tapText(detail, "申请退款");
        Activity refund = AppRunner.follow(detail, a -> a instanceof RefundActivity);
        waitFor(refund, "买错了");
        AppRunner.tapText(refund, "买错了");
        refund.findViewById(R.id.submit).performClick();
        AppRunner.run(1000);
        // Robolectric does not pass the refund screen's result back by itself, so the test hands
        // it to the detail, which then reloads.
        shadowOf(detail).receiveResult(refund.getIntent(), shadowOf(refund).getResultCode(), shadowOf(refund).getResultIntent());
        waitFor(detail, "退款详情");
        assertTrue(AppRunner.visibleTexts(detail).contains("*二"));   // reloaded, still expanded under 收起
        AppRunner.tapText(detail, "收起");
        assertFalse(AppRunner.visibleTexts(detail).contains("*二"));
    }

    @Test
    public void travelProductOrderOpensItsScores() {
        Activity detail = paidOrderDetail("231", 1, "[{\"name\":\"周三\",\"mobile\":\"13900000003\"}]", "西湖经典一日游 x1");
        waitFor(detail, "评价");
        AppRunner.tapText(detail, "评价");
        Activity scores = AppRunner.follow(detail, a -> a instanceof ScoreListActivity);
        // Goods 231 is a travel product, so the scores screen is opened with that type as its bean
        // extra.
        assertEquals(HomeTypeEnum.TRAVEL_PRODUCT_TYPE, scores.getIntent().getSerializableExtra("bean"));
    }

    /** A paid order made through the server, opened from its row on the Orders tab. */
    private Activity paidOrderDetail(String goodsId, int num, String contacts, String row) {
        // orderBuy's arguments go in the order ApiService declares them; the reply's order_no
        // identifies the new order.
        String orderNo = ((JSONObject) call(ApiClient.getApiService().orderBuy(goodsId, num, null, "", contacts, "", "13800000000"))).getString("order_no");
        assertTrue(server.markPaid(orderNo));
        Activity main = ordersTab();
        waitFor(main, row);
        tapRow(main, row);
        return AppRunner.follow(main, a -> a instanceof OrderDetailActivity);
    }

    @Test
    public void orderFormRefusesAMissingVisitorName() {
        Activity form = orderForm("201", "");
        form.findViewById(R.id.buyView).performClick();
        AppRunner.run(300);
        assertEquals("请输入联系人姓名", toast("请输入联系人姓名"));
        // The refused form must not have opened PayActivity.
        assertTrue(!(AppRunner.follow(form, a -> true) instanceof PayActivity));
    }

    @Test
    public void serverRefusesRefundOfAUsedOrder() {
        Activity pay = orderTicket("201", "王五");
        String orderNo = pay.getIntent().getStringExtra("id");
        // The order is paid and then used, so the server refuses a refund as soon as the refund
        // screen loads it by its id.
        server.markPaid(orderNo);
        server.markUsed(orderNo);
        Activity refund = AppRunner.start(new Intent(AppRunner.app(), RefundActivity.class).putExtra("id", orderNo));
        AppRunner.run(1000);
        assertEquals("该订单不能退款", toast("该订单不能退款"));
    }
}
