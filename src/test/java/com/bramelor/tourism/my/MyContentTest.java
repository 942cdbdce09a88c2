package com.bramelor.tourism.my;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.TestBackend;
import com.bramelor.tourism.activity.my.AccessLogActivity;
import com.bramelor.tourism.activity.my.MyCollectListActivity;
import com.bramelor.tourism.activity.my.MyCommentActivity;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Collections, my comments and the access log, from the Mine tab, showing what the server stored. */
@RunWith(RobolectricTestRunner.class)
public class MyContentTest {

    @Before
    public void setUp() {
        TestBackend.start();
        AppPrefs.getInstance().clear();
        AppRunner.grantPermissions();
        MineTest.logIn();
    }

    private static List<String> open(String entry, Class<? extends Activity> screen) {
        Activity main = MineTest.mineTab();
        AppRunner.tapText(main, entry);
        Activity shown = AppRunner.follow(main, screen::isInstance);
        AppRunner.run(1500);
        List<String> texts = AppRunner.visibleTexts(shown);
        System.out.println(entry + " " + texts);
        return texts;
    }

    @Test
    public void collectedGoodsAreListed() {
        MineTest.call(ApiClient.getApiService().businessWantGo("201", 1, 1));
        List<String> texts = open("我的喜好", MyCollectListActivity.class);
        assertTrue(texts.toString(), texts.contains("西湖游船成人票") && texts.contains("随时退"));
    }

    @Test
    public void visitedBusinessIsLogged() {
        MineTest.call(ApiClient.getApiService().getBussinessDetail("102"));
        assertTrue(open("访问记录", AccessLogActivity.class).toString().contains("灵隐寺"));
    }

    @Test
    public void myCommentsAreListed() {
        List<String> texts = open("我的评论", MyCommentActivity.class);
        assertTrue(texts.toString(), texts.contains("评论"));
    }
}
