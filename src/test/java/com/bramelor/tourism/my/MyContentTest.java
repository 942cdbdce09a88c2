/*
 * Makes content on the server through direct API calls, then opens the matching screen from the
 * Mine tab and checks that it shows what was stored. Every test runs logged in, since setUp
 * restarts the backend, clears prefs, grants permissions and logs in before any screen opens. Each
 * test follows the same order: write data with TestBackend.call, open the Mine tab, tap an entry,
 * follow to the new activity, settle, then read the visible texts. One test also checks that a tap
 * on the access log's date header starts nothing, and another starts older collection screens
 * directly with a CollectionBean extra.
 */
package com.bramelor.tourism.my;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.R;
import com.bramelor.tourism.TestBackend;
import com.bramelor.tourism.activity.my.MyCollectActivity;
import com.bramelor.tourism.activity.my.MyCollectionDetailActivity;
import com.bramelor.tourism.activity.my.MyCollectionListActivity;
import com.bramelor.tourism.bean.CollectionBean;
import com.bramelor.tourism.activity.my.AccessLogActivity;
import com.bramelor.tourism.activity.my.MyCollectListActivity;
import com.bramelor.tourism.activity.my.MyCommentActivity;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Collections, my comments and the access log, from the Mine tab, showing what the server stored. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class MyContentTest {

    @Before
    public void setUp() {
        // A new backend per test means each test sees only the collections, visits and comments it
        // creates itself.
        TestBackend.start();
        AppPrefs.getInstance().clear();
        AppRunner.grantPermissions();
        MineTest.logIn();
    }

    /** 商品 lists the collected ticket, 商户 the collected shop with its number of goods. */
    @Test
    public void collectedGoodsAndShopsAreListed() {
        // The collections are made before any screen opens, so the lists can only show them by
        // loading from the server; the ticket 201 goes in with second argument 1 and the shop 121
        // with 2.
        TestBackend.call(ApiClient.getApiService().businessWantGo("201", 1, 1));
        TestBackend.call(ApiClient.getApiService().businessWantGo("121", 2, 1)); // 楼外楼, one set meal
        Activity main = MineTest.mineTab();
        AppRunner.tapText(main, "我的喜好");
        Activity likes = AppRunner.follow(main, a -> a instanceof MyCollectListActivity);
        // Settling before reading texts lets the list load what the server returned.
        MineTest.settle();
        List<String> texts = AppRunner.visibleTexts(likes);
        assertTrue(texts.toString(), texts.contains("西湖游船成人票") && texts.contains("随时退"));
        ((TabLayout) likes.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting tab index 1, the shop tab, loads a second list, so the test settles again
        // before reading it.
        MineTest.settle();
        // The shop row carries its count of goods, which is one here.
        assertTrue(AppRunner.visibleTexts(likes).toString(), AppRunner.visibleTexts(likes).contains("共1个商品"));
    }

    @Test
    public void visitedBusinessIsLogged() {
        // Fetching the business detail through the API is enough to record the visit; no detail
        // screen is opened.
        TestBackend.call(ApiClient.getApiService().getBussinessDetail("102"));
        Activity main = MineTest.mineTab();
        AppRunner.tapText(main, "访问记录");
        // AccessLogActivity.class::isInstance does the same job as the instanceof lambdas used
        // elsewhere.
        Activity log = AppRunner.follow(main, AccessLogActivity.class::isInstance);
        MineTest.settle();
        assertTrue(AppRunner.visibleTexts(log).toString().contains("灵隐寺"));
        ((RecyclerView) log.findViewById(R.id.recyclerview)).getChildAt(0).performClick(); // the date header opens nothing
        // After the tap on the first row, the date header, no activity has been started, so
        // getNextStartedActivity returns null.
        AppRunner.run(200);
        assertNull(shadowOf(log).getNextStartedActivity());
    }

    /** My comment shows under 评论, my question under 问答. */
    @Test
    public void myCommentsAndQuestionsAreListed() {
        // The comment and the question are both posted on business 102 before the screen opens.
        TestBackend.call(ApiClient.getApiService().dynamicCommentpost("102", 1, null, "灵隐寺的古树很壮观，值得一去"));
        TestBackend.call(ApiClient.getApiService().dynamicAskpost("102", "灵隐寺几点开门呢？"));
        Activity main = MineTest.mineTab();
        AppRunner.tapText(main, "我的评论");
        Activity mine = AppRunner.follow(main, a -> a instanceof MyCommentActivity);
        MineTest.settle();
        assertTrue(AppRunner.visibleTexts(mine).toString(), AppRunner.visibleTexts(mine).toString().contains("灵隐寺的古树很壮观"));
        ((ViewGroup) mine.findViewById(R.id.tabContainer)).getChildAt(1).performClick(); // the 问答 tab
        // The tab click is given time to run before settling and reading the second page.
        AppRunner.run(1000);
        MineTest.settle();
        ((ViewPager) mine.findViewById(R.id.viewpager)).computeScroll(); // the slide moves on drawing, which does not happen here
        // After computeScroll moves the pager, the question text must be among the visible texts.
        AppRunner.run(200);
        assertTrue(AppRunner.visibleTexts(mine).toString(), AppRunner.visibleTexts(mine).toString().contains("灵隐寺几点开门呢？"));
    }

    /** The older collection screens (nothing opens them now) list the collected ticket. */
    @Test
    public void olderCollectionScreensListTheTicket() {
        // These screens are started directly with a CollectionBean of type 1 as the "bean" extra,
        // since no path through the app reaches them.
        TestBackend.call(ApiClient.getApiService().businessWantGo("201", 1, 1));
        CollectionBean tickets = new CollectionBean();
        tickets.setType(1);
        for (Class<? extends Activity> screen : Arrays.asList(MyCollectActivity.class, MyCollectionListActivity.class, MyCollectionDetailActivity.class)) {
            Activity shown = AppRunner.start(new Intent(AppRunner.app(), screen).putExtra("bean", tickets));
            MineTest.settle();
            // Printing each screen's texts leaves a record of what it showed if the assertion
            // below fails.
            System.out.println(screen.getSimpleName() + " " + AppRunner.visibleTexts(shown));
            List<String> texts = AppRunner.visibleTexts(shown); // the older lists name the ticket's scenic spot
            // Because && binds tighter than ||, a screen passes with the ticket name alone, or
            // with the scenic spot's name together with the refund label.
            assertTrue(screen.getSimpleName(), texts.contains("西湖游船成人票") || texts.contains("西湖风景区") && texts.contains("随时退"));
        }
    }
}
