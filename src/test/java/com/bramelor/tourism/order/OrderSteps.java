package com.bramelor.tourism.order;

import static com.bramelor.tourism.TestBackend.call;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.R;
import com.bramelor.tourism.TestBackend;
import com.bramelor.tourism.activity.home.TicketDetailsActivity;
import com.bramelor.tourism.activity.home.TicketOrderEditActivity;
import com.bramelor.tourism.activity.order.PayActivity;
import com.bramelor.tourism.bean.OrderDetailBean;
import com.bramelor.tourism.home.MainActivity;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.server.BackendServer;
import com.bramelor.tourism.util.AppPrefs;

import org.robolectric.shadows.ShadowToast;


/** Steps the order tests share: log in, order a ticket through its screens, the Orders tab, waiting for texts. */
final class OrderSteps {
    private OrderSteps() {
    }

    /** Starts the backend, logs the seeded user in, as the start would. */
    static BackendServer loggedIn(String phone, String password) {
        BackendServer server = TestBackend.start();
        AppRunner.grantPermissions();
        AppRunner.feedLocation(30.259, 120.149);
        // Prefs are cleared before logging in, so nothing an earlier test saved carries over.
        AppPrefs.getInstance().clear();
        TestBackend.logIn(phone, password);
        AppPrefs.getInstance().savePhone(phone);
        return server;
    }

    /** From the ticket's page: 立即购买 → order form, tomorrow, a visitor typed in → PayActivity. */
    static Activity orderTicket(String goodsId, String name) {
        Activity form = orderForm(goodsId, name);
        form.findViewById(R.id.buyView).performClick();
        AppRunner.run(500);
        return AppRunner.follow(form, a -> a instanceof PayActivity);
    }

    /**
     * Stops on the filled form without submitting it; the name may be empty for the form's own
     * check. The visitor goes into the first row, which must already be laid out.
     */
    static Activity orderForm(String goodsId, String name) {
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

    /**
     * Reads the order as the server stores it, through the app's own API client, not from any
     * screen.
     */
    static OrderDetailBean.OrderChildBean stored(String orderNo) {
        return ((OrderDetailBean) call(ApiClient.getApiService().getOrderInfo(orderNo))).getOrder();
    }

    /** MainActivity's Orders tab (third tab). */
    static Activity ordersTab() {
        Activity main = AppRunner.start(new Intent(AppRunner.app(), MainActivity.class));
        ((RadioGroup) main.findViewById(R.id.menuGroup)).getChildAt(2).performClick();
        AppRunner.run(1500);
        return main;
    }

    /** Lets the app run until the screen shows text (or 10 s). */
    static void waitFor(Activity activity, String text) {
        // Wall-clock deadline. On timeout it returns quietly, and the caller's next assertion
        // reports the miss.
        long end = System.currentTimeMillis() + 10000;
        while (!AppRunner.visibleTexts(activity).contains(text) && System.currentTimeMillis() < end) AppRunner.run(100);
    }

    /** The latest toast, once it is the expected one (or after 10 s). */
    static String toast(String expected) {
        // Returns whatever toast is latest, even after the deadline, so assertEquals(expected,
        // toast(expected)) shows the text that did appear.
        long end = System.currentTimeMillis() + 10000;
        while (!expected.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) AppRunner.run(100);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The list row (a direct child of a RecyclerView) that shows text. */
    static View row(Activity activity, String text) {
        // Keeps the last match. With none it returns null, and tapRow then fails on the tap.
        View view = null;
        for (View v : activity.getWindow().getDecorView().getTouchables()) if (v.getParent() instanceof RecyclerView && contains(v, text)) view = v;
        return view;
    }

    /** Taps the list row that shows text. */
    static void tapRow(Activity activity, String text) {
        row(activity, text).performClick();
        AppRunner.run(200);
    }

    static boolean contains(View v, String text) {
        // Matches the whole text only, not part of it; a null text compares as "null".
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
