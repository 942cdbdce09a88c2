/*
 * Drives the points screens as a logged-in user and checks them against what the server stores.
 * The helper me reads the profile straight from the server, so point balances are compared with
 * server state and not with what a screen displays. The helpers open and openItem tap a text or a
 * list row, follow to the expected activity, settle and print its texts, and confirm presses the
 * button with id call in the latest dialog. The tests exchange a postcard and then fail on a
 * coupon the balance no longer covers, walk the VIP screens including frame selection, points
 * ledger and welfare, and move a spent coupon from the valid list to the invalid one.
 */
package com.bramelor.tourism.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.R;
import com.bramelor.tourism.TestBackend;
import com.bramelor.tourism.activity.my.MyCouponListActivity;
import com.bramelor.tourism.activity.my.MyInvalidCouponListActivity;
import com.bramelor.tourism.activity.my.WelfareActivity;
import com.bramelor.tourism.base.WebViewActivity;
import com.bramelor.tourism.bean.CouponListBean;
import com.bramelor.tourism.data.model.PersonInfoParser;
import com.bramelor.tourism.feature.person.vip.EarnIntegralActivity;
import com.bramelor.tourism.feature.person.vip.GiftDetailActivity;
import com.bramelor.tourism.feature.person.vip.IntegralExchangeRecorderActivity;
import com.bramelor.tourism.feature.person.vip.IntegralRecorderActivity;
import com.bramelor.tourism.feature.person.vip.IntegralStoreActivity;
import com.bramelor.tourism.feature.person.vip.IntegralStoreGiftDetailActivity;
import com.bramelor.tourism.feature.person.vip.IntegralStoreGiftExchangeActivity;
import com.bramelor.tourism.feature.person.vip.RahmenSelectActivity;
import com.bramelor.tourism.feature.person.vip.VipCenterActivity;
import com.bramelor.tourism.feature.person.vip.VipLevelPrivilegeActivity;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Points: a physical gift exchanged and a refusal for too few points, the VIP screens, earning points, welfare, coupons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class PointsTest {

    @Before
    public void setUp() {
        TestBackend.start();
        AppPrefs.getInstance().clear();
        AppRunner.grantPermissions();
        MineTest.logIn();
    }

    /**
     * Points are read from the server profile, so a balance shown by a screen cannot mask a wrong
     * deduction.
     */
    private static PersonInfoParser.UserInfoBean me() {
        PersonInfoParser info = TestBackend.call(ApiClient.getApiService().getMyMessage(null));
        return info.getUser_info();
    }

    /**
     * Taps the text itself, for entries whose click listener sits on the text view.
     */
    private static Activity open(Activity from, String text, Class<? extends Activity> screen) {
        AppRunner.tapText(from, text);
        Activity shown = AppRunner.follow(from, screen::isInstance);
        MineTest.settle();
        System.out.println(screen.getSimpleName() + " " + AppRunner.visibleTexts(shown));
        return shown;
    }

    /**
     * Taps the whole RecyclerView row holding the text, for lists whose listener is on the row.
     */
    private static Activity openItem(Activity from, String text, Class<? extends Activity> screen) {
        VipAndFeedbackTest.tapItem(from, text);
        Activity shown = AppRunner.follow(from, screen::isInstance);
        MineTest.settle();
        System.out.println(screen.getSimpleName() + " " + AppRunner.visibleTexts(shown));
        return shown;
    }

    /**
     * The exchange screens ask in a dialog first; nothing is exchanged until its call button is
     * pressed.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.call).performClick();
        MineTest.settle();
    }

    @Test
    public void physicalGiftExchangedThenTooFewPoints() {
        // The balance before any exchange is the base for both deductions checked later.
        int before = Integer.parseInt(me().getIntegral());
        Activity store = open(MineTest.mineTab(), "积分商城", IntegralStoreActivity.class);
        Activity detail = openItem(store, "景区明信片", IntegralStoreGiftDetailActivity.class);
        detail.findViewById(R.id.tv_vip_gift_exchange).performClick();
        Activity form = AppRunner.follow(detail, a -> a instanceof IntegralStoreGiftExchangeActivity);
        // A click with the contact field empty shows a toast asking for a phone number and
        // exchanges nothing.
        form.findViewById(R.id.tv_vip_gift_exchange).performClick();
        AppRunner.run(200);
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_vip_gift_contact)).setText("13800000000");
        form.findViewById(R.id.tv_vip_gift_exchange).performClick();
        confirm();
        // The postcard costs 300 points, so after the confirmed exchange the balance is exactly
        // 300 lower.
        assertEquals(before - 300, Integer.parseInt(me().getIntegral()));
        assertTrue(form.isFinishing());
        // The store is still below the finished form, so the exchange record is opened from it.
        Activity records = open(store, "兑换记录", IntegralExchangeRecorderActivity.class);
        assertTrue(AppRunner.visibleTexts(records).contains("景区明信片"));

        // the store showed enough points for the food coupon; a second exchange meanwhile leaves too few
        Activity coupon = openItem(store, "30元美食券", IntegralStoreGiftDetailActivity.class);
        // The same coupon is exchanged directly on the server while its detail screen still shows
        // the older balance; it costs 800, as the final balance check shows.
        TestBackend.call(ApiClient.getApiService().userSaveexchange("601", 1, ""));
        coupon.findViewById(R.id.tv_vip_gift_exchange).performClick();
        confirm();
        assertEquals("积分不足", MineTest.toast("积分不足"));
        // The refused exchange deducts nothing: the balance is lower only by the two exchanges
        // that went through, 300 and 800.
        assertEquals(before - 300 - 800, Integer.parseInt(me().getIntegral()));
    }

    /** VIP centre → grade privileges → a grade gift; frame chosen and saved; earn points → points ledger and welfare. */
    @Test
    public void vipScreensShowTheServersData() {
        // Signing in through the API first gives the points ledger a daily sign-in entry to show
        // later.
        TestBackend.call(ApiClient.getApiService().userDosignin());
        Activity vip = open(MineTest.mineTab(), "会员中心", VipCenterActivity.class);
        vip.findViewById(R.id.view_vip_level).performClick();
        Activity grade = AppRunner.follow(vip, a -> a instanceof VipLevelPrivilegeActivity);
        MineTest.settle();
        assertTrue(AppRunner.visibleTexts(grade).toString(), AppRunner.visibleTexts(grade).contains("白银会员"));
        grade.findViewById(R.id.ll_vip_discount).performClick(); // 门票折扣: the grade's ticket discount
        Activity gift = AppRunner.follow(grade, a -> a instanceof GiftDetailActivity);
        MineTest.settle();
        assertTrue(AppRunner.visibleTexts(gift).toString(), AppRunner.visibleTexts(gift).contains("白银会员"));
        // The gift text reaches the web view through loadDataWithBaseURL, and Robolectric's
        // WebView shadow records the last HTML passed in.
        assertEquals("<p>白银会员专享：景区门票9.8折</p>", shadowOf((WebView) gift.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);

        vip.findViewById(R.id.tv_vip_change_frame).performClick();
        Activity frames = AppRunner.follow(vip, a -> a instanceof RahmenSelectActivity);
        MineTest.settle();
        VipAndFeedbackTest.tapItem(frames, "白银相框");
        AppRunner.tapText(frames, "保存");
        MineTest.settle();
        assertEquals("保存成功", MineTest.toast("保存成功"));
        // The saved frame is checked on the server profile: its photo URL must end with the chosen
        // frame's file name.
        assertTrue(me().getPhoto_url().endsWith("seed-frame2.png"));
        // The VIP screen started the frame screen for a result, and Robolectric does not pass
        // results between activities by itself, so the test hands the frame screen's result code
        // back here.
        shadowOf(vip).receiveResult(shadowOf(vip).getNextStartedActivityForResult().intent, shadowOf(frames).getResultCode(), null);
        MineTest.settle();
        vip.findViewById(R.id.tv_vip_change_frame).performClick();
        Activity again = AppRunner.follow(vip, a -> a instanceof RahmenSelectActivity);
        MineTest.settle();
        // Saving again without choosing a frame must keep the frame saved before.
        AppRunner.tapText(again, "保存");   // saved as it stands: the frame stays
        MineTest.settle();
        assertTrue(me().getPhoto_url().endsWith("seed-frame2.png"));

        vip.findViewById(R.id.view_vip_get_integral).performClick();
        Activity earn = AppRunner.follow(vip, a -> a instanceof EarnIntegralActivity);
        MineTest.settle();
        System.out.println("EarnIntegralActivity " + AppRunner.visibleTexts(earn));
        Activity ledger = open(earn, "积分记录", IntegralRecorderActivity.class);
        assertTrue(AppRunner.visibleTexts(ledger).contains("每日签到"));
        Activity welfare = openItem(earn, "星途福利", WelfareActivity.class);
        // The welfare adapter holds two entries; the remark notes that its banners are images
        // only.
        assertEquals(2, ((WelfareActivity) welfare).getAdapter().getData().size()); // banners: images only
        ((RecyclerView) welfare.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        // A tap on the first welfare row starts WebViewActivity with that entry's title as the
        // web_title extra.
        Intent page = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("春游季门票8折", page.getStringExtra("web_title"));
    }

    /** New-user coupons claimed show in my coupons; one spent on an order moves to the list of used and expired ones. */
    @Test
    public void claimedCouponsAreListed() {
        // New-user coupons are claimed on the server, then each valid coupon named 新人门票券 is spent
        // on an order for ticket 201 with one visitor.
        TestBackend.call(ApiClient.getApiService().indexGetcoupon());
        CouponListBean claimed = TestBackend.call(ApiClient.getApiService().getUserCoupon("valid"));
        for (CouponListBean.CouponBean c : claimed.getList()) {
            if ("新人门票券".equals(c.getCoupon_name())) {
                TestBackend.call(ApiClient.getApiService().orderBuy("201", 1, c.getCoupon_id(), "",
                        "[{\"name\":\"小游\",\"mobile\":\"13800000000\",\"id_no\":\"330106199005200011\"}]", "", "13800000000"));
            }
        }
        Activity coupons = open(MineTest.mineTab(), "我的优惠券", MyCouponListActivity.class);
        String texts = AppRunner.visibleTexts(coupons).toString();
        // The spent coupon must have left the valid list while the unspent one stays.
        assertTrue(texts, !texts.contains("新人门票券") && texts.contains("新人通用券"));
        Activity invalid = open(coupons, "查看已失效的优惠券", MyInvalidCouponListActivity.class);
        // The spent coupon now appears on the invalid-coupon screen opened from the coupon list.
        assertTrue(AppRunner.visibleTexts(invalid).toString().contains("新人门票券"));
    }
}
