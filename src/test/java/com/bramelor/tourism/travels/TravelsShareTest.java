/*
 * Robolectric tests of three sharing paths: the fun-share templates reached from a note's detail,
 * the poster screen, and a scenic spot's share board. Each share attempt is checked through the
 * "未安装..." toast it ends in, and link copying is checked through the clipboard. AppPrefs is
 * cleared before each test, and only the share board test logs in.
 */
package com.bramelor.tourism.travels;

import static com.bramelor.tourism.travels.TravelsTest.find;
import static com.bramelor.tourism.travels.TravelsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.R;
import com.bramelor.tourism.TestBackend;
import com.bramelor.tourism.activity.home.WBShareActivity;
import com.bramelor.tourism.bean.ShareBean;
import com.bramelor.tourism.feature.comm.SharePosterActivity;
import com.bramelor.tourism.feature.travels.InterestShareActivity;
import com.bramelor.tourism.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Travel notes: the sharing screens; the share service is a stand-in that answers not installed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class TravelsShareTest {

    @Before
    public void setUp() {
        TestBackend.start();
        AppRunner.grantPermissions();
        AppRunner.feedLocation(30.259, 120.149);
        AppPrefs.getInstance().clear();
    }

    @Test
    public void everyFunTemplateShowsTheNoteAndSharesItsPicture() {
        // Note 801 is opened without logging in. "趣味分享" appears only once the detail has loaded
        // from the backend.
        Activity detail = AppRunner.start(new Intent(AppRunner.app(), com.bramelor.tourism.activity.travels.TravelsDetailActivity.class).putExtra("id", "801"));
        TestBackend.await(() -> find(detail.getWindow().getDecorView(), "趣味分享") != null);
        find(detail.getWindow().getDecorView(), "趣味分享").performClick();
        Activity templates = AppRunner.start(shadowOf(detail).getNextStartedActivity());
        // All four templates are opened from the same template list, which stays open. Each one
        // must show its template name along with the note's title and author name before item 1 of
        // its share dialog is tried.
        for (String name : Arrays.asList("圣诞物语", "童真童趣", "大眼萌仔", "午后时光")) {
            TravelsTest.tapItem(templates.getWindow().getDecorView(), name);
            Activity share = AppRunner.start(shadowOf(templates).getNextStartedActivity());
            assertEquals(InterestShareActivity.class, share.getClass());
            AppRunner.run(400);
            assertTrue(texts(share.getWindow().getDecorView()).toString(), texts(share.getWindow().getDecorView()).containsAll(Arrays.asList(name, "西湖一日慢游", "行者阿杰")));
            find(share.getWindow().getDecorView(), "分享").performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            AppRunner.run(200);
            assertEquals("未安装WEIXIN", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void posterIsSavedAndSharedAndWeiboCallbackOpens() {
        // Without a "bean" extra, the poster screen has nothing to show. It toasts "暂无分享海报" and
        // refuses to save with "海报加载中，请稍候".
        Activity empty = AppRunner.start(new Intent(AppRunner.app(), SharePosterActivity.class));
        AppRunner.run(200);
        assertEquals("暂无分享海报", ShadowToast.getTextOfLatestToast());
        empty.findViewById(R.id.saveTv).performClick();
        AppRunner.run(200);
        assertEquals("海报加载中，请稍候", ShadowToast.getTextOfLatestToast());

        ShareBean bean = new ShareBean();
        bean.setTitle("西湖一日慢游");
        bean.setUrl(TestBackend.start().baseUrl() + "travel/801");
        bean.setBig_pic(TestBackend.start().baseUrl() + "files/seed-poster.png");
        // The "data" extra 12.5 appears as "¥12.5" in the poster's text. The image is loaded from
        // the backend's files/seed-poster.png.
        Activity poster = AppRunner.start(new Intent(AppRunner.app(), SharePosterActivity.class).putExtra("bean", bean).putExtra("data", 12.5));
        // Each poll runs the app for 50 ms before checking posterIv, which gives the image load
        // time to set a drawable.
        TestBackend.await(() -> { AppRunner.run(50); return ((android.widget.ImageView) poster.findViewById(R.id.posterIv)).getDrawable() != null; });
        assertTrue(texts(poster.getWindow().getDecorView()).contains("分享成功后，好友购买您可赚 ¥12.5"));
        poster.findViewById(R.id.saveTv).performClick();
        AppRunner.run(200);
        // The save toast ends with the saved file's location, so only its prefix is compared.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("海报已保存到 "));
        poster.findViewById(R.id.shareTv).performClick();
        // Here item 0 of the share dialog is tried; it gives the "未安装QQ" toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppRunner.run(200);
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());

        Activity weibo = AppRunner.start(new Intent(AppRunner.app(), WBShareActivity.class));
        // Started with no extras, WBShareActivity finishes at once.
        assertTrue(weibo.isFinishing());
    }

    @Test
    public void shareBoardCopiesTheLinkAndAnswersNotInstalled() {
        TravelsTest.logIn();
        Activity scenic = AppRunner.start(new Intent(AppRunner.app(), com.bramelor.tourism.feature.home.scenic.ScenicDetailActivity.class).putExtra("id", "101"));
        // The 1.5 s run lets the detail of spot 101 load before the share icon is tapped. The
        // board's copy entry must put a link starting with "http" on the clipboard, and its other
        // entry ends in the not-installed toast.
        AppRunner.run(1500);
        scenic.findViewById(R.id.shareIv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.shareCopyTv).performClick();
        AppRunner.run(200);
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        String copied = ((android.content.ClipboardManager) scenic.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText().toString();
        assertTrue(copied, copied.startsWith("http"));
        scenic.findViewById(R.id.shareIv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.shareWechatTv).performClick();
        AppRunner.run(200);
        assertEquals("未安装WEIXIN", ShadowToast.getTextOfLatestToast());
    }
}
