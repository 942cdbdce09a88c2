/*
 * Tests the VIP sign-in, the points store, feedback and the logged-out Mine tab through the real
 * screens. setUp does not log in; every test but the last logs in itself, so the last one sees the
 * logged-out tab. The integral helper reads the point balance from the server profile, and tests
 * compare it before and after an action. The tapItem and find helpers, also used by PointsTest,
 * locate a view by its exact text with a depth-first search and click the RecyclerView row that
 * holds it.
 */
package com.bramelor.tourism.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.R;
import com.bramelor.tourism.TestBackend;
import com.bramelor.tourism.activity.home.SpitslotActivity;
import com.bramelor.tourism.data.model.PersonInfoParser;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.activity.login.LoginActivity;
import com.bramelor.tourism.activity.my.MyCouponListActivity;
import com.bramelor.tourism.feature.person.vip.IntegralStoreActivity;
import com.bramelor.tourism.feature.person.vip.IntegralStoreGiftDetailActivity;
import com.bramelor.tourism.feature.person.vip.VipCenterActivity;
import com.bramelor.tourism.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** VIP sign-in, the points store and coupons, feedback, and the Mine tab logged out. */
@RunWith(RobolectricTestRunner.class)
public class VipAndFeedbackTest {

    @Before
    public void setUp() {
        TestBackend.start();
        AppPrefs.getInstance().clear();
        AppRunner.grantPermissions();
    }

    /**
     * The server returns the balance as a string, so it is parsed to an int for arithmetic.
     */
    private static int integral() {
        PersonInfoParser info = TestBackend.call(ApiClient.getApiService().getMyMessage(null));
        return Integer.parseInt(info.getUser_info().getIntegral());
    }

    /** On a phone with real text measuring, where the seven days are wider than the row unless they share it. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signInAddsPoints() {
        MineTest.logIn();
        int before = integral();
        Activity main = MineTest.mineTab();
        AppRunner.tapText(main, "会员中心");
        Activity vip = AppRunner.follow(main, a -> a instanceof VipCenterActivity);
        MineTest.settle();
        // On a 360dp screen with native graphics the day labels are measured for real, so an
        // overflowing row would show up as a child whose right edge passes the row's width.
        ViewGroup days = vip.findViewById(R.id.ll_vip_day);                 // the seven sign-in days share the row
        assertEquals(7, days.getChildCount());
        for (int i = 0; i < 7; i++) assertTrue(days.getChildAt(i).getWidth() > 0 && days.getChildAt(i).getRight() <= days.getWidth());
        vip.findViewById(R.id.view_vip_sign).performClick();
        MineTest.settle();
        // Signing in adds 5 points on the server, and the screen then shows the label 已签到 and the
        // new total.
        assertEquals(before + 5, integral());
        assertEquals("已签到", ((TextView) vip.findViewById(R.id.view_vip_sign)).getText().toString());
        assertEquals(String.valueOf(before + 5), ((TextView) vip.findViewById(R.id.tv_vip_integral)).getText().toString());
    }

    @Test
    public void giftExchangedForACoupon() {
        MineTest.logIn();
        int before = integral();
        Activity main = MineTest.mineTab();
        AppRunner.tapText(main, "积分商城");
        Activity store = AppRunner.follow(main, a -> a instanceof IntegralStoreActivity);
        MineTest.settle();
        tapItem(store, "生日礼包");
        Activity tooDear = AppRunner.follow(store, a -> a instanceof IntegralStoreGiftDetailActivity);
        MineTest.settle();
        // The birthday pack needs 12000 points, which the logged-in user does not have, so its
        // exchange button is disabled.
        assertFalse("12000 points needed", tooDear.findViewById(R.id.tv_vip_gift_exchange).isEnabled());
        // The first detail screen is closed before the next gift is opened from the store.
        tooDear.finish();
        tapItem(store, "30元美食券");
        Activity detail = AppRunner.follow(store, a -> a instanceof IntegralStoreGiftDetailActivity);
        MineTest.settle();
        // The value field shows the coupon's money value, ¥30, not its cost in points.
        assertEquals("¥30", ((TextView) detail.findViewById(R.id.value_tv)).getText().toString()); // 价值, not the 800 points
        detail.findViewById(R.id.tv_vip_gift_exchange).performClick();
        // The exchange click shows a confirmation dialog, and only its call button carries out the
        // exchange.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.call).performClick();
        MineTest.settle();
        // The food coupon costs 800 points.
        assertEquals(before - 800, integral());

        // The coupon list is started directly, and it must contain the coupon just obtained.
        Activity coupons = AppRunner.start(new Intent(AppRunner.app(), MyCouponListActivity.class));
        MineTest.settle();
        assertTrue(AppRunner.visibleTexts(coupons).toString(), AppRunner.visibleTexts(coupons).toString().contains("积分兑换美食券"));
    }

    /** Taps the list item (the RecyclerView row) that shows text. */
    static void tapItem(Activity activity, String text) {
        // If no view has exactly this text, find returns null and the climb below throws a
        // NullPointerException, so the test fails at that point.
        View view = find(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The row, the direct child of the RecyclerView, is clicked rather than the text view,
        // because the list's click listener is on the row.
        view.performClick();
        AppRunner.run(200);
    }

    /**
     * Searches depth-first in child order and returns the first match, so if two views share a
     * text the one found first is used.
     */
    private static View find(View view, String text) {
        // The match is on the whole text, so a view whose text only contains the target is not
        // found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void feedbackNeedsTenCharactersThenIsSent() {
        MineTest.logIn();
        Activity main = MineTest.mineTab();
        AppRunner.tapText(main, "意见反馈");
        Activity form = AppRunner.follow(main, a -> a instanceof SpitslotActivity);
        // A feedback category is chosen first, so the later refusal is about the text length.
        form.findViewById(R.id.radio1).performClick();
        ((EditText) form.findViewById(R.id.editText)).setText("太短");
        form.findViewById(R.id.submit).performClick();
        AppRunner.run(300);
        // The two-character text is refused with a toast naming the ten-character minimum, and the
        // form stays open.
        assertEquals("最少输入10个字", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.editText)).setText("门票核销要排很久的队，希望增加窗口");
        form.findViewById(R.id.submit).performClick();
        MineTest.settle();
        // A long enough text is sent, a thank-you toast is shown and the form closes.
        assertEquals("感谢您的吐槽", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    @Test
    public void loggedOutMineAsksToLogIn() {
        // Without a login the Mine tab shows its login entry, and tapping the wallet starts
        // LoginActivity instead of the wallet.
        Activity main = MineTest.mineTab();
        assertTrue(AppRunner.visibleTexts(main).contains("登录/注册"));
        AppRunner.tapText(main, "我的钱包");
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
