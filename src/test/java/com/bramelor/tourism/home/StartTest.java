package com.bramelor.tourism.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.TestBackend;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.SearchActivity;
import com.bramelor.tourism.activity.login.GuideActivity;
import com.bramelor.tourism.activity.my.MessageListActivity;
import com.bramelor.tourism.feature.person.message.MessageTypeListActivity;
import com.bramelor.tourism.activity.login.OpenAdActivity;
import com.bramelor.tourism.util.AppPrefs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;

/** The start: SplashActivity, its ad (OpenAdActivity), the first-run guide, MainActivity and its four tabs; a finger on them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class StartTest {

    /** AppPrefs keeps its preferences in a static field; a new test's application needs fresh ones. */
    @Before
    public void freshPrefs() throws Exception {
        // AppPrefs.getInstance() keeps whatever instance it first built. Clearing the private
        // static field makes the next call build one bound to this test's application.
        Field instance = AppPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the start as a user meets it, skipping the guide, until MainActivity has loaded its home tab. */
    public static MainActivity startToMain() {
        TestBackend.start();
        AppRunner.grantPermissions();
        AppRunner.feedLocation(30.259, 120.149, "浙江省杭州市西湖区北山街");
        Activity screen = AppRunner.start(AppRunner.launcherIntent());
        // This allows six hops (splash, ad, and so on). If MainActivity is not reached in that
        // many, the cast in the return fails with ClassCastException instead of hanging.
        for (int step = 0; step < 6 && !(screen instanceof MainActivity); step++) {
            if (screen instanceof GuideActivity) AppRunner.tapText(screen, "跳过");
            Activity shown = screen;
            // The screen is copied to `shown` because the lambda needs an effectively final
            // variable, and `screen` is reassigned. The loop moves on once any other activity is
            // in front.
            screen = AppRunner.follow(screen, a -> a != shown);
        }
        // Gives the home tab time to fill from the server before callers read its texts.
        AppRunner.run(4000);
        return (MainActivity) screen;
    }

    /**
     * On a first run the guide follows the ad, since AppPrefs was cleared in freshPrefs.
     */
    @Test
    public void firstRunShowsTheGuide() {
        TestBackend.start();
        AppRunner.grantPermissions();
        Activity ad = AppRunner.follow(AppRunner.start(AppRunner.launcherIntent()), a -> a instanceof OpenAdActivity);
        // The skip label is matched whole, countdown included, so this tap comes right after the
        // ad appears.
        assertTrue(AppRunner.tapText(ad, "跳过 3"));                          // the server's splash ad, skipped
        Activity screen = AppRunner.follow(ad, a -> a instanceof GuideActivity);
        assertTrue(AppRunner.visibleTexts(screen).contains("跳过"));
    }

    @Test
    public void startReachesHomeFilledFromTheServer() {
        MainActivity main = startToMain();
        List<String> texts = AppRunner.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("杭州"));           // station
        assertTrue(texts.toString(), texts.contains("景点"));           // nav labels
        assertTrue(texts.toString(), texts.contains("西湖风景区"));      // blended business
        // Less than half the window width counts as a thumbnail rather than a full-width picture.
        assertTrue(main.findViewById(R.id.scenicImage1).getWidth() < main.getWindow().getDecorView().getWidth() / 2);   // its picture a thumbnail
    }

    @Test
    public void eachTabShowsItsOwnData() {
        MainActivity main = startToMain();
        RadioGroup menu = main.findViewById(R.id.menuGroup);
        // Tabs are picked by position in menuGroup: 2 is orders and 3 is Mine. Reordering the tabs
        // breaks these indexes.
        menu.getChildAt(2).performClick();
        AppRunner.run(1000);
        assertTrue(AppRunner.visibleTexts(main).contains("去登录"));          // orders ask for login when logged out
        menu.getChildAt(3).performClick();
        AppRunner.run(1000);
        assertTrue(AppRunner.visibleTexts(main).contains("登录/注册"));       // Mine, logged out
        // No tab is tapped here. The "jumpTravels" action alone must switch to the travels tab.
        main.sendBroadcast(new Intent("jumpTravels"));                         // tab switch by broadcast
        AppRunner.run(1500);
        List<String> travels = AppRunner.visibleTexts(main);
        assertTrue(travels.toString(), travels.contains("重庆洪崖洞夜景") && travels.contains("重庆市") && !travels.contains("暂无数据"));  // the default region and its notes
    }

    /** A finger on a phone-sized screen, not performClick: the home search bar opens search, a 消息 row opens its list. 景点's own icon draws. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchBarAndMessageRowAnswerAFinger() {
        MainActivity main = startToMain();
        View icon = main.findViewById(R.id.labelIconIv);                      // the first label, 景点, shows icon_label_scenic
        // createBitmap throws on a zero width or height, so the icon must already be laid out.
        Bitmap drawn = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(drawn));
        // Checks one opaque pixel at the centre. This needs NATIVE graphics mode; the legacy mode
        // draws no real pixels.
        assertTrue(Color.alpha(drawn.getPixel(icon.getWidth() / 2, icon.getHeight() / 2)) > 0);
        AppRunner.touch(main.findViewById(R.id.searchBarTv));
        assertTrue(AppRunner.follow(main, a -> a instanceof SearchActivity) instanceof SearchActivity);

        // The login comes after the home tab loaded, so the message screens below are reached
        // logged in.
        TestBackend.logIn("13800000000", "123456");
        AppRunner.touch(main.findViewById(R.id.weatherGroup));
        Activity types = AppRunner.follow(main, a -> a instanceof MessageTypeListActivity);
        AppRunner.touch(types.findViewById(R.id.questions_layout));
        Activity list = AppRunner.follow(types, a -> a instanceof MessageListActivity);
        // The questions row must pass type 2. The -1 default tells a missing extra apart from a
        // wrong one.
        assertEquals(2, list.getIntent().getIntExtra("type", -1));
    }
}
