/*
 * Opens the home area's scenic, ticket, food, shop and goods screens against TestBackend and
 * checks what they show and which screen a tap starts. Some screens are opened directly with the
 * extras their openers put; others are reached by walking from the main screen. Every test starts
 * from the same setUp state: backend started, preferences cleared, station "11", permissions
 * granted and a fixed location. open packs alternating key and value extras into an Intent,
 * assertShows waits and then asserts, and find, tapRow, texts and clickable search the view tree.
 * A like is confirmed twice: by the toast, and by asking ApiService for the server's collection
 * list.
 */
package com.bramelor.tourism.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bramelor.map.LocationActivity;
import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.R;
import com.bramelor.tourism.TestBackend;
import com.bramelor.tourism.activity.home.BusinessDetailActivity;
import com.bramelor.tourism.activity.home.CommodityDetailActivity;
import com.bramelor.tourism.activity.home.ScienceAskEditActivity;
import com.bramelor.tourism.activity.home.ScoreListActivity;
import com.bramelor.tourism.activity.home.TicketDetailsActivity;
import com.bramelor.tourism.activity.home.TicketOrderEditActivity;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.feature.home.food.FoodListActivity;
import com.bramelor.tourism.feature.home.food.FoodShopDetailActivity;
import com.bramelor.tourism.feature.home.scenic.ScenicDetailActivity;
import com.bramelor.tourism.feature.home.scenic.ScenicListActivity;
import com.bramelor.tourism.feature.home.travel.TravelProductDetailActivity;
import com.bramelor.tourism.feature.home.ticket.TicketScenicListActivity;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home page's lists and details of scenic spots, food shops, tickets and goods, and the
 * comment / Q&A flow, each opened with the extras its opener puts, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ScenicFoodShopTest {

    @Before
    public void setUp() {
        TestBackend.start();
        AppPrefs.getInstance().clear();
        // The station is saved before any screen starts, so every screen loads for station "11".
        AppPrefs.getInstance().saveStation("11"); // the start picks 杭州 from the fed location
        AppRunner.grantPermissions();
        AppRunner.feedLocation(30.259, 120.149);
    }

    /**
     * Extras come in key, value pairs, and the loop stops when fewer than two remain, so a
     * trailing key without a value is ignored. The runtime type of each value picks the putExtra
     * overload, and any value that is not an Integer, Boolean or HomeTypeEnum is cast to String.
     * For example, open(X, "id", "121", "bean", HomeTypeEnum.FOOD_TYPE) puts a String id and puts
     * the enum through the Serializable overload.
     */
    private static Activity open(Class<? extends Activity> cls, Object... extras) {
        Intent intent = new Intent(AppRunner.app(), cls);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            else if (extras[i + 1] instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
            else if (extras[i + 1] instanceof HomeTypeEnum) intent.putExtra((String) extras[i], (HomeTypeEnum) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        return AppRunner.start(intent);
    }

    /** Waits until the screen shows every text; fails with what it shows. */
    private static void assertShows(Activity screen, String... texts) {
        TestBackend.await(() -> AppRunner.visibleTexts(screen).containsAll(java.util.Arrays.asList(texts)));
        assertTrue(AppRunner.visibleTexts(screen).toString(),
                AppRunner.visibleTexts(screen).containsAll(java.util.Arrays.asList(texts)));
    }

    /** Taps the list row that shows text. */
    private static void tapRow(Activity screen, String text) {
        // The search starts from the window's decor view, so a row anywhere in the activity's
        // layout can be found.
        tapRow(screen.getWindow().getDecorView(), text);
    }

    private static void tapRow(View root, String text) {
        // If no TextView shows exactly this text, find returns null and the climb fails with a
        // NullPointerException. Otherwise the climb stops at the ancestor whose parent is the
        // RecyclerView, which is the row item itself, and the click goes to that row.
        View view = find(root, text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        view.performClick();
        AppRunner.run(200);
    }

    /** Taps what shows text and starts the screen it opens. */
    private static Activity next(Activity screen, String text) {
        // The method waits for the text because the screen may still be loading. The intent read
        // afterwards is taken from the shadow application's queue, so getNextStartedActivity
        // consumes it.
        TestBackend.await(() -> AppRunner.visibleTexts(screen).contains(text));
        DiscoveryTest.tap(screen, text);
        return AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    /**
     * A depth-first search that returns the first TextView whose text equals the given text
     * exactly, visiting children in index order. It returns null when this subtree has no match.
     * String.valueOf turns a null text into "null" before the comparison.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void scenicListShowsTheStationsSpotsAndOpensOne() {
        Activity list = open(ScenicListActivity.class, "type", 1);
        assertShows(list, "西湖风景区", "灵隐寺");
        tapRow(list, "西湖风景区");
        // The intent the row click queued is read but not started, so only its target class and
        // its "id" extra are checked.
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(ScenicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("id"));
    }

    @Test
    public void theSpotFilterNarrowsTheList() {
        Activity list = open(ScenicListActivity.class, "type", 1);
        assertShows(list, "西湖风景区", "灵隐寺", "千岛湖");
        // The click goes to the filter view's inner checkRootView, which opens the filter sheet.
        // The sheet is a popup window and is read back through the shadow application.
        list.findViewById(R.id.checkFilterView).findViewById(R.id.checkRootView).performClick();
        AppRunner.run(100);
        View sheet = shadowOf(AppRunner.app()).getLatestPopupWindow().getContentView();
        // The "古刹" label is selected by clicking its row, not its text, and then the choice is
        // confirmed with confirmTv.
        View label = find(sheet, "古刹");
        while (!(label.getParent() instanceof RecyclerView)) label = (View) label.getParent();
        label.performClick();
        sheet.findViewById(R.id.confirmTv).performClick();
        // Waiting for 西湖风景区 to disappear makes sure the filtered reload has replaced the old rows.
        // Only then are the remaining texts and the absence of 千岛湖 checked.
        TestBackend.await(() -> !AppRunner.visibleTexts(list).contains("西湖风景区"));
        assertShows(list, "灵隐寺", "筛选1");
        assertTrue(AppRunner.visibleTexts(list).toString(), !AppRunner.visibleTexts(list).contains("千岛湖"));
    }

    @Test
    public void scenicDetailShowsTheSpotAndItsTicket() {
        Activity detail = open(ScenicDetailActivity.class, "id", "101");
        assertShows(detail, "西湖风景区", "西湖游船成人票");
    }

    @Test
    public void aSpotIsLikedSharedAndItsTicketAndTourOpen() {
        // The test logs in first. Each like is then confirmed both by the "已喜欢" toast and by the
        // server's collection list.
        TestBackend.logIn("13800000000", "123456");
        Activity detail = open(ScenicDetailActivity.class, "id", "101");
        assertShows(detail, "西湖风景区", "西湖游船成人票", "西湖经典一日游");
        detail.findViewById(R.id.collectIv).performClick();
        TestBackend.await(() -> "已喜欢".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已喜欢", ShadowToast.getTextOfLatestToast());
        // In these tests the first argument of collection selects the kind of liked item: 3
        // returns spots, 1 returns tickets and set meals, and 2 returns shops. blockingFirst waits
        // for the first response.
        assertTrue(ApiClient.getApiService().collection(3, 1).blockingFirst().getData().toJSONString().contains("西湖风景区"));

        detail.findViewById(R.id.shareIv).performClick();
        // Sharing opens a dialog. Its copy entry must leave the "链接已复制" toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.shareCopyTv).performClick();
        AppRunner.run(100);
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());

        // Tapping the ticket row opens a popup sheet, not a new screen. The price view is awaited
        // because the sheet fills it after the tap.
        tapRow(detail, "西湖游船成人票");
        PopupWindow ticket = shadowOf(AppRunner.app()).getLatestPopupWindow();
        View sheet = ticket.getContentView();
        TestBackend.await(() -> "¥55.00".equals(((TextView) sheet.findViewById(R.id.priceTv)).getText().toString()));
        // The sheet's texts are collected with texts() from the popup's own content view, because
        // a PopupWindow's views are not part of the activity's view tree.
        assertTrue(texts(sheet).toString(), texts(sheet).containsAll(java.util.Arrays.asList("西湖游船成人票", "¥70", "1人评价", "退改说明", "未使用可随时退", "0")));
        sheet.findViewById(R.id.collectIcon).performClick();
        // Liking from the sheet raises likeCountTv to "1". That change is awaited before the toast
        // and the server list are checked.
        TestBackend.await(() -> "1".equals(((TextView) sheet.findViewById(R.id.likeCountTv)).getText().toString()));
        assertEquals("已喜欢", ShadowToast.getTextOfLatestToast());
        assertTrue(ApiClient.getApiService().collection(1, 1).blockingFirst().getData().toJSONString().contains("西湖游船成人票"));
        // Buy must start TicketOrderEditActivity with the ticket's id "201". The sheet is then
        // dismissed before the tour row is tapped.
        sheet.findViewById(R.id.buyTv).performClick();
        Intent buy = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(TicketOrderEditActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("201", buy.getStringExtra("id"));
        ticket.dismiss();

        tapRow(detail, "西湖经典一日游");
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(TravelProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertShows(AppRunner.start(next), "西湖经典一日游");
    }

    /**
     * Collects the text of every TextView under view, a parent's text before its children's, with
     * children in index order. A view that is neither a TextView nor a ViewGroup adds nothing.
     */
    private static java.util.List<String> texts(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (view instanceof TextView) out.add(String.valueOf(((TextView) view).getText()));
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    @Test
    public void aSpotsPlaceShowsItsDistanceAndItsPhotosOpenLarge() {
        Activity detail = open(ScenicDetailActivity.class, "id", "101");
        assertShows(detail, "杭州市西湖区龙井路1号");
        detail.findViewById(R.id.scenicLocationLayout).performClick();
        Activity map = AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
        assertEquals(LocationActivity.class, map.getClass());
        // The map screen shows the spot's name and address from the detail screen. The distance it
        // shows depends on the location fed in setUp.
        assertShows(map, "西湖风景区", "杭州市西湖区龙井路1号", "距我1.8km");

        // The first ImageView inside the banner that has a click listener is tapped as a photo. If
        // there is none, clickable returns null and the click throws.
        View photo = clickable(detail.findViewById(R.id.bannerView));
        photo.performClick();
        AppRunner.run(200);
        // The large-image view opens as a dialog, so its index is looked up in ShadowDialog's
        // latest dialog, not in the activity.
        TextView index = ShadowDialog.getLatestDialog().findViewById(R.id.bigImageIndexTv);
        assertTrue(index.getText().toString(), index.getText().toString().matches("[12]/2")); // the photo tapped, of the spot's two
    }

    /**
     * A depth-first search that returns the first ImageView with a click listener. Other clickable
     * views are passed over, and null means the subtree has none.
     */
    private static View clickable(View view) {
        if (view instanceof android.widget.ImageView && view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aShopAndATicketAreLikedAndTheTicketShared() {
        TestBackend.logIn("13800000000", "123456");
        // Opens shop "121" with the FOOD_TYPE bean extra, the same pair that
        // businessDetailShowsTheShop uses.
        Activity shop = open(BusinessDetailActivity.class, "id", "121", "bean", HomeTypeEnum.FOOD_TYPE);
        assertShows(shop, "10:30-21:00");
        shop.findViewById(R.id.collectionView).performClick();
        TestBackend.await(() -> "已喜欢".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已喜欢", ShadowToast.getTextOfLatestToast());
        assertTrue(ApiClient.getApiService().collection(2, 1).blockingFirst().getData().toJSONString().contains("楼外楼"));

        Activity ticket = open(TicketDetailsActivity.class, "id", "202");
        assertShows(ticket, "灵隐寺飞来峰门票");
        ticket.findViewById(R.id.operation2).performClick();
        // The wait also needs the ticket in the server list. The "已喜欢" toast alone could still be
        // the one left over from the shop's like above.
        TestBackend.await(() -> "已喜欢".equals(ShadowToast.getTextOfLatestToast()) && ApiClient.getApiService().collection(1, 1)
                .blockingFirst().getData().toJSONString().contains("灵隐寺飞来峰门票"));
        assertTrue(ApiClient.getApiService().collection(1, 1).blockingFirst().getData().toJSONString().contains("灵隐寺飞来峰门票"));
        // operation1 opens the share dialog, while operation2 above sends the like.
        ticket.findViewById(R.id.operation1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.shareCopyTv).performClick();
        AppRunner.run(100);
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ticketListShowsSpotsWithTheirTicketAndTour() {
        Activity list = open(TicketScenicListActivity.class, "type", 2);
        assertShows(list, "西湖风景区", "西湖游船成人票", "西湖经典一日游");
    }

    /** 景点 → 距离最近 puts the nearest first; logged out on 灵隐寺, ♥ → 登录成功 reloads the spot (its tabs are gone). */
    @Test
    public void theNearestSortAndALoginOnASpotWithoutTours() {
        // next taps "景点" on the screen that StartTest.startToMain returns and starts the list that
        // tap opens.
        Activity list = next(StartTest.startToMain(), "景点");
        list.findViewById(R.id.checkSortView).findViewById(R.id.checkRootView).performClick();
        AppRunner.run(100);
        // The sort popup's choices sit in a RecyclerView, so tapRow's climb to the row item also
        // works on the popup's content view.
        tapRow(shadowOf(AppRunner.app()).getLatestPopupWindow().getContentView(), "距离最近");
        AppRunner.run(1500);
        java.util.List<String> texts = AppRunner.visibleTexts(list);
        // The order check compares each name's first position in the shown texts.
        assertTrue(texts.toString(), texts.indexOf("西湖风景区") < texts.indexOf("灵隐寺") && texts.indexOf("灵隐寺") < texts.indexOf("千岛湖"));

        Activity spot = next(list, "灵隐寺");
        assertShows(spot, "灵隐寺飞来峰门票");
        Throwable[] crash = new Throwable[1]; // what would end the app: an exception on the main thread nobody catches
        // The handler records any exception the main thread leaves uncaught while the login and
        // the spot's reload run. It is cleared before the assertion so later code runs without it.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        spot.findViewById(R.id.collectIv).performClick();
        Activity login = AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
        AppRunner.tapText(login, "密码登录");
        ((EditText) login.findViewById(R.id.phoneEdit)).setText("13800000000");
        ((EditText) login.findViewById(R.id.pwdEdit)).setText("123456");
        login.findViewById(R.id.loginButton).performClick();
        // The wait ends only when no OkHttp call is in flight and the preferences report a login,
        // so the login request and the requests it set off have finished.
        TestBackend.await(() -> ApiClient.getOkHttpClient().dispatcher().runningCallsCount() == 0 && AppPrefs.getInstance().getIsLogin());
        AppRunner.run(1000);
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertEquals(null, crash[0]);
        // A second tap on the heart, now logged in, must like the spot. Only the toast and the
        // server list are checked for it.
        spot.findViewById(R.id.collectIv).performClick();
        TestBackend.await(() -> "已喜欢".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ApiClient.getApiService().collection(3, 1).blockingFirst().getData().toJSONString().contains("灵隐寺"));
    }

    /** 门票 → two sorts: 灵隐寺, now in the row 西湖风景区 had, shows no tour of its own. */
    @Test
    public void aSortedTicketRowShowsOnlyItsOwnTour() {
        Activity list = next(StartTest.startToMain(), "门票");
        assertShows(list, "西湖风景区", "西湖经典一日游", "灵隐寺");
        list.findViewById(R.id.checkSortView).findViewById(R.id.checkRootView).performClick();
        // The first tap opens the sort choices. The tap on the filter view that follows picks the
        // second sort named in the comment beside it.
        AppRunner.run(1000);
        list.findViewById(R.id.checkFilterView).findViewById(R.id.checkRootView).performClick();   // 价格最低
        // Waiting until 灵隐寺 sits above 西湖风景区 marks the re-sorted list. After that the tour must
        // appear once, so the row that moved has not kept the tour of the spot that was there
        // before.
        TestBackend.await(() -> AppRunner.visibleTexts(list).indexOf("灵隐寺") < AppRunner.visibleTexts(list).indexOf("西湖风景区"));
        java.util.List<String> texts = AppRunner.visibleTexts(list);
        assertEquals(texts.toString(), 1, java.util.Collections.frequency(texts, "西湖经典一日游"));
    }

    /** A hotel's own rooms show on BusinessDetailActivity (西湖风景区 → 景点介绍 → 周边 → 住宿 → the hotel). */
    @Test
    public void aHotelShowsItsOwnRooms() {
        Activity spot = next(StartTest.startToMain(), "西湖风景区");
        spot.findViewById(R.id.scenicDescLayout).performClick();
        Activity intro = AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
        assertShows(intro, "淡妆浓抹总相宜的江南名湖");
        intro.findViewById(R.id.bt_look_goods).performClick();
        Activity around = AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
        AppRunner.run(1500);
        DiscoveryTest.tap(around, "住宿(1)");
        // The hotel row is searched for only after drawFrames has run on the screen whose tab was
        // just switched.
        DiscoveryTest.drawFrames(around);
        View row = find(around.getWindow().getDecorView(), "西湖湖畔酒店");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The click goes to the row's tl_top child, not to the row itself.
        row.findViewById(R.id.tl_top).performClick();
        Activity hotel = AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
        assertShows(hotel, "住宿(2)", "湖景大床房", "¥688", "园景双床房");
        tapRow(hotel, "湖景大床房");
        // The room row's tap queues a screen that is not started; only its "id" extra, the room id
        // "211", is checked.
        assertEquals("211", shadowOf(AppRunner.app()).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void ticketDetailShowsTheTicket() {
        Activity detail = open(TicketDetailsActivity.class, "id", "201");
        assertShows(detail, "西湖游船成人票", "¥55");
    }

    @Test
    public void foodListShowsSetMealsAndTheShopOpens() {
        Activity list = open(FoodListActivity.class, "type", 3);
        assertShows(list, "小笼包代金券", "知味观", "随时退");   // its label as text, not ["随时退"]
        // The shop screen here is FoodShopDetailActivity with the same shop id "121" that
        // BusinessDetailActivity gets in other tests.
        Activity shop = open(FoodShopDetailActivity.class, "id", "121");
        assertShows(shop, "楼外楼", "招牌双人套餐", "免预约");   // the set meal's labels too
    }

    @Test
    public void aSetMealOfTheShopOpensAndIsLiked() {
        TestBackend.logIn("13800000000", "123456");
        Activity shop = open(FoodShopDetailActivity.class, "id", "121");
        assertShows(shop, "招牌双人套餐");
        tapRow(shop, "招牌双人套餐");
        Activity meal = AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
        assertShows(meal, "招牌双人套餐", "¥268", "楼外楼", "10:30-21:00");
        meal.findViewById(R.id.foodCollectIv).performClick();
        TestBackend.await(() -> "已喜欢".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ApiClient.getApiService().collection(1, 1).blockingFirst().getData().toJSONString().contains("招牌双人套餐"));
    }

    @Test
    public void businessDetailShowsTheShop() {
        Activity detail = open(BusinessDetailActivity.class, "id", "121", "bean", HomeTypeEnum.FOOD_TYPE);
        assertShows(detail, "10:30-21:00", "杭帮菜", "美食(1)");
    }

    @Test
    public void commodityDetailShowsTheGoodsAndItsShop() {
        Activity detail = open(CommodityDetailActivity.class, "id", "241", "bean", HomeTypeEnum.SPECIALTY_TYPE);
        assertShows(detail, "明前龙井250g", "龙井茶庄");
        assertShows(open(CommodityDetailActivity.class, "id", "221", "bean", HomeTypeEnum.FOOD_TYPE), "热菜", "¥88", "¥68");   // every dish of the set meal (西湖醋鱼, 东坡肉)
    }

    @Test
    public void commentsOfASpotShow() {
        // ScoreListActivity takes three extras: the spot id, an integer type and the HomeTypeEnum
        // bean.
        Activity score = open(ScoreListActivity.class, "id", "101", "type", 1, "bean", HomeTypeEnum.SCENIC_TYPE);
        assertShows(score, "景色太美了，推荐坐游船。");
    }

    @Test
    public void aGoneSpotShowsTheServersMessage() {
        // Spot "999" is unknown to the backend. The test waits for any toast and expects it to
        // carry the server's message "商家不存在".
        open(ScenicDetailActivity.class, "id", "999");
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("商家不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyOrShortQuestionIsRefused() {
        TestBackend.logIn("13800000000", "123456");
        Activity edit = open(ScienceAskEditActivity.class, "id", "101");
        // Submitting with the field empty gives the first toast. "断桥" has two characters and gives
        // the second toast, so the rule is checked just below its four-character minimum.
        edit.findViewById(R.id.gotoAskTv).performClick();
        AppRunner.run(100);
        assertEquals("输入您想问的问题", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.askContentEt)).setText("断桥");
        edit.findViewById(R.id.gotoAskTv).performClick();
        AppRunner.run(100);
        assertEquals("至少输入四个字", ShadowToast.getTextOfLatestToast());
    }
}
