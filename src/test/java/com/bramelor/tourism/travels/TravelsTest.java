/*
 * Robolectric tests of travel notes against TestBackend. They cover the Travels tab's list and
 * likes; the detail with comments, likes, reports and deletion; replies; the editor with photos,
 * spots, recommended goods and drafts; and fun sharing. setUp starts the backend, grants
 * permissions, feeds a location and clears AppPrefs so each test starts logged out, and most tests
 * then log in as the seeded user. The server answers on its own threads, so tests wait with
 * TestBackend.await before asserting. They check server state with raw form posts through post,
 * and texts, find and row walk the view tree to read and tap screens by their text.
 */
package com.bramelor.tourism.travels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.R;
import com.bramelor.tourism.TestBackend;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.activity.travels.CommentReplyActivity;
import com.bramelor.tourism.activity.travels.MicroTravelsActivity;
import com.bramelor.tourism.activity.travels.PeripheryRecommendActivity;
import com.bramelor.tourism.adapter.RecommendGoodsAdapter;
import com.bramelor.tourism.feature.travels.TravelFunSharingTemplateaActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import com.bramelor.tourism.activity.travels.TravelsDetailActivity;
import com.bramelor.tourism.bean.MicroTravelsDetailBean;
import com.solvevex.multiphotopicker.model.ImageItem;
import com.solvevex.multiphotopicker.view.ImageBucketChooseActivity;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.view.KeyEvent;
import com.bramelor.tourism.activity.travels.TravelsFootPrintActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import com.bramelor.tourism.fragment.travels.TravelsFragment;
import com.bramelor.tourism.home.MainActivity;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.widget.InputView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Travel notes: the Travels tab, the detail with comments and likes, publishing. */
@RunWith(RobolectricTestRunner.class)
public class TravelsTest {

    @Before
    public void setUp() {
        TestBackend.start();
        AppRunner.grantPermissions();
        AppRunner.feedLocation(30.259, 120.149);
        // Clearing drops any user and token stored by an earlier test; the fun-sharing test runs
        // with no login at all.
        AppPrefs.getInstance().clear();
    }

    /** Logs in as the seeded user 13800000000 through the server, as LoginActivity stores it. */
    static void logIn() {
        TestBackend.logIn("13800000000", "123456");
    }

