package com.bramelor.tourism.order;

import static com.bramelor.tourism.order.OrderSteps.*;
import android.app.Activity;
import android.content.Intent;
import com.bramelor.tourism.*;
import com.bramelor.tourism.activity.home.*;
import com.bramelor.tourism.activity.order.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ExploreTest {
    void step(String name, Runnable r) {
        try { r.run(); } catch (Throwable t) { System.out.println("XX " + name + " " + t); t.printStackTrace(System.out); }
    }
    @Test public void explore() {
        com.bramelor.tourism.server.BackendServer server = loggedIn("13800000000", "123456");
        step("res", () -> {
            Activity d = AppRunner.start(new Intent(AppRunner.app(), ReservationsActivity.class).putExtra("id", "111"));
            AppRunner.run(2000);
            System.out.println("RS " + AppRunner.visibleTexts(d) + " toast=" + ShadowToast.getTextOfLatestToast());
        });
        step("food", () -> {
            Activity d = AppRunner.start(new Intent(AppRunner.app(), BuyFoodActivity.class).putExtra("id", "122").putExtra("data", "3"));
            AppRunner.run(2000);
            System.out.println("BF " + AppRunner.visibleTexts(d) + " toast=" + ShadowToast.getTextOfLatestToast());
        });
        step("ticket", () -> {
            Activity d = AppRunner.start(new Intent(AppRunner.app(), BuyTicketActivity.class).putExtra("id", "201"));
            AppRunner.run(2000);
            System.out.println("BT " + AppRunner.visibleTexts(d) + " toast=" + ShadowToast.getTextOfLatestToast());
        });
    }
}
