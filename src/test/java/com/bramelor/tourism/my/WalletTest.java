/*
 * Drives the wallet screens reached from the Mine tab against the test backend, with each test
 * logged in by the shared setUp. Tests move between screens through private helpers. wallet() taps
 * the Mine tab entry and settles on BalanceActivity, open() clicks a view and follows to the
 * expected screen, and money() reads the account balance straight from the API. Backend-side
 * actions such as a withdrawal or a refund count are made with direct API calls, and the screens
 * are then checked against them. Assertions compare visible texts, toasts and values re-read from
 * the backend after the UI acts.
 */
package com.bramelor.tourism.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.R;
import com.bramelor.tourism.TestBackend;
import com.bramelor.tourism.activity.my.BalanceActivity;
import com.bramelor.tourism.activity.my.BalanceDetailActivity;
import com.bramelor.tourism.activity.my.BalanceListActivity;
import com.bramelor.tourism.activity.my.BillDetailActivity;
import com.bramelor.tourism.activity.my.BillListActivity;
import com.bramelor.tourism.activity.my.WithdrawCashActivity;
import com.bramelor.tourism.activity.my.WithdrawDetailActivity;
import com.bramelor.tourism.feature.person.PayVerifyActivity;
import com.bramelor.tourism.feature.person.wallet.ApplyForNoBindSharingActivity;
import com.bramelor.tourism.feature.person.wallet.ApplyForSharingActivity;
import com.bramelor.tourism.feature.person.wallet.ApplyForSpuerSharingActivity;
import com.bramelor.tourism.feature.person.wallet.ChannelFansActivity;
import com.bramelor.tourism.feature.person.wallet.IncomeListActivity;
import com.bramelor.tourism.feature.person.wallet.ShareInviteFriendActivity;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.widget.MyLoginAnimEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The wallet from the Mine tab: withdrawals refused beyond the balance, bills and balance logs, the sharer screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class WalletTest {

    /**
     * The order matters: the backend starts before anything talks to it, and the stored prefs are
     * cleared before logging in so the session saved by logIn is the one the screens read.
     */
    @Before
    public void setUp() {
        TestBackend.start();
        AppPrefs.getInstance().clear();
        AppRunner.grantPermissions();
        MineTest.logIn();
    }

    /**
     * Enters the wallet the way a user does, through the Mine tab's 我的钱包 entry. A later call
     * therefore opens a new BalanceActivity that shows backend state changed since the first one.
     */
    private static Activity wallet() {
        Activity main = MineTest.mineTab();
        AppRunner.tapText(main, "我的钱包");
        Activity balance = AppRunner.follow(main, a -> a instanceof BalanceActivity);
        MineTest.settle();
        return balance;
    }

    /**
     * Asks the backend directly for the default balance account and reads its "money" field as a
     * double, bypassing any screen.
     */
    private static double money() {
        return TestBackend.call(ApiClient.getApiService().getBalanceDefaultAccount()).getDoubleValue("money");
    }

    /**
     * Clicks the view by id on the current screen, follows to the first started activity of the
     * given class and lets it load. It prints the screen's visible texts to standard output and
     * returns the new activity.
     */
    private static Activity open(Activity from, int view, Class<? extends Activity> screen) {
        from.findViewById(view).performClick();
        Activity shown = AppRunner.follow(from, screen::isInstance);
        MineTest.settle();
        System.out.println(screen.getSimpleName() + " " + AppRunner.visibleTexts(shown));
        return shown;
    }

    /** The form holds the balance it read; another withdrawal made meanwhile leaves less, and the server refuses. */
    @Test
    public void withdrawingMoreThanTheBalanceIsRefused() {
        // The balance is read from the form's tv_1 before anything changes, so shown holds what
        // the form believes is available.
        Activity cash = open(wallet(), R.id.tixian, WithdrawCashActivity.class);
        double shown = Double.parseDouble(((TextView) cash.findViewById(R.id.tv_1)).getText().toString());
        // A withdrawal of 100 made behind the form's back, with the same pay password the keypad
        // enters below, lowers the real balance under what the form shows.
        TestBackend.call(ApiClient.getApiService().withdrawCash("123456", "100", "小游", "xiaoyou@example.com"));
        ((MyLoginAnimEditText) cash.findViewById(R.id.account_name)).setEditText("小游");
        ((MyLoginAnimEditText) cash.findViewById(R.id.account_no)).setEditText("xiaoyou@example.com");
        // Submitting leads to PayVerifyActivity, and tapping the six digit keys enters the
        // password that sends the request.
        AppRunner.tapText(cash, "提交");
        Activity verify = AppRunner.follow(cash, a -> a instanceof PayVerifyActivity);
        for (String key : new String[]{"1", "2", "3", "4", "5", "6"}) AppRunner.tapText(verify, key);
        MineTest.settle();
        assertEquals("余额不足", MineTest.toast("余额不足"));
        // Only the direct withdrawal took effect. For example, with 120 shown the direct call
        // leaves 20, and the balance must read 20, not lower.
        assertEquals(shown - 100, money(), 0.001);
    }

    /** A withdrawal shows in the bills (and its detail), the balance log (and its detail) and the withdrawal list. */
    @Test
    public void withdrawalIsListedEverywhere() {
        // The withdrawal is made through the API before the wallet opens, so every list loads with
        // it already present.
        TestBackend.call(ApiClient.getApiService().withdrawCash("123456", "50", "小游", "xiaoyou@example.com"));
        Activity wallet = wallet();
        Activity bills = open(wallet, R.id.lookOrderView, BillListActivity.class);
        assertTrue(AppRunner.visibleTexts(bills).contains("-50.0"));
        VipAndFeedbackTest.tapItem(bills, "-50.0");
        Activity bill = AppRunner.follow(bills, a -> a instanceof BillDetailActivity);
        MineTest.settle();
        List<String> texts = AppRunner.visibleTexts(bill);
        // The bill detail splits the amount into separate text views, "-50" and ".0", so each part
        // is checked on its own.
        assertTrue(texts.toString(), texts.contains("-50") && texts.contains(".0") && texts.contains("提现") && texts.contains("余额"));

        // The earlier wallet activity is still used as the starting point, so the balance log
        // opens from the same BalanceActivity as the bills.
        Activity log = open(wallet, R.id.lookDetailTv, BalanceListActivity.class);
        VipAndFeedbackTest.tapItem(log, "提现");
        Activity entry = AppRunner.follow(log, a -> a instanceof BalanceDetailActivity);
        MineTest.settle();
        texts = AppRunner.visibleTexts(entry);
        // The balance log formats the amount as "-50.0" and labels it 支出 (expense).
        assertTrue(texts.toString(), texts.contains("-50.0") && texts.contains("提现") && texts.contains("支出"));

        Activity main = MineTest.mineTab();
        AppRunner.tapText(main, "提现明细");
        Activity withdrawals = AppRunner.follow(main, a -> a instanceof WithdrawDetailActivity);
        MineTest.settle();
        // The withdrawal list formats the same amount with two decimals, "-50.00".
        assertTrue(AppRunner.visibleTexts(withdrawals).toString(), AppRunner.visibleTexts(withdrawals).contains("-50.00"));
    }

    /** The sharer screens: applying (too few invites), the super sharer's terms, inviting friends and the fans list. */
    @Test
    public void sharerScreensShowTheServersCounts() {
        // The sharer count is taken from the backend first, so the apply screen's text can be
        // compared with it and the later increment checked.
        int sharers = TestBackend.call(ApiClient.getApiService().userCpsCount()).getIntValue("num");
        Activity wallet = wallet();
        assertTrue(AppRunner.visibleTexts(wallet).contains("我的粉丝数 1 人"));
        for (int id : new int[]{R.id.timeApplyForSharingTv, R.id.timeApplySuperForSharingTv}) {   // 尚未达到 keeps to the row's end, off 分享达人, when the apply view beside it is hidden
            View tip = wallet.findViewById(id);
            // A left edge past half the parent's width means the tip sits in the right half of its
            // row.
            assertTrue(tip.getLeft() > ((View) tip.getParent()).getWidth() / 2);
        }
        // Each sharer screen is opened from the same wallet activity, one after another.
        Activity apply = open(wallet, R.id.progress2Layout, ApplyForSharingActivity.class);
        assertTrue(AppRunner.visibleTexts(apply).contains("已有" + sharers + "人申请成为分享达人"));
        Activity superApply = open(wallet, R.id.progress3Layout, ApplyForSpuerSharingActivity.class);
        assertTrue(AppRunner.visibleTexts(superApply).contains("申请开通"));
        Activity invite = open(wallet, R.id.invitedLayout, ShareInviteFriendActivity.class);
        assertTrue(AppRunner.visibleTexts(invite).contains("已邀请 1 人"));
        Activity fans = open(wallet, R.id.fansCountTv, ChannelFansActivity.class);
        assertTrue(AppRunner.visibleTexts(fans).contains("小游的粉丝"));
        Activity income = open(wallet, R.id.pendingIncomeLayout, IncomeListActivity.class);
        assertTrue(AppRunner.visibleTexts(income).contains("分享佣金 ¥5.5"));

        // with 5 invites the wallet lets the user apply (its extra data=true): the server makes them a sharer
        Activity allowed = AppRunner.start(new Intent(AppRunner.app(), ApplyForSharingActivity.class).putExtra("data", true));
        // The apply button on a screen started with data=true sends the application.
        allowed.findViewById(R.id.applyPowerTv).performClick();
        MineTest.settle();
        assertEquals("申请成功", MineTest.toast("申请成功"));
        // A successful application raises the server's sharer count by exactly one.
        assertEquals(sharers + 1, TestBackend.call(ApiClient.getApiService().userCpsCount()).getIntValue("num"));
        Activity shared = wallet(); // 预计待入账: commission pending (none); 累计收入 and 分享佣金: the ¥5.5 entered
        String shown = "";
        // The four texts are joined with a space after each one, so the expected string ends in a
        // space.
        for (int id : new int[]{R.id.levelNameTv, R.id.pendingEntryTv, R.id.pendingIncomeTv, R.id.itemShareMoneyTv}) shown += ((TextView) shared.findViewById(id)).getText() + " ";
        assertEquals("分享达人 ¥0.00 ¥5.50 ¥5.50 ", shown);
    }

    /** Without a bound phone the wallet opens the SMS form: a new phone's code makes the user a sharer with that phone. */
    @Test
    public void sharerWithoutABoundPhoneAppliesWithAnSmsCode() {
        TestBackend.logIn("13900000000", "654321"); // the second user: the first may have become a sharer in another test
        Activity form = AppRunner.start(new Intent(AppRunner.app(), ApplyForNoBindSharingActivity.class).putExtra("data", true));
        form.findViewById(R.id.applyPowerTv).performClick();
        // The latest toast is read directly after a short run, without the waiting helper, because
        // applying with no code prompts immediately.
        AppRunner.run(200);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.phoneEt)).setText("13600000000");
        AppRunner.tapText(form, "获取验证码");
        MineTest.settle();
        ((EditText) form.findViewById(R.id.msgCodeEt)).setText(TestBackend.start().lastSmsCode("13600000000"));
        form.findViewById(R.id.applyPowerTv).performClick();
        MineTest.settle();
        assertEquals("申请成功", MineTest.toast("申请成功"));
        // A successful application closes the form.
        assertTrue(form.isFinishing());
        // The user's retail cps value reads 1 after applying, so the server has made them a
        // sharer.
        assertEquals(1, TestBackend.call(ApiClient.getApiService().getUserWallet()).getRetail().getCps());
    }
}