    /**
     * Uses a fresh OkHttpClient, not ApiClient's, so no host rewrite happens and no user_id or
     * token is added. Callers put the session fields into the already-encoded form themselves. An
     * IOException becomes unchecked so tests need not declare it.
     */
    static String post(String path, String form) {
        try {
            okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(TestBackend.start().baseUrl() + path)
                    .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/x-www-form-urlencoded"), form)).build()).execute();
            // The raw JSON body is returned for the caller to search or parse.
            return r.body().string();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The Travels tab is the second button of the bottom menu. Its fragment's view is returned, or
     * the test fails when no TravelsFragment is attached.
     */
    private static View travelsTab(MainActivity main) {
        ((RadioGroup) main.findViewById(R.id.menuGroup)).getChildAt(1).performClick();
        AppRunner.run(1500);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof TravelsFragment) return f.getView();
        throw new AssertionError("no Travels tab");
    }

    @Test
    public void travelsTabListsNotesLikesAndOpensTheDetail() {
        logIn();
        MainActivity main = (MainActivity) AppRunner.start(new Intent(AppRunner.app(), MainActivity.class));
        View tab = travelsTab(main);
        TestBackend.await(() -> texts(tab).contains("重庆洪崖洞夜景"));
        assertTrue(texts(tab).toString(), texts(tab).contains("重庆洪崖洞夜景"));

        // The like count is read from this note's own row.
        TextView like = row(tab, "重庆洪崖洞夜景").findViewById(R.id.likeTx);
        like.performClick();
        assertToast("点赞成功");
        assertEquals("9", like.getText().toString());

        tapItem(tab, "重庆洪崖洞夜景");
        // The tap starts TravelsDetailActivity through the application; the test starts it from
        // that intent.
        Intent opened = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(TravelsDetailActivity.class.getName(), opened.getComponent().getClassName());
        Activity detail = AppRunner.start(opened);
        TestBackend.await(() -> texts(detail.getWindow().getDecorView()).contains("重庆洪崖洞夜景"));
        List<String> shown = texts(detail.getWindow().getDecorView());
        // Both the note's title and its body text must show.
        assertTrue(shown.toString(), shown.contains("重庆洪崖洞夜景") && shown.contains("吊脚楼的灯光一亮，像走进了画里。"));
    }

    @Test
    public void noteWithoutPhotosShowsNoneWhenTheListReloads() throws Exception {
        logIn();
        MainActivity main = (MainActivity) AppRunner.start(new Intent(AppRunner.app(), MainActivity.class));
        View tab = travelsTab(main);
        TestBackend.await(() -> texts(tab).contains("重庆洪崖洞夜景"));
        // post bypasses ApiClient, so the logged-in user's id and token are appended by hand.
        String session = "&user_id=" + AppPrefs.getInstance().getUserId() + "&token=" + AppPrefs.getInstance().getToken();
        // The note has no pic field; the reply's data.art_id is kept so the note can be deleted at
        // the end.
        String id = JSON.parseObject(post("travel/save", "art_id=0&station_id=11" + session + "&data="
                + java.net.URLEncoder.encode("{\"title\":\"只写文字\",\"info\":\"没有照片\",\"province_id\":\"4\"}", "UTF-8"))).getJSONObject("data").getString("art_id");
        AppRunner.touch(find(tab, "最热"));
        AppRunner.run(1000);
        AppRunner.touch(find(tab, "最新"));                // the list reloads, newest first
        TestBackend.await(() -> texts(tab).contains("只写文字"));
        // For a note without photos, the row's photo container has no children.
        assertEquals(0, ((android.view.ViewGroup) row(tab, "只写文字").findViewById(R.id.travelsImg)).getChildCount());
        post("travel/del", "art_id=" + id + session);   // the other tests see the seeded list
    }

    @Test
    public void detailStoresACommentAndALike() {
        logIn();
        Activity detail = AppRunner.start(new Intent(AppRunner.app(), TravelsDetailActivity.class).putExtra("id", "802"));
        // The count reads 评论 0 once the detail has loaded, so note 802 starts with no comments.
        TestBackend.await(() -> "评论 0".equals(((TextView) detail.findViewById(R.id.comment_num)).getText().toString()));
        InputView input = detail.findViewById(R.id.input_edit);

        // Clicking the bar opens the real input, whose post button sits in the same parent.
        input.getEditText().performClick();
        input.getInput().setText("好的");
        ((View) input.getInput().getParent()).findViewById(R.id.post).performClick();
        AppRunner.run(500);
        // 好的 has two characters, fewer than four, so it is refused.
        assertEquals("评论内容不能少于4个字", ShadowToast.getTextOfLatestToast());

        input.getInput().setText("云海真壮观，收藏了！");
        ((View) input.getInput().getParent()).findViewById(R.id.post).performClick();
        // This comment has ten characters, so it is accepted and the count goes to 评论 1.
        assertToast("评论成功");
        assertEquals("评论 1", ((TextView) detail.findViewById(R.id.comment_num)).getText().toString());
        // The comment is checked on the server, not only on screen.
        assertTrue(post("travel/commentlist", "art_id=802&page=1").contains("云海真壮观，收藏了！"));

        detail.findViewById(R.id.likeTx).performClick();
        assertToast("点赞成功");
        assertEquals("31", ((TextView) detail.findViewById(R.id.likeTx)).getText().toString());
        // The liked note appears among the user's likes on the server, found by its title.
        String liked = post("travel/mylike", "page=1&user_id=" + AppPrefs.getInstance().getUserId() + "&token=" + AppPrefs.getInstance().getToken());
        assertTrue(liked, liked.contains("黄山看云海"));

        Activity footprint = AppRunner.start(new Intent(AppRunner.app(), TravelsFootPrintActivity.class));
        android.support.design.widget.TabLayout tabs = footprint.findViewById(R.id.tabLayout);
        // The footprint screen's second tab lists this note with its spot tag.
        tabs.getTabAt(1).select();
        String huangshan = "凌晨四点起床，光明顶的日出值得。";
        TestBackend.await(() -> find(footprint.getWindow().getDecorView(), huangshan) != null);
        assertTrue(texts(footprint.getWindow().getDecorView()).toString(), texts(footprint.getWindow().getDecorView()).contains("# 黄山风景区　"));
        // Tapping like on a liked note cancels it, and the row then leaves that list.
        row(footprint.getWindow().getDecorView(), huangshan).findViewById(R.id.likeTx).performClick();
        assertToast(footprint.getString(R.string.likeCancelStr));
        TestBackend.await(() -> find(footprint.getWindow().getDecorView(), huangshan) == null);
        assertTrue(find(footprint.getWindow().getDecorView(), huangshan) == null);
    }

    @Test
    public void publishedNoteWithItsPhotoShowsInMyTravels() throws Exception {
        logIn();
        MainActivity main = (MainActivity) AppRunner.start(new Intent(AppRunner.app(), MainActivity.class));
        travelsTab(main).findViewById(R.id.publish_iv).performClick();
        // The publish button starts the editor through the application; the test starts it from
        // that intent.
        Activity editor = AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
        assertEquals(MicroTravelsActivity.class, editor.getClass());

        tap(editor, "发布");
        // Publishing with an empty title is refused first.
        assertEquals("标题至少输入两个字", ShadowToast.getTextOfLatestToast());

        ((EditText) editor.findViewById(R.id.artTitleTx)).setText("西湖骑行");
        ((EditText) editor.findViewById(R.id.editText)).setText("沿着北山街骑到杨公堤。");
        addPhoto(editor);
        // The counter shows one photo out of nine.
        assertEquals("1/9", ((TextView) editor.findViewById(R.id.gridTx)).getText().toString());

        tap(editor, "发布");
        // With a title and a photo present, a missing scenic spot is the next refusal.
        assertEquals("至少选择一个推荐景点", ShadowToast.getTextOfLatestToast());
        pickSpot(editor);
        tap(editor, "发布");
        assertToast("发布成功");
        // The newest entry among the user's own notes is the one just published.
        String mine = post("travel/my", "page=1&user_id=" + AppPrefs.getInstance().getUserId() + "&token=" + AppPrefs.getInstance().getToken());
        JSONObject note = JSON.parseObject(mine).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("西湖骑行", note.getString("title"));
        String pic = note.getJSONArray("pic").getString(0);
        // The picture URL points at the backend's files/ path, so the photo was uploaded rather
        // than sent as a local path.
        assertTrue(pic, pic.startsWith(TestBackend.start().baseUrl() + "files/"));
        View tab = travelsTab(main);
        // The city name starts the region picker for a result from MainActivity, so the result
        // goes back to main rather than to the fragment.
        tab.findViewById(R.id.city_name).performClick();
        ShadowActivity.IntentForResult switchRegion = shadowOf(main).getNextStartedActivityForResult();
        Activity regions = AppRunner.start(switchRegion.intent);
        TestBackend.await(() -> find(regions.getWindow().getDecorView(), "浙江") != null);
        tapItem(regions.getWindow().getDecorView(), "浙江");
        shadowOf(main).receiveResult(switchRegion.intent, shadowOf(regions).getResultCode(), shadowOf(regions).getResultIntent());
        // With 浙江 chosen, the new note shows in the tab's list.
        TestBackend.await(() -> texts(tab).contains("西湖骑行"));
        assertTrue(texts(tab).toString(), texts(tab).contains("西湖骑行"));
        ((RadioGroup) main.findViewById(R.id.menuGroup)).getChildAt(0).performClick();
        List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) travelsTab(main).findViewById(R.id.recyclerview)).getAdapter()).getData();
        assertEquals(rows.size(), rows.stream().map(n -> ((com.bramelor.tourism.bean.TravelsListBean) n).getArt_id()).distinct().count()); // back on the tab, "allTravels" reloads, not appends

        Activity myTravels = AppRunner.start(new Intent(AppRunner.app(), TravelsFootPrintActivity.class));
        TestBackend.await(() -> texts(myTravels.getWindow().getDecorView()).contains("西湖骑行"));
        assertTrue(texts(myTravels.getWindow().getDecorView()).contains("西湖骑行"));
    }

    @Test
    public void goodsRecommendedNearTheSpotArePickedForTheNote() {
        logIn();
        Activity editor = AppRunner.start(new Intent(AppRunner.app(), MicroTravelsActivity.class));
        pickSpot(editor);
        // The recommend row starts PeripheryRecommendActivity for a result.
        editor.findViewById(R.id.scenicNumLayout).performClick();
        ShadowActivity.IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
        Activity goods = AppRunner.start(open.intent);
        assertEquals(PeripheryRecommendActivity.class, goods.getClass());
        RecyclerView list = goods.findViewById(R.id.recommdGoodsRv);
        // Waits until goods near the picked spot are listed.
        TestBackend.await(() -> list.getChildCount() > 0);
        // Tapping a row adds it to the chosen list below.
        list.getChildAt(0).performClick();
        RecyclerView chosen = goods.findViewById(R.id.selectedGoodsRv);
        AppRunner.run(300);
        chosen.getChildAt(0).findViewById(R.id.rootItemTag).performClick();   // the chosen item's clear icon
        AppRunner.run(300);
        // Clearing it leaves the chosen list empty.
        assertEquals(0, ((RecommendGoodsAdapter) chosen.getAdapter()).getData().size());
        list.getChildAt(0).performClick();
        tap(goods, "完成");
        // The result carries the one chosen goods item as a serializable list under bean.
        assertEquals(1, ((ArrayList<?>) shadowOf(goods).getResultIntent().getSerializableExtra("bean")).size());

        shadowOf(editor).receiveResult(open.intent, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        // The editor formats its recommend line with the chosen count 1 and 4.
        assertEquals(editor.getString(R.string.recommendNumTx, 1, 4), ((TextView) editor.findViewById(R.id.recommendNumTx)).getText().toString());
    }

    @Test
    public void leavingTheEditorKeepsADraftThatComesBack() throws Exception {
        logIn();
        Activity editor = AppRunner.start(new Intent(AppRunner.app(), MicroTravelsActivity.class));
        ((EditText) editor.findViewById(R.id.artTitleTx)).setText("断桥残雪");
        addPhoto(editor);
        pickSpot(editor);
        // The back key opens a dialog, and its call button leaves the editor while keeping the
        // draft.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.call).performClick();
        assertTrue(editor.isFinishing());

        // A new editor restores the title, one photo and the picked spot from the draft.
        Activity again = AppRunner.start(new Intent(AppRunner.app(), MicroTravelsActivity.class));
        assertEquals("断桥残雪", ((EditText) again.findViewById(R.id.artTitleTx)).getText().toString());
        assertEquals(1, ((android.widget.GridView) again.findViewById(R.id.grid)).getAdapter().getCount());
        assertTrue(texts(again.getWindow().getDecorView()).toString(), texts(again.getWindow().getDecorView()).contains("# 西湖风景区"));
    }

    @Test
    public void replyToACommentIsStoredAndCounted() {
        logIn();
        // The extras give comment 902 and its current reply count of 0.
        Activity replies = AppRunner.start(new Intent(AppRunner.app(), CommentReplyActivity.class)
                .putExtra("comId", "902").putExtra("userId", "1").putExtra("commentNum", 0).putExtra("position", 0));
        TestBackend.await(() -> find(replies.getWindow().getDecorView(), "写得真好，下次照着走！") != null);
        InputView input = replies.findViewById(R.id.input_edit);
        input.getEditText().performClick();
        input.getInput().setText("谢谢，祝旅途愉快");
        ((View) input.getInput().getParent()).findViewById(R.id.post).performClick();
        assertToast("评论成功");
        // After the reply, the count reads 1条回复.
        TestBackend.await(() -> find(replies.getWindow().getDecorView(), "1条回复") != null);
        assertTrue(texts(replies.getWindow().getDecorView()).toString(), texts(replies.getWindow().getDecorView()).contains("1条回复"));
    }

    @Test
    public void funSharingOfferedFromTheDetailAnswersNotInstalled() {
        // This test makes no login.
        Activity detail = AppRunner.start(new Intent(AppRunner.app(), TravelsDetailActivity.class).putExtra("id", "801"));
        TestBackend.await(() -> find(detail.getWindow().getDecorView(), "趣味分享") != null);
        // 趣味分享 starts the template screen.
        tap(detail, "趣味分享");
        Activity templates = AppRunner.start(shadowOf(detail).getNextStartedActivity());
        assertEquals(TravelFunSharingTemplateaActivity.class, templates.getClass());
        assertTrue(texts(templates.getWindow().getDecorView()).toString(), texts(templates.getWindow().getDecorView()).contains("童真童趣"));

        templates.findViewById(R.id.share_tv).performClick();
        // Picks the first share target; the Robolectric device has no such app, so the toast
        // starts with 未安装.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppRunner.run(200);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("未安装"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w400dp-h3000dp")
    public void anotherUsersNoteIsReportedOnce() {
        logIn();
        Activity detail = AppRunner.start(new Intent(AppRunner.app(), TravelsDetailActivity.class).putExtra("id", "801"));
        TestBackend.await(() -> find(detail.getWindow().getDecorView(), "举报") != null);
        // 举报 opens a dialog whose report button sends the report.
        tap(detail, "举报");
        ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
        assertToast("举报成功，我们会尽快处理");
        // After reporting, the button reads 已举报.
        assertTrue(find(detail.getWindow().getDecorView(), "已举报") != null);

        Activity again = AppRunner.start(new Intent(AppRunner.app(), TravelsDetailActivity.class).putExtra("id", "801"));
        TestBackend.await(() -> find(again.getWindow().getDecorView(), "已举报") != null);
        // On reopening, the note is already reported, and tapping only repeats 已举报 as a toast.
        tap(again, "已举报");
        assertEquals("已举报", ShadowToast.getTextOfLatestToast());

        TestBackend.logIn("13900000000", "654321");   // the note's author reports 小游's comment on it
        Activity mine = AppRunner.start(new Intent(AppRunner.app(), TravelsDetailActivity.class).putExtra("id", "801"));
        TestBackend.await(() -> find(mine.getWindow().getDecorView(), "写得真好，下次照着走！") != null);
        // Reset drops the earlier dialogs so getLatestDialog returns the one opened next.
        ShadowDialog.reset();
        row(mine.getWindow().getDecorView(), "写得真好，下次照着走！").findViewById(R.id.report_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
        assertToast("举报成功，我们会尽快处理");
    }

    @Test
    public void ownNoteIsDeletedFromItsDetail() {
        logIn();
        Activity detail = AppRunner.start(new Intent(AppRunner.app(), TravelsDetailActivity.class).putExtra("id", "803"));
        TestBackend.await(() -> find(detail.getWindow().getDecorView(), "编辑") != null);
        // On the user's own note, 编辑 offers delete, which then asks for confirmation.
        tap(detail, "编辑");
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteTv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.call).performClick();
        TestBackend.await(detail::isFinishing);
        // The detail finishes with result code 291.
        assertEquals(291, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
        // The server no longer finds note 803.
        assertTrue(post("travel/detail", "art_id=803").contains("游记不存在"));
    }

    /** Adds one photo the way the album picker returns it; the editor uploads it. */
    static void addPhoto(Activity editor) throws Exception {
        // The add button shows a chooser; the album entry starts ImageBucketChooseActivity for a
        // result, which is never run here.
        editor.findViewById(R.id.addPicBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photoPickAlbumTv).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ImageBucketChooseActivity.class.getName(), picker.intent.getComponent().getClassName());
        File photo = new File(AppRunner.app().getCacheDir(), "ride.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 30 JPEG is written to the cache dir so the editor has a file to read
            // and upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageItem item = new ImageItem();
        item.setSourcePath(photo.getPath());
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        // The picker's answer is a list of ImageItem under image_list, with RESULT_OK.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("image_list", picked));
        TestBackend.await(() -> "1/9".equals(((TextView) editor.findViewById(R.id.gridTx)).getText().toString()));
    }

    /** Picks scenic spot 101 the way SelectPlaceActivity returns it. */
    static void pickSpot(Activity editor) {
        editor.findViewById(R.id.add_scenic_btn).performClick();
        // The started SelectPlaceActivity is never run; its result, a parcelable list under data,
        // is handed back directly.
        ShadowActivity.IntentForResult place = shadowOf(editor).getNextStartedActivityForResult();
        MicroTravelsDetailBean.ScenicBean spot = new MicroTravelsDetailBean.ScenicBean();
        spot.setC_id("101");
        spot.setC_name("西湖风景区");
        ArrayList<MicroTravelsDetailBean.ScenicBean> spots = new ArrayList<>();
        spots.add(spot);
        shadowOf(editor).receiveResult(place.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data", spots));
    }

    /** Waits (up to 10 s, the server answering from its threads) for the toast, then checks it. */
    private static void assertToast(String text) {
        TestBackend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Asserted again after waiting, so a timeout fails showing the toast that actually
        // appeared.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fails with a NullPointerException when no view shows exactly this text.
     */
    private static void tap(Activity a, String text) {
        find(a.getWindow().getDecorView(), text).performClick();
        AppRunner.run(300);
    }

    /**
     * Collects the trimmed, non-blank texts of visible views in depth-first order.
     */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so texts under an INVISIBLE or GONE
        // parent are never collected.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) out.add(((TextView) v).getText().toString().trim());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    static View find(View v, String text) {
        // Unlike collect, this ignores visibility and matches the whole trimmed text, not a part.
        // It returns the first match in depth-first order, or null.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the list row that shows text. */
    static void tapItem(View root, String text) {
        row(root, text).performClick();
        AppRunner.run(200);
    }

    /**
     * Climbs from the view showing the text up to the nearest RecyclerView's direct child, which
     * is the row. The text must exist and lie inside a RecyclerView item.
     */
    static View row(View root, String text) {
        View v = find(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
