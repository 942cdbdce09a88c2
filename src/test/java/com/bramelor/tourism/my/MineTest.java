package com.bramelor.tourism.my;

import static com.bramelor.tourism.TestBackend.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.R;
import com.bramelor.tourism.TestBackend;
import com.bramelor.tourism.activity.my.BalanceActivity;
import com.bramelor.tourism.activity.my.BillListActivity;
import com.bramelor.tourism.activity.my.WithdrawCashActivity;
import com.bramelor.tourism.activity.my.WithdrawSuccessActivity;
import com.bramelor.tourism.feature.person.PayVerifyActivity;
import com.bramelor.tourism.feature.person.vip.VipCenterActivity;
import com.bramelor.tourism.home.MainActivity;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.widget.MyLoginAnimEditText;
import com.bramelor.tourism.widget.TipRadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;


/** The Mine tab and the screens it opens, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void setUp() {
        TestBackend.start();
        AppPrefs.getInstance().clear();
        AppRunner.grantPermissions();
    }

    /** Lets the app run until no request has been in flight for 300 ms (real time; threads are slow on a busy machine), at most 10 s. */
    static void settle() {
        // Quiet is judged by OkHttp's dispatcher: running plus queued calls.
        okhttp3.Dispatcher calls = ApiClient.getOkHttpClient().dispatcher();
        long now = System.currentTimeMillis(), end = now + 10000, quietSince = now;
        // Any in-flight call restarts the 300 ms window. For example, calls ending at 2.0 s end
        // the loop near 2.3 to 2.4 s, in 100 ms steps. At 10 s it returns without failing, and the
        // caller's asserts decide.
        while (now < end && now - quietSince < 300) {
            AppRunner.run(100);
            now = System.currentTimeMillis();
            if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) quietSince = now;
        }
    }

    /** The latest toast, once it is the expected one or 10 s have passed (answers come on other threads). */
    static String toast(String expected) {
        // await does not fail on a timeout. The latest toast, even null or a different one, is
        // returned for the caller's assert to report.
        TestBackend.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    static void logIn() {
        TestBackend.logIn("13800000000", "123456");
    }

    /** MainActivity with the Mine tab chosen, as a user taps it. */
    static Activity mineTab() {
        // Starts MainActivity directly, skipping splash and guide. Index 3 is the Mine tab.
        Activity main = AppRunner.start(new Intent(AppRunner.app(), MainActivity.class));
        RadioGroup menu = main.findViewById(R.id.menuGroup);
        menu.getChildAt(3).performClick();
        settle();
        return main;
    }

    /** The user's header and the red dot for unread messages; back from a screen (sign-in there) the tab reloads. */
    @Test
    public void mineTabShowsTheUserAndReloadsOnReturn() throws Exception {
        logIn();
        // The controller is kept so the activity can be paused and resumed on the return below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TipRadioButton mine = (TipRadioButton) ((RadioGroup) main.findViewById(R.id.menuGroup)).getChildAt(3);
        mine.performClick();
        settle();
        List<String> texts = AppRunner.visibleTexts(main);
        System.out.println(texts);
        assertTrue(texts.toString(), texts.contains("我的钱包") && texts.contains("积分 1200"));
        // The red dot is read from TipRadioButton's private showTip flag.
        Field dot = TipRadioButton.class.getDeclaredField("showTip");
        dot.setAccessible(true);
        assertTrue("2 unread messages", dot.getBoolean(mine));

        AppRunner.tapText(main, "会员中心");
        Activity vip = AppRunner.follow(main, a -> a instanceof VipCenterActivity);
        settle();
        // Signing in on the VIP screen adds 5 points: 1200 becomes 1205.
        vip.findViewById(R.id.view_vip_sign).performClick();
        settle();
        vip.finish();
        // A return is rebuilt by hand as a result plus pause and resume. Only then is 1205
        // expected on the tab.
        shadowOf(main).receiveResult(vip.getIntent(), Activity.RESULT_OK, null);
        controller.pause().resume();
        settle();
        assertTrue(AppRunner.visibleTexts(main).toString(), AppRunner.visibleTexts(main).contains("积分 1205"));
    }

    /** Mine → 我的钱包 → 提现 → account → pay password → success; the server took the money and lists the bill. */
    @Test
    public void withdrawTheBalance() {
        logIn();
        Activity main = mineTab();
        // The balance stored when the Mine tab loaded; the whole of it is withdrawn.
        double before = Double.parseDouble(AppPrefs.getInstance().getMoney());
        AppRunner.tapText(main, "我的钱包");
        Activity balance = AppRunner.follow(main, a -> a instanceof BalanceActivity);
        settle();
        balance.findViewById(R.id.tixian).performClick();
        Activity cash = AppRunner.follow(balance, a -> a instanceof WithdrawCashActivity);
        settle();
        ((MyLoginAnimEditText) cash.findViewById(R.id.account_name)).setEditText("小游");
        ((MyLoginAnimEditText) cash.findViewById(R.id.account_no)).setEditText("xiaoyou@example.com");
        cash.findViewById(R.id.commit).performClick();
        Activity verify = AppRunner.follow(cash, a -> a instanceof PayVerifyActivity);
        // The six-digit pay password is tapped key by key on its keypad.
        for (String key : new String[]{"1", "2", "3", "4", "5", "6"}) AppRunner.tapText(verify, key);
        Activity done = AppRunner.follow(verify, a -> a instanceof WithdrawSuccessActivity);
        assertTrue(AppRunner.visibleTexts(done).toString(), AppRunner.visibleTexts(done).contains("我们将于3个工作日内将提现款转入您的支付宝账户"));

        JSONObject cashInfo = call(ApiClient.getApiService().getBalanceDefaultAccount());
        // The server's balance must now be zero.
        assertEquals(0.0, cashInfo.getDoubleValue("money"), 0.001);
        Activity bills = AppRunner.start(new Intent(AppRunner.app(), BillListActivity.class));
        settle();
        List<String> texts = AppRunner.visibleTexts(bills);
        System.out.println(texts);
        // The bill must show the amount as Java prints a double. For example, 88.5 gives "-88.5"
        // and 100 gives "-100.0".
        assertTrue(texts.toString(), texts.contains("-" + before));
    }
}
