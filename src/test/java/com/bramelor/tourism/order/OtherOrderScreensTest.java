/*
 * Robolectric tests for the order screens outside the main ticket flow: a specialty from its page,
 * visitors added on the select screen, food vouchers, a hotel room for two nights, the old ticket
 * form and a food order's detail. Each test logs in and taps through the real screens. Where one
 * screen starts another for a result, the test starts the second by hand and hands its result back
 * with receiveResult. Stored orders and contacts are then read back through ApiClient's ApiService
 * with call, so both the UI and the server state are checked.
 */
package com.bramelor.tourism.order;

import static com.bramelor.tourism.TestBackend.call;

import static com.bramelor.tourism.order.OrderSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.BuyFoodActivity;
import com.bramelor.tourism.activity.home.BuyTicketActivity;
import com.bramelor.tourism.feature.order.FoodOrderDetailActivity;
import com.bramelor.tourism.activity.home.CommodityDetailActivity;
import com.bramelor.tourism.activity.home.HouseOrderEditActivity;
import com.bramelor.tourism.activity.home.ReservationsActivity;
import com.bramelor.tourism.activity.home.OrderEditActivity;
import com.bramelor.tourism.activity.order.ContacsSelectActivity;
import com.bramelor.tourism.activity.order.PayActivity;
import com.bramelor.tourism.httplibrary.api.ApiClient;

import com.alibaba.fastjson.JSONObject;

