/*
 * Starts the older category list screens, the older category tab fragments, and the nearby and
 * travel lists of a spot against TestBackend, and checks that each shows the expected place names.
 * setUp starts the backend, clears the preferences, saves station "11", grants permissions and
 * feeds a fixed location before any screen starts. openList builds the SearchBean extra that the
 * list screens read. assertShows first waits for the texts to appear, so each check holds until
 * the asynchronous load has arrived.
 */
package com.bramelor.tourism.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.TestBackend;
import com.bramelor.tourism.activity.home.AllFoodListActivity;
import com.bramelor.tourism.activity.home.AllHotelListActivity;
import com.bramelor.tourism.activity.home.AllScenicListActivity;
import com.bramelor.tourism.activity.home.AllSpecialtyListActivity;
import com.bramelor.tourism.activity.home.NearbyActivity;
import com.bramelor.tourism.activity.home.TravelListActivity;
import com.bramelor.tourism.bean.SearchBean;
import com.bramelor.tourism.home.accountFragment.FoodFragment;
import com.bramelor.tourism.home.accountFragment.HotelFragment;
import com.bramelor.tourism.home.accountFragment.ScenicFragment;
import com.bramelor.tourism.home.accountFragment.SpecialtyFragment;
import com.bramelor.tourism.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The older list screens (nothing in the program opens them), each from the extras its
 * callers would put, show the station's rows from the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class OlderScreensTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // Clearing before saving the station keeps a login or station left by an earlier test from
        // carrying into this one.
        AppPrefs.getInstance().clear();
        AppPrefs.getInstance().saveStation("11");
        AppRunner.grantPermissions();
        AppRunner.feedLocation(30.259, 120.149);
    }

    private static void assertShows(Activity screen, String... texts) {
        // The wait comes first because the rows arrive after loading. If the wait ends without
        // them, the assertion reports the texts the screen did show as its message.
        TestBackend.await(() -> AppRunner.visibleTexts(screen).containsAll(Arrays.asList(texts)));
        assertTrue(AppRunner.visibleTexts(screen).toString(), AppRunner.visibleTexts(screen).containsAll(Arrays.asList(texts)));
    }

    private static Activity openList(Class<? extends Activity> cls, int type) {
        // Every field of the SearchBean is filled: tag 1, an empty keyword, group "全部" and station
        // "11", which matches the saved station. Only the type changes from screen to screen.
        SearchBean search = new SearchBean();
        search.setTag(1);
        search.setKeywords("");
        search.setStationId("11");
        search.setType(type);
        search.setGroupName("全部");
        return AppRunner.start(new Intent(AppRunner.app(), cls).putExtra("bean", search));
    }

    @Test
    public void theOlderCategoryListsShowTheStationsPlaces() {
        // The type numbers pair with the screens as the four calls show: 1 is scenic, 2 hotel, 3
        // food and 4 specialty.
        assertShows(openList(AllScenicListActivity.class, 1), "西湖风景区", "灵隐寺");
        assertShows(openList(AllHotelListActivity.class, 2), "西湖湖畔酒店");
        assertShows(openList(AllFoodListActivity.class, 3), "楼外楼", "知味观");
        assertShows(openList(AllSpecialtyListActivity.class, 4), "龙井茶庄");
    }

    @Test
    public void theOlderCategoryTabsShowTheStationsPlaces() {
        // A bare FragmentActivity hosts each tab in turn. Each replace puts the new tab into
        // android.R.id.content in place of the one before it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment[] tabs = {new ScenicFragment(), new HotelFragment(), new FoodFragment(), new SpecialtyFragment()};
        String[] shown = {"西湖风景区", "西湖湖畔酒店", "楼外楼", "龙井茶庄"};
        // shown[i] is the text expected from tabs[i], so the two arrays must stay in the same
        // order. Each tab is cast to ScenicFragment to reach setId("11"), so every tab class has
        // to be assignable to that type.
        for (int i = 0; i < tabs.length; i++) {
            ((ScenicFragment) tabs[i]).setId("11");
            // commitNow attaches the fragment synchronously. The visibility hint set on the next
            // line therefore reaches a fragment that is already attached, as it would when a pager
            // shows the tab.
            host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, tabs[i]).commitNow();
            tabs[i].setUserVisibleHint(true);
            assertShows(host, shown[i]);
        }
    }

    @Test
    public void nearbyAndTravelListsOfASpotShowTheServersRows() {
        // Both screens get spot "101" as their "id" extra. The travel list also gets a "title"
        // extra, and that title appears in the tag line it is expected to show.
        assertShows(AppRunner.start(new Intent(AppRunner.app(), NearbyActivity.class).putExtra("id", "101")), "楼外楼");
        assertShows(AppRunner.start(new Intent(AppRunner.app(), TravelListActivity.class).putExtra("id", "101").putExtra("title", "西湖风景区")),
                "清晨断桥，午后苏堤，傍晚雷峰夕照。", "# 西湖风景区　楼外楼　");
    }
}
