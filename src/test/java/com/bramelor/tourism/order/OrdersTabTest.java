/*
 * Checks the Orders tab inside MainActivity and the separate OrderActivity against orders created
 * through the form or direct API calls. The tab's fragment is found among the activity's support
 * fragments, and its status tabs and filter popup are driven directly. The filter popup is reached
 * through private fields by reflection. A 5000dp-tall screen lets long lists show every row at
 * once. Statuses are verified by re-reading stored orders from the backend.
 */
package com.bramelor.tourism.order;

import static com.bramelor.tourism.TestBackend.call;

import static com.bramelor.tourism.order.OrderSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.PopupWindow;

import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.order.PayActivity;
import com.bramelor.tourism.activity.order.RefundResultActivity;
import com.bramelor.tourism.bean.OrderDetailBean;
import com.bramelor.tourism.feature.order.OrderActivity;
import com.bramelor.tourism.home.MainActivity;
import com.bramelor.tourism.server.BackendServer;
import com.bramelor.tourism.fragment.OrderNewFragment;
import com.bramelor.tourism.httplibrary.api.ApiClient;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The Orders tab (MainActivity's third tab): unpaid orders, its status tabs, cancel, the goods-type filter and paging. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h5000dp")
public class OrdersTabTest {

    @Test
    public void unpaidOrderShowsAndIsCancelled() {
        loggedIn("13800000000", "123456");
        String orderNo = orderTicket("201", "赵六").getIntent().getStringExtra("id");
        Activity main = ordersTab();
        waitFor(main, "西湖游船成人票 x1");
        List<String> texts = AppRunner.visibleTexts(main);
        // An unpaid ticket row shows its spot, status, price and both actions, and the empty-list
        // text is absent.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("西湖风景区", "待付款", "¥55.00", "取消订单", "去付款")));
        assertFalse(texts.contains("暂无数据"));

        TabLayout tabs = tab(main).getView().findViewById(R.id.tabLayout);
        // The status tab at index 2 has no unpaid order, so the list shows 暂无数据. Index 1 shows the
        // order again.
        tabs.getTabAt(2).select();
        waitFor(main, "暂无数据");
        assertFalse(AppRunner.visibleTexts(main).contains("西湖游船成人票 x1"));
        tabs.getTabAt(1).select();
        waitFor(main, "西湖游船成人票 x1");

        tapRow(main, "西湖游船成人票 x1");
        // Tapping an unpaid order's row leads to PayActivity.
        assertTrue(AppRunner.follow(main, a -> a instanceof PayActivity) instanceof PayActivity);

        AppRunner.tapText(main, "取消订单");
        assertEquals("取消成功", toast("取消成功"));
        waitFor(main, "已关闭");
        assertFalse(AppRunner.visibleTexts(main).contains("去付款"));
        // Cancelling shows 已关闭 on the row, drops the pay action and stores the status close.
        assertEquals("close", stored(orderNo).getStatus());
    }

    @Test
    public void goodsTypeFilterAndPaging() throws Exception {
        loggedIn("13900000000", "654321");
        // Places eleven ticket orders and one food voucher order through the API, twelve in all.
        for (int i = 0; i < 11; i++) call(ApiClient.getApiService().orderBuy("201", 1, null, "", "[]", "", "13900000000"));
        call(ApiClient.getApiService().orderBuy("222", 1, null, "", "[]", "", "13900000000"));
        Activity main = ordersTab();
        waitFor(main, "小笼包代金券 x1");
        List<String> texts = AppRunner.visibleTexts(main);
        // All eleven ticket rows are visible along with the voucher row that was waited for, so
        // more than one page is loaded.
        assertEquals(11, Collections.frequency(texts, "西湖游船成人票 x1"));

        tab(main).getView().findViewById(R.id.center_layout).performClick();
        // The filter popup is not reachable from views, so it is read from the fragment's
        // optionPopup field and then that object's popup field.
        PopupWindow popup = (PopupWindow) field(field(tab(main), "optionPopup"), "popup");
        popup.getContentView().findViewById(R.id.foodButton).performClick();
        AppRunner.run(1500);
        texts = AppRunner.visibleTexts(main);
        // Choosing food sets the filter label to 美食 and leaves only the voucher order in the list.
        assertEquals("美食", ((android.widget.TextView) tab(main).getView().findViewById(R.id.centerText)).getText().toString());
        assertTrue(texts.contains("小笼包代金券 x1"));
        assertFalse(texts.contains("西湖游船成人票 x1"));
    }

    /** Mine tab → 我的订单 (OrderActivity): a paid order's 查看券码 shows its code; after a refund 查看进度 opens RefundResultActivity. */
    @Test
    public void myOrdersShowCodeAndRefundProgress() {
        BackendServer server = loggedIn("13800000000", "123456");
        String orderNo = orderTicket("204", "陈五").getIntent().getStringExtra("id");
        assertTrue(server.markPaid(orderNo));
        // The voucher code is read from the backend so the dialog's text can be matched exactly.
        String code = ((OrderDetailBean) call(ApiClient.getApiService().getOrderInfo(orderNo))).getOrder_goods().getCode();
        Activity main = AppRunner.start(new Intent(AppRunner.app(), MainActivity.class));
        ((RadioGroup) main.findViewById(R.id.menuGroup)).getChildAt(3).performClick();
        AppRunner.run(1000);
        AppRunner.tapText(main, "我的订单");
        Activity orders = AppRunner.follow(main, a -> a instanceof OrderActivity);
        waitFor(orders, "拙政园门票 x1");
        assertTrue(AppRunner.visibleTexts(orders).contains("待使用"));
        AppRunner.tapText(orders, "查看券码");
        Dialog codes = ShadowDialog.getLatestDialog();
        AppRunner.run(300);
        assertTrue(codes.isShowing());
        assertEquals("拙政园门票x1", ((TextView) codes.findViewById(R.id.goods_name)).getText().toString());
        // The code is shown after a full-width space following 入园凭证.
        assertTrue(OrderSteps.contains(codes.getWindow().getDecorView(), "入园凭证　" + code));

        // The refund is requested through the API, and a new OrderActivity is started so the list
        // loads the order's new state.
        call(ApiClient.getApiService().submitRefund(orderNo, "买错了"));
        orders = AppRunner.start(new Intent(AppRunner.app(), OrderActivity.class));
        waitFor(orders, "查看进度");
        AppRunner.tapText(orders, "查看进度");
        Activity progress = AppRunner.follow(orders, a -> a instanceof RefundResultActivity);
        waitFor(progress, "退款申请已提交");
        assertTrue(AppRunner.visibleTexts(progress).contains("¥80.00"));
    }

    /**
     * Returns the first OrderNewFragment among the activity's support fragments, or null if there
     * is none.
     */
    private static OrderNewFragment tab(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) if (f instanceof OrderNewFragment) return (OrderNewFragment) f;
        return null;
    }

    /**
     * getDeclaredField looks only at the object's runtime class, so a field declared in a
     * superclass throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