import com.bramelor.tourism.widget.calender.CalenderSection;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The other ordering screens: OrderEditActivity from a specialty's page, visitors added on ContacsSelectActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class OtherOrderScreensTest {

    @Test
    public void specialtyOrderFromItsPage() {
        // The server handle is needed later to mark the order paid.
        com.bramelor.tourism.server.BackendServer server = loggedIn("13800000000", "123456");
        Activity detail = AppRunner.start(new Intent(AppRunner.app(), CommodityDetailActivity.class).putExtra("id", "241"));
        AppRunner.run(1500);
        // Buying opens OrderEditActivity for goods 241.
        detail.findViewById(R.id.buyBtn).performClick();
        Activity edit = AppRunner.follow(detail, a -> a instanceof OrderEditActivity);
        AppRunner.run(500);
        assertTrue(AppRunner.visibleTexts(edit).contains("明前龙井250g"));
        // One tap raises the quantity to two, which the Orders tab later shows as x2, and the
        // total to ¥656.
        edit.findViewById(R.id.addBtn).performClick();
        assertTrue(AppRunner.visibleTexts(edit).contains("¥656"));
        edit.findViewById(R.id.payBtn).performClick();
        Activity pay = AppRunner.follow(edit, a -> a instanceof PayActivity);
        waitFor(pay, "确认支付　¥656");
        assertTrue(AppRunner.visibleTexts(pay).toString(), AppRunner.visibleTexts(pay).contains("确认支付　¥656"));
        // paid, its row on the Orders tab opens OrderDetailActivity filled (a specialty has no trip; it threw on travel_trip)
        server.markPaid(pay.getIntent().getStringExtra("id"));
        Activity main = ordersTab();
        waitFor(main, "明前龙井250g x2");
        tapRow(main, "明前龙井250g x2");
        Activity order = AppRunner.follow(main, a -> a instanceof com.bramelor.tourism.activity.order.OrderDetailActivity);
        // 礼盒装 shows only once the detail has loaded this specialty's order.
        waitFor(order, "礼盒装");
        assertTrue(AppRunner.visibleTexts(order).toString(), AppRunner.visibleTexts(order).contains("礼盒装"));
    }

    @Test
    public void visitorAddedOnTheSelectScreen() {
        // Uses a second seeded account; the contact added below is read back from its list at
        // index 0 and checked against what was typed.
        loggedIn("13900000000", "654321");
        Activity form = orderForm("201", "");
        ((RecyclerView) form.findViewById(R.id.contactRv)).getChildAt(0).findViewById(R.id.contactSelectTv).performClick();
        Activity select = AppRunner.follow(form, a -> a instanceof ContacsSelectActivity);
        AppRunner.run(1000);
        // Confirming with no visitor ticked is refused.
        AppRunner.tapText(select, "确定");
        assertEquals("请至少选择一个游客!", toast("请至少选择一个游客!"));
        select.findViewById(R.id.addTv).performClick();
        // The add button shows a dialog for the new visitor's name, mobile and ID number.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_edit)).setText("冯二");
        ((EditText) dialog.findViewById(R.id.mobile_edit)).setText("13900000003");
        ((EditText) dialog.findViewById(R.id.code_edit)).setText("11010519491231002X");
        dialog.findViewById(R.id.confirm).performClick();
        // Confirming stores the contact on the server and lists it on the screen.
        assertEquals("添加成功", toast("添加成功"));
        waitFor(select, "冯二");
        // Read back from the server, so the mobile and id_no are checked as saved and not only as
        // shown.
        JSONObject saved = ((JSONObject) call(ApiClient.getApiService().getContactsList(1))).getJSONArray("list").getJSONObject(0);
        assertEquals("13900000003", saved.getString("mobile"));
        assertEquals("11010519491231002X", saved.getString("id_no"));
        tapRow(select, "冯二");
        AppRunner.tapText(select, "确定");
        // The select screen's result is handed back to the form together with the intent the form
        // started it with.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        AppRunner.run(300);
        RecyclerView rows = form.findViewById(R.id.contactRv);
        // The form's first visitor row now holds the chosen name.
        assertEquals("冯二", ((EditText) rows.getChildAt(0).findViewById(R.id.contactNameEt)).getText().toString());
    }

    /** BuyFoodActivity (from a food shop's deals, the old home's 优惠美食): two vouchers → PayActivity. */
    @Test
    public void foodVouchersBought() {
        loggedIn("13800000000", "123456");
        // Opens the deals of shop 122 with data 3.
        Activity buy = AppRunner.start(new Intent(AppRunner.app(), BuyFoodActivity.class).putExtra("id", "122").putExtra("data", "3"));
        waitFor(buy, "小笼包代金券");
        AppRunner.tapText(buy, "提交订单");
        // Submitting with nothing chosen is refused.
        assertEquals("请选择一件商品！", toast("请选择一件商品！"));
        AppRunner.tapText(buy, "+");
        AppRunner.tapText(buy, "+");
        // Two taps of + give a quantity of two and ¥84.00; the pay screen shows the same sum as
        // ¥84.
        assertTrue(AppRunner.visibleTexts(buy).contains("¥84.00"));
        AppRunner.tapText(buy, "提交订单");
        Activity pay = AppRunner.follow(buy, a -> a instanceof PayActivity);
        waitFor(pay, "确认支付　¥84");
        assertTrue(AppRunner.visibleTexts(pay).toString(), AppRunner.visibleTexts(pay).contains("确认支付　¥84"));
    }

    /** ReservationsActivity (a hotel's rooms) → DateActivity: today and two nights → 预订 → HouseOrderEditActivity: the two-night order is stored. */
    @Test
    public void roomBookedFromReservations() {
        loggedIn("13800000000", "123456");
        Activity rooms = AppRunner.start(new Intent(AppRunner.app(), ReservationsActivity.class).putExtra("id", "111"));
        waitFor(rooms, "湖景大床房");
        // The date row starts DateActivity for a result; the test takes that intent and starts the
        // screen itself.
        rooms.findViewById(R.id.displayView).performClick();
        Intent toDates = shadowOf(rooms).getNextStartedActivityForResult().intent;
        Activity dates = AppRunner.start(toDates);
        android.support.v7.widget.RecyclerView cells = dates.findViewById(R.id.cellRv);
        java.util.List<Integer> days = new java.util.ArrayList<>();
        // Walks adapter positions until three cells are in-range, visible day cells, skipping
        // headers and out-of-date days. It assumes at least three such cells exist.
        for (int i = 0; days.size() < 3; i++) {
            CalenderSection s = (CalenderSection) ((BaseQuickAdapter) cells.getAdapter()).getItem(i);
            if (!s.isHeader && !s.isOutDate && s.visiable) days.add(i);
        }
        // Tapping the first and third selectable days gives a stay of two nights, which the rooms
        // screen shows as 共 2 晚.
        cells.findViewHolderForAdapterPosition(days.get(0)).itemView.performClick();
        cells.findViewHolderForAdapterPosition(days.get(2)).itemView.performClick();
        dates.findViewById(R.id.date_confirm).performClick();
        shadowOf(rooms).receiveResult(toDates, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
        assertTrue(AppRunner.visibleTexts(rooms).contains("共 2 晚"));
        // Consumes one queued started-activity intent before 预订 is tapped.
        shadowOf(AppRunner.app()).getNextStartedActivity();
        AppRunner.run(300);
        AppRunner.tapText(rooms, "预订");
        Activity edit = AppRunner.follow(rooms, a -> a instanceof HouseOrderEditActivity);
        AppRunner.run(500);
        assertTrue(AppRunner.visibleTexts(edit).toString(), AppRunner.visibleTexts(edit).contains("¥1376.00"));
        // Paying without a guest name is refused for room 1.
        edit.findViewById(R.id.payGroup).performClick();
        assertEquals("请输入房间1入住人姓名", toast("请输入房间1入住人姓名"));
        ((EditText) find(edit.findViewById(R.id.idAuthGroup), EditText.class)).setText("褚三");
        edit.findViewById(R.id.payGroup).performClick();
        // The dialog list is copied first because clicking can change it; every showing dialog
        // with a call button is confirmed.
        for (Dialog d : new java.util.ArrayList<>(ShadowDialog.getShownDialogs())) if (d.isShowing() && d.findViewById(R.id.call) != null) d.findViewById(R.id.call).performClick();
        AppRunner.run(1500);
        // The newest order of type 2 is the room just booked.
        JSONObject order = ((JSONObject) call(ApiClient.getApiService().getOrderList(1, 0, 2))).getJSONArray("list").getJSONObject(0);
        assertEquals("湖景大床房", order.getString("goods_name"));
        assertEquals("1376.00", order.getString("act_pay_money"));
        // The leave date is today plus two days in %tF form, yyyy-MM-dd, matching the two nights.
        java.util.Calendar leave = java.util.Calendar.getInstance();
        leave.add(java.util.Calendar.DATE, 2);
        assertEquals(String.format("%tF", leave), order.getString("leave_date"));
        JSONObject other = ((JSONObject) call(ApiClient.getApiService().getOrderList(1, 0, 5))).getJSONArray("list").getJSONObject(0);
        assertEquals("湖景大床房", other.getString("goods_name"));                    // the Orders tab's 其他 (OrderBar type 5) holds the hotel room
    }

    /** BuyTicketActivity (the old ticket form; nothing opens it now): tomorrow, 提交订单 → the order is stored and PayActivity opens for it; 更多日期 → CalanderActivity day → the order carries it; FoodOrderDetailActivity shows a food order. */
    @Test
    public void oldTicketFormAndFoodOrderDetail() {
        loggedIn("13800000000", "123456");
        Activity buy = AppRunner.start(new Intent(AppRunner.app(), BuyTicketActivity.class).putExtra("id", "201").putExtra("data", "1"));
        // Waits until the goods price has loaded.
        waitFor(buy, "¥ 55.00");
        AppRunner.tapText(buy, "提交订单");
        // Submitting before a visit date is picked is refused.
        assertEquals("请选择入园时间", toast("请选择入园时间"));
        // second_view picks a date, after which submit stores an order.
        buy.findViewById(R.id.second_view).performClick();
        AppRunner.tapText(buy, "提交订单");
        AppRunner.run(1500);
        // The newest order of type 1 is the one just submitted.
        JSONObject order = ((JSONObject) call(ApiClient.getApiService().getOrderList(1, 0, 1))).getJSONArray("list").getJSONObject(0);
        assertEquals("西湖游船成人票", order.getString("goods_name"));
        Intent toPay = shadowOf(buy).getNextStartedActivity();                      // the stored order goes on to be paid
        assertEquals(PayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals(order.getString("order_no"), toPay.getStringExtra("id"));
        AppRunner.tapText(buy, "更多日期");
        // 更多日期 starts CalanderActivity for a result, which the test starts by hand below.
        Intent toCal = shadowOf(buy).getNextStartedActivityForResult().intent;
        Activity cal = AppRunner.start(toCal);
        java.util.Calendar day = java.util.Calendar.getInstance();
        int today = day.get(java.util.Calendar.DATE);
        // Three days ahead, capped at the month's last day. Example: on the 29th of a 30-day
        // month, min(32, 30) gives 30. On the last day the cap gives today, which the calendar
        // labels 今天, so that label is tapped instead.
        day.set(java.util.Calendar.DATE, Math.min(today + 3, day.getActualMaximum(java.util.Calendar.DATE)));
        AppRunner.tapText(cal, day.get(java.util.Calendar.DATE) == today ? "今天" : String.valueOf(day.get(java.util.Calendar.DATE)));
        // Tapping a day closes the calendar with the choice.
        assertTrue(cal.isFinishing());
        shadowOf(buy).receiveResult(toCal, shadowOf(cal).getResultCode(), shadowOf(cal).getResultIntent());
        AppRunner.run(300);
        String picked = String.format("%tF", day);
        // Only the MM-dd part, from position 5 of the yyyy-MM-dd string, is checked on the form.
        assertTrue(AppRunner.visibleTexts(buy).contains(picked.substring(5)));
        AppRunner.tapText(buy, "提交订单");
        AppRunner.run(1500);
        order = ((JSONObject) call(ApiClient.getApiService().getOrderList(1, 0, 1))).getJSONArray("list").getJSONObject(0);
        // The second submitted order carries the picked day as use_date.
        assertEquals(picked, order.getString("use_date"));

        // A food order for two of goods 222, made straight through the API with an empty visitor
        // list.
        String foodOrder = ((JSONObject) call(ApiClient.getApiService().orderBuy("222", 2, null, "", "[]", "", "13800000000"))).getString("order_no");
        Activity detail = AppRunner.start(new Intent(AppRunner.app(), FoodOrderDetailActivity.class).putExtra("id", foodOrder));
        waitFor(detail, "小笼包代金券");
        assertTrue(AppRunner.visibleTexts(detail).containsAll(java.util.Arrays.asList("知味观", "¥84.00")));
    }

    /**
     * Depth-first search that returns the first view of the given type, or null when the tree has
     * none.
     */
    private static android.view.View find(android.view.View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
