/*
 * Drives the ticket, travel and food order forms through to PayActivity against the test backend
 * and checks the price shown and the order the backend stored. Screens are reached by taps and
 * followed with AppRunner, and data loads with timed runs or OrderSteps.waitFor. Robolectric does
 * not hand a finished activity's result back to its caller. After each coupon pick the test passes
 * the coupon screen's result code and intent to the form itself. Stored orders are read back
 * through OrderSteps.stored using the order number PayActivity receives as its "id" extra.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.R;
import com.bramelor.tourism.TestBackend;
import com.bramelor.tourism.activity.home.CouponSelectActivity;
import com.bramelor.tourism.activity.home.OrderEditActivity;
import com.bramelor.tourism.activity.home.TicketDetailsActivity;
import com.bramelor.tourism.activity.home.TicketOrderEditActivity;
import com.bramelor.tourism.activity.order.PayActivity;
import com.bramelor.tourism.feature.home.food.FoodDetailActivity;
import com.bramelor.tourism.feature.home.food.FoodListActivity;
import com.bramelor.tourism.feature.home.scenic.ScenicDetailActivity;
import com.bramelor.tourism.feature.home.ticket.ContactEditActivity;
import com.bramelor.tourism.feature.home.travel.TravelProductDetailActivity;
import com.bramelor.tourism.home.StartTest;
import com.bramelor.tourism.httplibrary.api.ApiClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The ticket order form: a visitor saved in ContactEditActivity and picked in ContactSelectDialog, a coupon from CouponSelectActivity, the price paid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CheckoutTest {

    /**
     * Covers a visitor saved on another screen, the visitor picked in the contact dialog and a
     * ticket coupon applied, ending at a ¥70 payment for goods 204.
     */
    @Test
    public void savedVisitorAndCouponAtCheckout() {
        // The login goes through OrderSteps.loggedIn, which also clears prefs and feeds a fixed
        // location before logging in.
        loggedIn("13800000000", "123456");
        // Calls the coupon endpoint directly before the form opens, so the coupon list later shows
        // 门票 · 新人门票券 to pick.
        call(ApiClient.getApiService().indexGetcoupon());
        Activity detail = AppRunner.start(new Intent(AppRunner.app(), TicketDetailsActivity.class).putExtra("id", "204"));
        AppRunner.run(1000);
        detail.findViewById(R.id.buyButton).performClick();
        Activity form = AppRunner.follow(detail, a -> a instanceof TicketOrderEditActivity);
        AppRunner.run(1000);
        AppRunner.tapText(form, "优惠券");   // looked at before a date is picked, none taken
        Activity none = AppRunner.follow(form, a -> a instanceof CouponSelectActivity);
        AppRunner.tapText(none, "确认");
        // Delivers the coupon screen's result to the form by hand, using the intent the form
        // started for a result.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, shadowOf(none).getResultCode(), shadowOf(none).getResultIntent());
        form.findViewById(R.id.tomorrowItemView).performClick();

        // A visitor saved on ContactEditActivity (the Mine tab's 常用游客) reaches the open form through LiveEventBus.
        Activity edit = AppRunner.start(new Intent(AppRunner.app(), ContactEditActivity.class));
        ((EditText) edit.findViewById(R.id.userNameEt)).setText("钱七");
        ((EditText) edit.findViewById(R.id.mobileEt)).setText("13900000002");
        ((EditText) edit.findViewById(R.id.idNoEt)).setText("11010519491231002X");
        AppRunner.tapText(edit, "保存");
        assertEquals("操作成功", toast("操作成功"));
        // The visitor reaches the form asynchronously, so the test waits for the name to appear
        // before asserting.
        waitFor(form, "钱七");
        assertTrue(AppRunner.visibleTexts(form).contains("钱七"));

        AppRunner.tapText(form, "选择游客");
        AppRunner.run(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View contacts = dialog.findViewById(R.id.contactSelectRv);
        ((RecyclerView) contacts).getChildAt(0).performClick();
        dialog.findViewById(R.id.contactSelectConfirmTv).performClick();
        AppRunner.run(300);
        RecyclerView rows = form.findViewById(R.id.contactRv);
        assertEquals("钱七", ((EditText) rows.getChildAt(0).findViewById(R.id.contactNameEt)).getText().toString());

        AppRunner.tapText(form, "优惠券");
        Activity coupons = AppRunner.follow(form, a -> a instanceof CouponSelectActivity);
        waitFor(coupons, "门票 · 新人门票券");
        tapRow(coupons, "门票 · 新人门票券");
        AppRunner.tapText(coupons, "确认");
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        form.findViewById(R.id.buyView).performClick();
        AppRunner.run(500);
        Activity pay = AppRunner.follow(form, a -> a instanceof PayActivity);
        // The pay text uses a full-width space between 确认支付 and the amount, so it must match
        // exactly.
        waitFor(pay, "确认支付　¥70");
        assertTrue(AppRunner.visibleTexts(pay).toString(), AppRunner.visibleTexts(pay).contains("确认支付　¥70"));
        assertEquals("钱七", stored(pay.getIntent().getStringExtra("id")).getContact().get(0).getName());
        // The visitor saved on the other screen and then picked is stored once, not twice.
        assertEquals(1, stored(pay.getIntent().getStringExtra("id")).getContact().size());
    }

    /** The main ticket path: launcher → home → 西湖风景区 → its ticket → popup 立即购买 → form → 优惠券 → the coupon is paid off. */
    @Test
    public void couponOnTheSpotsTicketPopupPath() {
        // Starts from the launcher, logs in as the second seeded user and claims coupons before
        // tapping the home row.
        Activity main = StartTest.startToMain();
        TestBackend.logIn("13900000000", "654321");
        call(ApiClient.getApiService().indexGetcoupon());
        tapRow(main, "西湖风景区");
        Activity spot = AppRunner.follow(main, a -> a instanceof ScenicDetailActivity);
        waitFor(spot, "西湖游船成人票");
        tapRow(spot, "西湖游船成人票");
        AppRunner.run(1000);
        // The ticket's 立即购买 button lives in a popup window, reached through the application's
        // latest popup.
        shadowOf(AppRunner.app()).getLatestPopupWindow().getContentView().findViewById(R.id.buyTv).performClick();
        Activity form = AppRunner.follow(spot, a -> a instanceof TicketOrderEditActivity);
        payWithCoupon(form, "门票 · 新人门票券", "确认支付　¥45");
    }

    /** A travel product hands on its own goods: launcher → home → 西湖经典一日游 → 立即购买 → form → 优惠券. */
    @Test
    public void couponOnATravelProduct() {
        // Same start as the spot path, but the form is opened from a travel product's own buy
        // button.
        Activity main = StartTest.startToMain();
        TestBackend.logIn("13900000000", "654321");
        call(ApiClient.getApiService().indexGetcoupon());
        tapRow(main, "西湖经典一日游");
        Activity product = AppRunner.follow(main, a -> a instanceof TravelProductDetailActivity);
        AppRunner.run(1000);
        product.findViewById(R.id.travelBuyTv).performClick();
        Activity form = AppRunner.follow(product, a -> a instanceof TicketOrderEditActivity);
        payWithCoupon(form, "新人通用券", "确认支付　¥148");
    }

    /** Tomorrow, one visitor, the coupon picked on CouponSelectActivity, then 提交: the pay screen shows the sum. */
    private static void payWithCoupon(Activity form, String coupon, String payText) {
        // Lets the form load, then picks tomorrow and fills the first visitor row before choosing
        // the coupon.
        AppRunner.run(1000);
        form.findViewById(R.id.tomorrowItemView).performClick();
        RecyclerView rows = form.findViewById(R.id.contactRv);
        ((EditText) rows.getChildAt(0).findViewById(R.id.contactNameEt)).setText("周九");
        ((EditText) rows.getChildAt(0).findViewById(R.id.contactPhoneEt)).setText("13900000004");
        ((EditText) rows.getChildAt(0).findViewById(R.id.contactCardNoEt)).setText("11010519491231002X");
        AppRunner.tapText(form, "优惠券");
        Activity coupons = AppRunner.follow(form, a -> a instanceof CouponSelectActivity);
        waitFor(coupons, coupon);
        tapRow(coupons, coupon);
        AppRunner.tapText(coupons, "确认");
        // The coupon screen's result is handed back by hand, as Robolectric does not deliver it.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        form.findViewById(R.id.buyView).performClick();
        Activity pay = AppRunner.follow(form, a -> a instanceof PayActivity);
        waitFor(pay, payText);
        assertTrue(AppRunner.visibleTexts(pay).toString(), AppRunner.visibleTexts(pay).contains(payText));
    }

    /**
     * Picks a date five days ahead from the calendar dialog, then checks the form shows it and the
     * stored order begins on it.
     */
    @Test
    public void laterDateFromTheCalendar() {
        loggedIn("13800000000", "123456");
        Activity form = orderForm("201", "孙八");
        form.findViewById(R.id.moreDateItemView).performClick();
        AppRunner.run(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 5);
        RecyclerView cells = dialog.findViewById(R.id.calenderView).findViewById(R.id.cellRv);
        // Every calendar cell whose texts are exactly the day number and ¥55.00 is clicked. For
        // example, if today is the 28th of a 31-day month, day is the 2nd and the cell must read
        // "[2][¥55.00]".
        for (int i = cells.getChildCount() - 1; i >= 0; i--) {
            StringBuilder b = new StringBuilder();
            texts(cells.getChildAt(i), b);
            if (b.toString().equals("[" + day.get(Calendar.DAY_OF_MONTH) + "][¥55.00]")) cells.getChildAt(i).performClick();
        }
        dialog.findViewById(R.id.submitTv).performClick();
        // The form shows the date as two-digit month and day, such as 03月02日.
        String shown = new SimpleDateFormat("MM月dd日").format(day.getTime());
        assertTrue(AppRunner.visibleTexts(form).toString(), AppRunner.visibleTexts(form).contains(shown));
        form.findViewById(R.id.buyView).performClick();
        AppRunner.run(500);
        Activity pay = AppRunner.follow(form, a -> a instanceof PayActivity);
        // The stored begin date uses the yyyy-MM-dd form of the same day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), stored(pay.getIntent().getStringExtra("id")).getBegin_date());
    }

    /** An unlimited-stock set meal: launcher → home → 美食 → 招牌双人套餐 → 立即购买 → OrderEditActivity → + → two ordered. */
    @Test
    public void twoOfAnUnlimitedStockSetMeal() {
        // Walks from the launcher to a food set meal and raises the quantity once before paying.
        Activity main = StartTest.startToMain();
        TestBackend.logIn("13800000000", "123456");
        tapRow(main, "美食");
        Activity foods = AppRunner.follow(main, a -> a instanceof FoodListActivity);
        waitFor(foods, "招牌双人套餐");
        tapRow(foods, "招牌双人套餐");
        Activity food = AppRunner.follow(foods, a -> a instanceof FoodDetailActivity);
        // Waiting for the sold count means the detail page has loaded before the buy button is
        // used.
        waitFor(food, "已售 540");
        food.findViewById(R.id.foodBuyTv).performClick();
        Activity edit = AppRunner.follow(food, a -> a instanceof OrderEditActivity);
        AppRunner.run(500);
        edit.findViewById(R.id.addBtn).performClick();
        // One tap on + makes the quantity two, and the total shown is ¥536, twice 268.
        assertTrue(AppRunner.visibleTexts(edit).toString(), AppRunner.visibleTexts(edit).contains("¥536"));
        edit.findViewById(R.id.payBtn).performClick();
        Activity pay = AppRunner.follow(edit, a -> a instanceof PayActivity);
        // The stored order keeps the quantity as the string "2".
        assertEquals("2", stored(pay.getIntent().getStringExtra("id")).getGoods_num());
    }

    /**
     * Walks the view tree depth first and appends each TextView's text in square brackets. A cell
     * with a day and a price yields "[5][¥55.00]".
     */
    private static void texts(View v, StringBuilder b) {
        if (v instanceof TextView) b.append("[").append(((TextView) v).getText()).append("]");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }
}
