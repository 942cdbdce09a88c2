/*
 * Drives search and the home tab's outward links from MainActivity against TestBackend, checking
 * which texts show and which activity each tap starts. setUp resets the AppPrefs singleton through
 * reflection, then starts the backend and feeds a location together with an address text.
 * searchFromHome and nextStarted are package-visible helpers; nextStarted consumes the next queued
 * start and returns its short class name, or null. Several checks rely on an earlier step's
 * effect: a typed word is kept in the history, the chosen station is saved to AppPrefs, and a
 * result is delivered to the main screen directly.
 */
package com.bramelor.tourism.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.R;
import com.bramelor.tourism.TestBackend;
import com.bramelor.tourism.activity.home.SearchActivity;
import com.bramelor.tourism.bean.HomeRes;
import com.bramelor.tourism.feature.home.search.SearchResultActivity;
import com.bramelor.tourism.feature.home.travel.TravelProductDetailActivity;
import com.bramelor.tourism.feature.home.travel.TravelProductListActivity;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.widget.TMBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Search and the home tab's ways out: SearchActivity, SearchResultActivity, banners, ad slots and labels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        // Setting the static "instance" field to null drops the cached AppPrefs object, so the
        // next getInstance() cannot hand back the one an earlier test used.
        Field instance = AppPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        TestBackend.start();
        AppRunner.grantPermissions();
        // The third argument is the address text that stationScreen-related checks later expect
        // the station screen to show as the current location.
        AppRunner.feedLocation(30.259, 120.149, "浙江省杭州市西湖区北山街");
    }

    static SearchActivity searchFromHome() {
        Activity main = MessagesTest.open(MainActivity.class);
        main.findViewById(R.id.searchBarTv).performClick();
        Activity search = AppRunner.follow(main, a -> a instanceof SearchActivity);
        AppRunner.run(1000);
        return (SearchActivity) search;
    }

    static String nextStarted() {
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        // getShortClassName gives the class name relative to the package, as in
        // ".activity.home.TicketDetailsActivity" below. The method returns null when nothing has
        // been started since the last read.
        return next == null ? null : next.getComponent().getShortClassName();
    }

    /** On a phone-sized screen: the server's hot tags show; tapping one shows its blended result. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void hotTagSearchesFromHome() {
        SearchActivity search = searchFromHome();
        List<String> texts = AppRunner.visibleTexts(search);
        // Both hot tags come from the backend and must be among the shown texts on the small
        // screen this test sets.
        assertTrue(texts.toString(), texts.contains("灵隐寺") && texts.contains("小笼包"));
        MessagesTest.tapRow(search, "灵隐寺");
        Activity result = AppRunner.follow(search, a -> a instanceof SearchResultActivity);
        AppRunner.run(1000);
        texts = AppRunner.visibleTexts(result);
        // The blended result for 灵隐寺 must hold the spot section and its description, and must not
        // hold a travel section for this word.
        assertTrue(texts.toString(), texts.contains("灵隐寺相关景点") && texts.contains("千年古刹，飞来峰造像") && !texts.contains("灵隐寺相关旅游"));
    }

    /** Typing shows the counts; a category opens its list and a product; the word stays in the history; no match says so. */
    @Test
    public void typedSearchKeepsHistoryAndSaysWhenNothingMatches() {
        SearchActivity search = searchFromHome();
        search.getSearchView().setSearchEditText("西湖");
        AppRunner.run(1000);
        assertEquals("约2个结果", ((TextView) search.findViewById(R.id.searchScienceCountTv)).getText().toString());   // scenic spots only
        search.findViewById(R.id.searchTravelProductLayout).performClick();
        Activity list = AppRunner.follow(search, a -> a instanceof TravelProductListActivity);
        AppRunner.run(1000);
        MessagesTest.tapRow(list, "西湖经典一日游");
        Activity product = AppRunner.follow(list, a -> a instanceof TravelProductDetailActivity);
        AppRunner.run(1000);
        assertTrue(AppRunner.visibleTexts(product).containsAll(java.util.Arrays.asList("西湖经典一日游", "08:30  断桥集合", "12:00  楼外楼午餐")));   // each stop of the day

        search = searchFromHome();                                         // history kept on the device when logged out
        ViewGroup history = search.findViewById(R.id.historyRv);
        // Child 0 of historyRv holds the newest entry, so 西湖 from the search above is expected
        // there.
        assertEquals("西湖", ((TextView) MessagesTest.find(history.getChildAt(0), "西湖")).getText().toString());

        search.getSearchView().setSearchEditText("火星");
        // Sending IME_ACTION_SEARCH through onEditorAction submits the search as the keyboard
        // would. It starts SearchResultActivity even for a word with no match.
        search.getSearchView().getSearchEt().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity none = AppRunner.follow(search, a -> a instanceof SearchResultActivity);
        AppRunner.run(1000);
        List<String> texts = AppRunner.visibleTexts(none);
        assertTrue(texts.toString(), texts.contains("暂无数据") && !texts.contains("火星相关景点"));
    }

    /** Logged in, the history is the server's: a searched word shows in it, beside the hot tags, when search opens again. */
    @Test
    public void historyFromTheServerWhenLoggedIn() {
        TestBackend.logIn("13800000000", "123456");
        SearchActivity search = searchFromHome();
        search.getSearchView().setSearchEditText("雷峰塔");
        search.getSearchView().getSearchEt().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The result screen is only followed, not inspected. What matters is that the search was
        // sent before search opens again.
        AppRunner.follow(search, a -> a instanceof SearchResultActivity);
        List<String> texts = AppRunner.visibleTexts(searchFromHome());
        assertTrue(texts.toString(), texts.contains("雷峰塔") && texts.contains("灵隐寺"));
    }

    /** Home: each banner, ad slot and label opens the screen its target names; an unknown target opens nothing. */
    @Test
    public void homeBannersAdsAndLabelsOpenTheirScreens() {
        Activity main = MessagesTest.open(MainActivity.class);
        AppRunner.run(2000);
        List<String> opened = new ArrayList<>();
        TMBanner banner = main.findViewById(R.id.bannerView);
        // Every clickable ImageView in the banner is clicked, and each one's started screen is
        // recorded. nextStarted consumes that start, so the next click's screen is read on its
        // own.
        for (View image : imagesWithClicks(banner, new ArrayList<>())) {
            image.performClick();
            opened.add(nextStarted());
        }
        // Each of these views is clicked in turn, and its started screen is recorded the same way.
        for (int id : new int[]{R.id.premiumSale1, R.id.premiumSale2, R.id.madjobItem, R.id.hotSaleItem, R.id.recommdItem}) {
            main.findViewById(id).performClick();
            opened.add(nextStarted());
        }
        MessagesTest.tapRow(main, "景点");
        opened.add(nextStarted());
        MessagesTest.tapRow(main, "亲子");
        // The label's whole intent is kept, not only its class name, so it can be started below to
        // check its product list.
        Intent labelList = shadowOf(AppRunner.app()).getNextStartedActivity();
        opened.add(labelList.getComponent().getShortClassName());
        // containsAll ignores order and duplicates, so the check passes as long as each expected
        // target appears at least once among all the taps.
        assertTrue(opened.toString(), opened.containsAll(java.util.Arrays.asList(
                ".activity.home.TicketDetailsActivity", ".activity.home.SpecialTopicPageActivity",
                ".feature.home.food.FoodShopDetailActivity", ".feature.home.scenic.ScenicDetailActivity",
                ".feature.home.travel.TravelProductDetailActivity", ".feature.home.scenic.ScenicListActivity",
                ".feature.home.travel.TravelProductListActivity", ".base.WebViewActivity")));

        Activity products = AppRunner.start(labelList);                     // the label's own products
        AppRunner.run(1000);
        List<String> texts = AppRunner.visibleTexts(products);
        assertTrue(texts.toString(), texts.contains("西湖经典一日游") && !texts.contains("黄山两日游"));

        // A hand-built ad with jump type "2" and module "lottery", given empty params, is passed
        // straight to the banner's click handler. No screen may start for it.
        HomeRes.AdsBean unknown = new HomeRes.AdsBean();
        unknown.setJump_type("2");
        HomeRes.AdsBean.OpenAppBean open = new HomeRes.AdsBean.OpenAppBean();
        open.setModule("lottery");
        open.setParams(new HomeRes.AdsBean.OpenAppBean.ParamsBean());
        unknown.setOpen_app(open);
        banner.onHomeBannerclick(unknown);
        assertNull(nextStarted());
    }

    /** Home's station → 选择站点 → another station: the home tab reloads for it. Travels' region → 区域选择 → that region's notes. */
    @Test
    public void switchStationAndTravelRegion() {
        Activity main = MessagesTest.open(MainActivity.class);
        AppRunner.run(2000);
        main.findViewById(R.id.locaotionTv).performClick();
        Intent switchCity = shadowOf(AppRunner.app()).getNextStartedActivity();
        Activity stations = AppRunner.start(switchCity);
        AppRunner.run(1000);
        // The first text is the address fed in setUp, shown as the current location above the
        // stations.
        assertTrue(AppRunner.visibleTexts(stations).containsAll(java.util.Arrays.asList("浙江省杭州市西湖区北山街", "杭州", "黄山", "苏州")));
        MessagesTest.tapRow(stations, "黄山");
        MessagesTest.tapRow(stations, "全部");
        assertEquals("12", AppPrefs.getInstance().getStation());
        assertTrue(stations.isFinishing());
        // receiveResult hands main a RESULT_OK for the intent it started, as the station screen's
        // return would. The home tab then reloads for the station now saved in AppPrefs.
        shadowOf(main).receiveResult(switchCity, Activity.RESULT_OK, null);
        AppRunner.run(2000);
        List<String> home = AppRunner.visibleTexts(main);
        assertTrue(home.toString(), home.contains("黄山") && home.contains("黄山风景区") && home.contains("徽菜馆")
                && !home.contains("楼外楼") && !home.contains("灵隐祈福记"));   // no Hangzhou ads or notes

        ((android.widget.RadioGroup) main.findViewById(R.id.menuGroup)).getChildAt(1).performClick();
        AppRunner.run(1500);
        main.findViewById(R.id.city_name).performClick();
        Intent switchRegion = shadowOf(AppRunner.app()).getNextStartedActivity();
        Activity regions = AppRunner.start(switchRegion);
        AppRunner.run(1000);
        MessagesTest.tapRow(regions, "安徽");
        // This time the regions screen's own result intent is passed on, because the chosen region
        // is carried in it, while the station above was read from AppPrefs.
        shadowOf(main).receiveResult(switchRegion, Activity.RESULT_OK, shadowOf(regions).getResultIntent());
        AppRunner.run(2000);
        List<String> travels = AppRunner.visibleTexts(main);
        // A note is matched by the start of its text. The other region's note must not appear
        // anywhere in the shown texts.
        assertTrue(travels.toString(), travels.contains("安徽") && travels.stream().anyMatch(t -> t.startsWith("黄山看云海")) && !travels.toString().contains("重庆洪崖洞夜景"));
    }

    /** With the device's location off, the station screen offers to turn it on. */
    @Test
    public void stationScreenWithoutLocation() {
        // Location mode off and an empty saved location together make the station screen show the
        // prompt to turn location on.
        android.provider.Settings.Secure.putInt(AppRunner.app().getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE,
                android.provider.Settings.Secure.LOCATION_MODE_OFF);
        AppPrefs.saveCurrLocation("");
        Activity stations = MessagesTest.open(com.bramelor.tourism.activity.home.SwitchCityActivity.class);
        assertTrue(AppRunner.visibleTexts(stations).contains("未开启定位，点击去打开"));
    }

    /**
     * Adds every ImageView with a click listener at any depth to out, in depth-first order, and
     * returns that same list, so a caller can pass in a fresh list and loop over the result.
     */
    private static List<View> imagesWithClicks(View view, List<View> out) {
        if (view instanceof ImageView && view.hasOnClickListeners()) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) imagesWithClicks(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
