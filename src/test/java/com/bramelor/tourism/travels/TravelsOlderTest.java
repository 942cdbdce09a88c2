/*
 * Exercises the older travel-note screens against the test backend under Robolectric: the travels
 * fragment's lists with like, private, delete and unlike, and the older footprint editor from a
 * blank record or a saved one. The older fragments are shown in a bare FragmentActivity by host.
 * Sub-screens the editor opens for a result go through result, which starts the screen, acts on
 * it, ends it and hands its result back. Waits use AppRunner.run or TestBackend.await, and the
 * final state is read back with post against the backend's travel endpoints.
 */
package com.bramelor.tourism.travels;

import static com.bramelor.tourism.travels.TravelsTest.find;
import static com.bramelor.tourism.travels.TravelsTest.logIn;
import static com.bramelor.tourism.travels.TravelsTest.post;
import static com.bramelor.tourism.travels.TravelsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v4.view.ViewPager;
import com.bramelor.tourism.adapter.FragmentStateListAdapter;
import java.util.ArrayList;
import java.util.List;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.activity.travels.EditContentActivity;
import com.bramelor.tourism.widget.LimitEditText;
import com.bramelor.tourism.widget.MyToolBar;
import java.util.Arrays;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.R;
import com.bramelor.tourism.TestBackend;
import com.bramelor.tourism.activity.travels.TravelsRecordListActivity;
import com.bramelor.tourism.fragment.travels.MyFavoriteFragment;
import com.bramelor.tourism.fragment.travels.MyPublishFragment;
import com.bramelor.tourism.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Travel notes: the older travel fragments and the older footprint editor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class TravelsOlderTest {

    @Before
    public void setUp() {
        // The backend is started, permissions granted, a location fed and preferences cleared
        // before each test, so every test starts logged out and calls logIn itself.
        TestBackend.start();
        AppRunner.grantPermissions();
        AppRunner.feedLocation(30.259, 120.149);
        AppPrefs.getInstance().clear();
    }

    /** Shows fragment in a plain host activity (nothing in the program hosts these older fragments). */
    static FragmentActivity host(Fragment fragment) {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup runs onCreate, so the fragment's views can inflate with
        // the app theme.
        c.get().setTheme(R.style.AppTheme);
        FragmentActivity a = c.setup().get();
        // commitNow adds the fragment synchronously, so its views exist when this returns, and the
        // 500 ms run lets its first load finish.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AppRunner.run(500);
        return a;
    }

    @Test
    public void footprintRecordedInTheOlderEditorIsSaved() throws Exception {
        logIn();
        // Prepares the album that the photo picker reads from later in this test.
        TravelsPickerTest.album();
        FragmentActivity tab = host(new com.bramelor.tourism.home.fragment.TravelsFragment());
        tab.findViewById(R.id.add_travels).performClick();
        // The add button starts the record screen with a plain start, so it is taken from the
        // recorded intents.
        Activity rec = AppRunner.start(shadowOf(tab).getNextStartedActivity());
        assertEquals(TravelsRecordListActivity.class, rec.getClass());
        tap(rec, "保存");
        assertEquals("请填写足迹名称", ShadowToast.getTextOfLatestToast());

        rec.findViewById(R.id.editText).performClick();
        // The name is typed on the edit screen opened by the name field, saved there, and handed
        // back to the record screen.
        Activity name = result(rec, act -> ((LimitEditText) act.findViewById(R.id.editText)).setText("杭州两日"), "保存");
        assertEquals(EditContentActivity.class, name.getClass());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        tap(rec, "保存");
        assertEquals("至少添加一个地点", ShadowToast.getTextOfLatestToast());

        rec.findViewById(R.id.add_address).performClick();
        // Searches a place, waits for the backend's result and taps it, then confirms; one place
        // leaves room for 4 more, so the limit is 5.
        result(rec, place -> {
            ((EditText) place.findViewById(R.id.searchEdit)).setText("西湖");
            place.findViewById(R.id.search_img).performClick();
            TestBackend.await(() -> find(place.getWindow().getDecorView(), "西湖风景区") != null);
            find(place.getWindow().getDecorView(), "西湖风景区").performClick();
        }, "确认");
        shows(rec, "杭州两日", "西湖风景区", "还可以添加4个地点");

        ListView list = rec.findViewById(R.id.SwipeMenuListView);
        // Position 1 in the swipe list opens the photo screen for the place just added.
        list.performItemClick(list.getChildAt(1), 1, 1);
        result(rec, photos -> {
            ((MyToolBar) photos.findViewById(R.id.myToolbar)).getOperation().performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.photoPickAlbumTv).performClick();
            ShadowActivity.IntentForResult picker = shadowOf(photos).getNextStartedActivityForResult();
            // Picks the first two album photos; the grid count reaching 2 shows both came back.
            TravelsPickerTest.pick(photos, picker, AppRunner.start(picker.intent), 0, 2);
            TestBackend.await(() -> ((android.widget.GridView) photos.findViewById(R.id.grid)).getAdapter().getCount() == 2);
        }, null);
        shows(rec, "2图 >");

        tap(rec, "预览");
        Activity preview = AppRunner.start(shadowOf(rec).getNextStartedActivityForResult().intent);
        shows(preview, "杭州两日", "# 西湖风景区");

        rec.findViewById(R.id.coverLayout).performClick();
        // The cover album lists only the note's 2 photos; the second is chosen and cropped.
        Activity album = AppRunner.start(shadowOf(rec).getNextStartedActivity());
        GridView grid = album.findViewById(R.id.album);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity clip = AppRunner.start(shadowOf(album).getNextStartedActivityForResult().intent);
        AppRunner.run(1000);
        clip.findViewById(R.id.okBtn).performClick();
        // The crop screen finishes on its own after ok, and the record screen then reports the
        // changed cover with a toast.
        TestBackend.await(clip::isFinishing);
        AppRunner.run(300);
        assertEquals("封面修改成功", ShadowToast.getTextOfLatestToast());

        tap(rec, "保存");
        // Saving asks for confirmation in a dialog; the record screen finishes once the save is
        // done.
        ShadowDialog.getLatestDialog().findViewById(R.id.call).performClick();
        TestBackend.await(rec::isFinishing);
        // Reads the user's notes from the backend; the new note is first, with type 2, both photos
        // and a cover all uploaded under the backend's files/up path.
        JSONObject note = JSON.parseObject(post("travel/my", "page=1&user_id=" + AppPrefs.getInstance().getUserId() + "&token=" + AppPrefs.getInstance().getToken()))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("杭州两日", note.getString("title"));
        assertEquals(2, note.getIntValue("type"));
        assertEquals(2, note.getJSONArray("pic").size());
        assertTrue(note.toJSONString(), note.getJSONArray("pic").getString(0).startsWith(TestBackend.start().baseUrl() + "files/up"));
        assertTrue(note.toJSONString(), note.getString("cover_pic").startsWith(TestBackend.start().baseUrl() + "files/up"));
    }

    @Test
    public void olderListsLikeTurnPrivateDeleteAndUnlike() {
        logIn();
        FragmentActivity tab = host(new com.bramelor.tourism.home.fragment.TravelsFragment());
        ViewPager pager = tab.findViewById(R.id.view_pager);
        // Page 0 of the pager is the newest list; its view exists only after the fragment has been
        // created.
        View newest = ((FragmentStateListAdapter) pager.getAdapter()).getItem(0).getView();
        TestBackend.await(() -> texts(newest).contains("重庆洪崖洞夜景"));
        assertTrue(titles(newest).toString(), titles(newest).containsAll(Arrays.asList("重庆洪崖洞夜景", "灵隐祈福记", "西湖一日慢游")));
        TextView like = TravelsTest.row(newest, "重庆洪崖洞夜景").findViewById(R.id.travelsLikeTv);
        like.performClick();
        // Liking the note raises its count to 9 and also adds it to the user's trip footprint.
        TestBackend.await(() -> "已赞 9".equals(like.getText().toString()));
        AppRunner.run(100);
        assertEquals("已添加到旅途足迹", ShadowToast.getTextOfLatestToast());
        pager.setCurrentItem(1);
        View hottest = ((FragmentStateListAdapter) pager.getAdapter()).getItem(1).getView();
        TestBackend.await(() -> texts(hottest).contains("黄山看云海"));
        // Page 1 orders notes by popularity; only the first four titles are checked.
        assertEquals(Arrays.asList("黄山看云海", "西湖一日慢游", "重庆洪崖洞夜景", "灵隐祈福记"), titles(hottest).subList(0, 4));

        View mine = host(new MyPublishFragment()).getWindow().getDecorView();
        TestBackend.await(() -> texts(mine).contains("灵隐祈福记"));
        // The user's own list holds their note and not another user's.
        assertTrue(titles(mine).toString(), titles(mine).contains("灵隐祈福记") && !titles(mine).contains("黄山看云海"));
        TextView overt = TravelsTest.row(mine, "灵隐祈福记").findViewById(R.id.travelsOvertTv);
        assertEquals("公开", overt.getText().toString());
        overt.performClick();
        // A tap toggles the note from public to private, shown in the same text view.
        TestBackend.await(() -> "私密".equals(overt.getText().toString()));
        assertEquals("已设为私密", ShadowToast.getTextOfLatestToast());
        TravelsTest.row(mine, "灵隐祈福记").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.call).performClick();
        TestBackend.await(() -> !texts(mine).contains("灵隐祈福记"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the delete, the backend no longer has note 803.
        assertTrue(post("travel/detail", "art_id=803").contains("游记不存在"));

        MyFavoriteFragment favorite = new MyFavoriteFragment();
        View liked = host(favorite).getWindow().getDecorView();
        // Marks the fragment user-visible, as a pager would, before waiting for its rows.
        favorite.setUserVisibleHint(true);
        TestBackend.await(() -> texts(liked).contains("重庆洪崖洞夜景"));
        assertEquals(Arrays.asList("重庆洪崖洞夜景"), titles(liked));
        TravelsTest.row(liked, "重庆洪崖洞夜景").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.call).performClick();
        TestBackend.await(() -> !texts(liked).contains("重庆洪崖洞夜景"));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // Unliking the only liked note leaves the empty-list text.
        assertTrue(texts(liked).toString(), texts(liked).contains("暂无数据"));
    }

    /**
     * Returns the visible title texts in depth-first view order, which is the order rows appear in
     * the list.
     */
    private static List<String> titles(View list) {
        List<String> out = new ArrayList<>();
        collectTitles(list, out);
        return out;
    }

    private static void collectTitles(View v, List<String> out) {
        if (v.getId() == R.id.travelsTitleTv && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTitles(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void savedFootprintOpensInTheOlderEditorAndIsDeleted() throws Exception {
        logIn();
        // The cover is a file the backend serves at its own base URL.
        String cover = TestBackend.start().baseUrl() + "files/seed-lake.png";
        String data = "{'title':'杭州足迹','is_public':1,'cover_pic':'" + cover + "','cover_pic_relation':'" + cover
                + "','address':[{'c_id':'101','c_type':1,'msg':'湖边走走','pics':[{'url':'" + cover + "'}]}]}";
        // Single quotes are turned into double quotes before URL-encoding; art_id=0 asks the
        // backend to create a new note and return its id.
        String id = JSON.parseObject(post("travel/save", "art_id=0&user_id=" + AppPrefs.getInstance().getUserId() + "&token="
                + AppPrefs.getInstance().getToken() + "&data=" + java.net.URLEncoder.encode(data.replace('\'', '"'), "UTF-8"))).getJSONObject("data").getString("art_id");
        Activity rec = AppRunner.start(new Intent(AppRunner.app(), TravelsRecordListActivity.class).putExtra("id", id));
        TestBackend.await(() -> texts(rec.getWindow().getDecorView()).contains("湖边走走"));
        // Place 101 is shown by its name from the backend, with the one picture and the message
        // saved above.
        shows(rec, "杭州足迹", "西湖风景区", "1图 >", "湖边走走", "还可以添加4个地点", "删除");   // the swipe menu's delete says what it does

        find(rec.getWindow().getDecorView(), "湖边走走").performClick();
        // Editing a place's message goes through the same edit screen as the name and must replace
        // the old text.
        result(rec, summary -> ((LimitEditText) summary.findViewById(R.id.editText)).setText("断桥边看荷花"), "保存");
        shows(rec, "断桥边看荷花");

        rec.findViewById(R.id.travels_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.call).performClick();
        TestBackend.await(rec::isFinishing);
        // Deleting ends the editor with result code 291, and the backend reports the note gone.
        assertEquals(291, shadowOf(rec).getResultCode());
        assertTrue(post("travel/detail", "art_id=" + id).contains("游记不存在"));
    }

    /** Starts the screen rec just asked for with a result, lets body act on it, taps button (or goes back) and hands its result to rec. */
    private static Activity result(Activity rec, java.util.function.Consumer<Activity> body, String button) {
        ShadowActivity.IntentForResult open = shadowOf(rec).getNextStartedActivityForResult();
        Activity screen = AppRunner.start(open.intent);
        body.accept(screen);
        if (button != null) find(screen.getWindow().getDecorView(), button).performClick();
        else screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestBackend.await(screen::isFinishing);
        // The result is handed to rec with the same intent that opened the screen, so rec can
        // match it to its request.
        shadowOf(rec).receiveResult(open.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    /** Waits (app time) until a shows all the texts, then checks it. */
    static void shows(Activity a, String... shown) {
        // Polls at most 40 times at 50 ms of app time, 2 seconds in all, then asserts; on failure
        // the message lists every text on screen.
        for (int i = 0; i < 40 && !texts(a.getWindow().getDecorView()).containsAll(Arrays.asList(shown)); i++) AppRunner.run(50);
        assertTrue(texts(a.getWindow().getDecorView()).toString(), texts(a.getWindow().getDecorView()).containsAll(Arrays.asList(shown)));
    }

    private static void tap(Activity a, String text) {
        // Clicks the first view showing the text and gives the screen 300 ms of app time to react.
        find(a.getWindow().getDecorView(), text).performClick();
        AppRunner.run(300);
    }
}

