/*
 * Opens discovery screens either by following them from the screen that starts them or by starting
 * them straight from an intent, then checks the texts they show. setUp clears the AppPrefs
 * singleton field through reflection before the backend starts, so no instance from an earlier
 * test is reused through it. Here assertShows checks once with no waiting and matches texts by
 * prefix. Because of that, screens are first given fixed run time through show, tap and drawFrames
 * before any assertion. Text lookups go through MessagesTest.find.
 */
package com.bramelor.tourism.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.view.ViewGroup;

import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.R;
import com.bramelor.tourism.TestBackend;
import com.bramelor.tourism.activity.home.FishWebViewActivity;
import com.bramelor.tourism.activity.home.PeripheryActivity;
import com.bramelor.tourism.activity.home.ProbeActivity;
import com.bramelor.tourism.activity.home.ProbeResultActivity;
import com.bramelor.tourism.activity.home.RecommendActivity;
import com.bramelor.tourism.activity.home.RecommendStoreActivity;
import com.bramelor.tourism.activity.home.ScienceArroundActiviy;
import com.bramelor.tourism.activity.home.ScoreActivity;
import com.bramelor.tourism.activity.home.ScoreListActivity;
import com.bramelor.tourism.activity.home.SearchScienceActivity;
import com.bramelor.tourism.activity.home.BusinessDetailActivity;
import com.bramelor.tourism.activity.home.SpecialTopicPageActivity;
import com.bramelor.tourism.activity.home.SubjectListActivity;
import com.bramelor.tourism.bean.HomeRes;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.bean.StationBean;
import com.bramelor.tourism.feature.comm.NoDataActivity;
import com.bramelor.tourism.feature.home.microtravels.MicrotravelsListActivity;
import com.bramelor.tourism.feature.home.scenic.ScenicTravelListActivity;
import com.bramelor.tourism.feature.home.scenic.ScenicTravelProductListActivity;
import com.bramelor.tourism.fragment.SubjectFragment;
import com.bramelor.tourism.util.AppPrefs;
import android.support.v7.app.AppCompatActivity;
import org.robolectric.Robolectric;
import com.bramelor.tourism.widget.MyLoginAnimEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Discovery screens, each entered from its opener or from the intent its opener sends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class DiscoveryTest {

    @Before
    public void setUp() throws Exception {
        Field instance = AppPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the private static field to null drops any instance an earlier test left behind.
        instance.set(null, null);
        TestBackend.start();
        AppRunner.grantPermissions();
        AppRunner.feedLocation(30.259, 120.149);
    }

    /** Clicks the nearest view around text that has a click listener, as a finger on it would. */
    static void tap(Activity activity, String text) {
        // If the text is not shown, find returns null and the climb throws. Otherwise the climb
        // walks up through parents until it reaches one with a click listener, which may be the
        // text view itself.
        View view = MessagesTest.find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // Runs 500 after the click before returning, so callers can assert straight away.
        AppRunner.run(500);
    }

    /**
     * Lets the screen draw for a second. Robolectric never draws by itself, and a ViewPager's smooth scroll
     * (a tab switch) advances only in computeScroll(), which draw() calls: without frames it never ends.
     */
    static void drawFrames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view, so the decor must already have a nonzero laid-out
        // size; Bitmap.createBitmap throws on a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 20; frame++) {
            decor.draw(canvas);
            AppRunner.run(50);
        }
    }

    static Activity show(Intent intent) {
        Activity activity = AppRunner.start(intent);
        // Gives the screen a fixed 1500 of run time instead of waiting on a condition, because
        // assertShows here does not wait.
        AppRunner.run(1500);
        return activity;
    }

    static Intent intent(Class<? extends Activity> cls) {
        return new Intent(AppRunner.app(), cls);
    }

    static void assertShows(Activity activity, String... texts) {
        List<String> shown = AppRunner.visibleTexts(activity);
        // Prefix match: for example, 美食(2) would also pass against a shown 美食(20).
        for (String text : texts) assertTrue(text + " in " + shown, shown.stream().anyMatch(s -> s.startsWith(text)));   // a title may end in an icon
    }

    /** 探一探 from the main screen: nothing chosen says so; chosen tags find the best scenic spot. Topics list → a topic. */
    @Test
    public void probeAndTopics() {
        Activity main = MessagesTest.open(MainActivity.class);
        main.findViewById(R.id.probeView).performClick();
        Activity probe = AppRunner.follow(main, a -> a instanceof ProbeActivity);
        AppRunner.run(1000);
        // Submitting with no tag chosen gives the at-least-one toast, read directly after 200 of
        // run time.
        probe.findViewById(R.id.probeTv).performClick();
        AppRunner.run(200);
        assertEquals("至少选择1个", ShadowToast.getTextOfLatestToast());
        AppRunner.tapText(probe, "湖泊");
        AppRunner.tapText(probe, "游船");
        probe.findViewById(R.id.probeTv).performClick();
        Activity result = AppRunner.follow(probe, a -> a instanceof ProbeResultActivity);
        AppRunner.run(1500);
        // With two tags chosen, the result lists 千岛湖 at a 100% match.
        assertShows(result, "千岛湖", "匹配度：100%");

        Activity topics = show(intent(SubjectListActivity.class));
        tap(topics, "江南古刹");
        Activity topic = AppRunner.follow(topics, a -> a instanceof SpecialTopicPageActivity);
        AppRunner.run(1500);
        assertShows(topic, "江南古刹", "灵隐寺");
        tap(topic, "西湖风景区");                                           // a spot of the topic lists its tickets, not its tours
        Activity spot = AppRunner.follow(topic, a -> a instanceof BusinessDetailActivity);
        assertShows(spot, "西湖游船成人票");
        // The check runs over the joined string of all visible texts, so 共2张 fails it even when it
        // appears inside a longer text.
        assertFalse(AppRunner.visibleTexts(spot).toString().contains("共2张"));

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();   // nothing hosts SubjectFragment
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SubjectFragment()).commitNow();
        AppRunner.run(1500);
        tap(host, "杭帮味道");
        // The tap's intent is read from the application's shadow; only its id extra, 302, is
        // checked.
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals("302", next.getStringExtra("id"));
    }

    /** A scenic spot's introduction → 周边 with its four tabs; its travels, products and micro travels; a gone item. */
    @Test
    public void aroundAScenicSpot() {
        Activity intro = show(intent(FishWebViewActivity.class).putExtra("id", "101").putExtra("title", "景点介绍").putExtra("tag", "鱼记"));
        assertShows(intro, "淡妆浓抹总相宜的江南名湖");
        intro.findViewById(R.id.bt_look_goods).performClick();
        Activity around = AppRunner.follow(intro, a -> a instanceof ScienceArroundActiviy);
        AppRunner.run(1500);
        // Tab labels carry counts in brackets: 2 food, 1 lodging, 1 other and 2 nearby spots.
        assertShows(around, "招牌双人套餐", "美食(2)", "住宿(1)", "其他(1)", "附近景点(2)");
        tap(around, "住宿(1)");
        // Frames are drawn after each tab tap so that the pager's scroll to the chosen tab can
        // finish before its items are checked.
        drawFrames(around);
        assertShows(around, "西湖湖畔酒店", "湖景大床房");
        tap(around, "附近景点(2)");
        drawFrames(around);
        assertShows(around, "灵隐寺");

        assertShows(show(intent(ScenicTravelListActivity.class).putExtra("id", "101").putExtra("title", "西湖风景区")), "西湖一日慢游");
        assertShows(show(intent(ScenicTravelProductListActivity.class).putExtra("id", "101").putExtra("title", "西湖风景区")),
                "西湖经典一日游", "没有更多数据了");
        assertShows(show(intent(MicrotravelsListActivity.class).putExtra("data", "灵隐")), "灵隐祈福记");
        // Started with no extras, NoDataActivity shows the removed-content text.
        assertShows(show(intent(NoDataActivity.class)), "内容不存在或已下架");
    }

    /** Scenic spots by label (search and around the station): the chosen label's spots, then another label's. */
    @Test
    public void spotsByLabel() {
        // Both screens run the same checks with identical extras: bean 2 and the labels 亲子 and 古刹,
        // in that order.
        for (Class<? extends Activity> cls : new Class[]{SearchScienceActivity.class, PeripheryActivity.class}) {
            ArrayList<HomeRes.TagsBean> labels = new ArrayList<>();
            labels.add(new HomeRes.TagsBean("亲子"));
            labels.add(new HomeRes.TagsBean("古刹"));
            Activity spots = show(intent(cls).putExtra("bean", 2).putParcelableArrayListExtra("labels", labels));
            // Before any label is tapped, the listing shows 灵隐寺 and the end-of-list text.
            assertShows(spots, "灵隐寺", "没有更多数据了");
            tap(spots, "亲子");
            // tap already ran 500; another 1000 gives the newly chosen label's list time to load.
            AppRunner.run(1000);
            assertShows(spots, "西湖风景区");
        }
    }

    /** Recommending a place and a shop; a comment written in ScoreActivity shows in the scores list. */
    @Test
    public void recommendAndScore() {
        // Logged in as the first account before any submission.
        TestBackend.logIn("13800000000", "123456");
        Activity recommend = show(intent(RecommendActivity.class));
        shadowOf(recommend).setCurrentFocus(recommend.findViewById(R.id.nameEt));   // the user is in the name field
        ((EditText) recommend.findViewById(R.id.nameEt)).setText("九溪烟树");
        recommend.findViewById(R.id.labelTv).performClick();
        View labelPop = shadowOf(AppRunner.app()).getLatestPopupWindow().getContentView();
        // The popup's content is measured and laid out at 400 by 800 so that its RecyclerView
        // creates the child views; getChildAt(0) is the first label shown.
        labelPop.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        labelPop.layout(0, 0, 400, 800);                                          // the popup as the window lays it out
        ViewGroup labelList = labelPop.findViewById(R.id.recommendLabelRv);
        labelList.getChildAt(0).performClick();
        labelPop.findViewById(R.id.recommendLabelSubmitTv).performClick();
        recommend.findViewById(R.id.adressTv).performClick();
        AppRunner.run(300);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's 确定 text view is clicked directly, so that view itself has to hold the click
        // listener.
        MessagesTest.find(picker.getWindow().getDecorView(), "确定").performClick();
        recommend.findViewById(R.id.submitBt).performClick();
        AppRunner.run(1000);
        assertEquals("感谢您的推荐", ShadowToast.getTextOfLatestToast());

        // The store screen takes a StationBean for station 11 as its bean extra.
        StationBean station = new StationBean();
        station.setStation_id("11");
        station.setStation_name("杭州");
        Activity store = show(intent(RecommendStoreActivity.class).putExtra("bean", station));
        assertTrue(store.findViewById(R.id.right_text).getLeft() > store.findViewById(R.id.toolbar).getWidth() / 2);   // 提交 at the bar's end
        store.findViewById(R.id.right_text).performClick();
        AppRunner.run(200);
        // Submitting before a name is entered gives the name-required toast.
        assertEquals("请输入商家名称", ShadowToast.getTextOfLatestToast());
        ((MyLoginAnimEditText) store.findViewById(R.id.name)).setEditText("知味小馆");
        store.findViewById(R.id.button2).performClick();
        ((MyLoginAnimEditText) store.findViewById(R.id.address)).setEditText("上城区河坊街1号");
        store.findViewById(R.id.right_text).performClick();
        AppRunner.run(1000);
        // Success shows as a dialog rather than a toast, so the text is searched for in the latest
        // dialog's views.
        assertTrue(MessagesTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "感谢你的推荐，客服人员会尽快进行跟进") != null);

        Activity score = show(intent(ScoreActivity.class).putExtra("id", "102").putExtra("type", 1)
                .putExtra("bean", HomeTypeEnum.SCENIC_TYPE).putExtra("title", "灵隐寺"));
        // All three ratings are set to 5 through child 1 of each rating layout.
        for (int id : new int[]{R.id.score1Layout, R.id.score2Layout, R.id.score3Layout}) {
            ((RatingBar) ((ViewGroup) score.findViewById(id)).getChildAt(1)).setRating(5);
        }
        ((EditText) score.findViewById(R.id.contentEt)).setText("飞来峰石刻值得细看");
        score.findViewById(R.id.submitView).performClick();
        AppRunner.run(1000);
        assertEquals("感谢您的评价", ShadowToast.getTextOfLatestToast());
        // A fresh scores list for spot 102 must then show the comment just written.
        Activity scores = show(intent(ScoreListActivity.class).putExtra("id", "102").putExtra("type", 1)
                .putExtra("bean", HomeTypeEnum.SCENIC_TYPE));
        assertShows(scores, "飞来峰石刻值得细看");
    }
}
