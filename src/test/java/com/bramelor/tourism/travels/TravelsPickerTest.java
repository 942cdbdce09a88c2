/*
 * Robolectric tests that drive the travel-note editor through the photo album picker, the place
 * search and publishing, then check what the test backend stored through its HTTP API. Before each
 * test the backend is started, permissions are granted, a fixed location is fed and AppPrefs is
 * cleared, so nothing one test saves there reaches the next. album() registers a media provider
 * that the picker screens query. openAlbum() and pick() walk those screens by hand: each activity
 * is started on its own with AppRunner.start, so every result is passed back to its caller with
 * receiveResult. Login, view lookup and server posts come from the static helpers in TravelsTest.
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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.R;
import com.bramelor.tourism.TestBackend;
import com.bramelor.tourism.activity.travels.MicroTravelsActivity;
import com.bramelor.tourism.activity.travels.SelectPlaceActivity;
import com.bramelor.tourism.util.AppPrefs;
import com.solvevex.multiphotopicker.view.ImageBucketChooseActivity;
import com.solvevex.multiphotopicker.view.ImageChooseCountActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Travel notes: photos picked from the device album and a place searched, published with the note. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TravelsPickerTest {

    @Before
    public void setUp() {
        TestBackend.start();
        AppRunner.grantPermissions();
        AppRunner.feedLocation(30.259, 120.149);
        AppPrefs.getInstance().clear();
    }

    /** The device's media store: album "Camera" with ten photos, album "旧照片" with one whose file is gone. */
    static void album() throws Exception {
        // Each row holds id, file path, bucket id and bucket name. MatrixCursor.addRow needs
        // exactly as many values as the projection has columns, so the picker's query must ask for
        // four columns, in this order.
        List<Object[]> rows = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            // Ten real JPEGs, cam1.jpg to cam10.jpg, are written with different widths (i = 1
            // gives 41 by 30 pixels, i = 10 gives 50 by 30). Every photo in bucket b1 therefore
            // has a readable file behind it.
            File photo = new File(AppRunner.app().getCacheDir(), "cam" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            rows.add(new Object[]{"" + i, photo.getPath(), "b1", "Camera"});
        }
        // The eleventh row is the only one in bucket b2, and it points at a path that no code
        // creates, so picking it makes the upload fail.
        rows.add(new Object[]{"11", "/sdcard/DCIM/old/gone.jpg", "b2", "旧照片"});
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                MatrixCursor c = new MatrixCursor(projection);
                // Every thumbnails query gets an empty cursor with the requested columns, so no
                // photo has a stored thumbnail.
                if (uri.getPath().contains("thumbnails")) return c;
                // With no selection args, all eleven rows come back, which gives the bucket screen
                // its counts of 10 and 1. Otherwise only args[0] is compared with the bucket id:
                // args of {"b1"} return the ten Camera photos. The selection string itself is
                // never read.
                for (Object[] row : rows) if (args == null || args[0].equals(row[2])) c.addRow(row);
                return c;
            }

            // The provider only answers queries; type, insert, delete and update do nothing and
            // report that nothing changed.
            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    @Test
    public void albumPhotosAndASearchedSpotArePublishedWithTheNote() throws Exception {
        // album() must run before the picker opens so that the picker's queries reach this
        // provider. The login supplies the user id and token later used to read the note back from
        // travel/my.
        logIn();
        album();
        Activity editor = AppRunner.start(new Intent(AppRunner.app(), MicroTravelsActivity.class));

        ShadowActivity.IntentForResult picker = openAlbum(editor);
        Activity buckets = AppRunner.start(picker.intent);
        // The bucket screen lists both albums with the photo counts taken from the provider rows,
        // "10张" and "1张".
        assertTrue(texts(buckets.getWindow().getDecorView()).toString(), texts(buckets.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("相册", "Camera", "10张", "旧照片", "1张")));
        // Bucket 1 holds only the file that does not exist, so picking its single photo ends in
        // the "图片上传失败" toast.
        pick(editor, picker, buckets, 1, 1);
        TestBackend.await(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());

        picker = openAlbum(editor);
        // Ten taps in the Camera bucket go one past the limit, so pick() also checks the
        // "最多选择9张图片" toast. The nine accepted photos upload until the counter reads "9/9".
        pick(editor, picker, AppRunner.start(picker.intent), 0, 10);
        TestBackend.await(() -> "9/9".equals(((TextView) editor.findViewById(R.id.gridTx)).getText().toString()));
        assertEquals("9/9", ((TextView) editor.findViewById(R.id.gridTx)).getText().toString());
        // With nine photos in place, tapping the add button answers with the "最多只能选9张图片" toast.
        editor.findViewById(R.id.addPicBtn).performClick();
        AppRunner.run(100);
        assertEquals("最多只能选9张图片", ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.add_scenic_btn).performClick();
        ShadowActivity.IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
        Activity place = AppRunner.start(open.intent);
        assertEquals(SelectPlaceActivity.class, place.getClass());
        // A search with an empty keyword is refused with "请输入关键字". The keyword "西湖" then loads
        // results from the backend, and the await waits for the "西湖风景区" row.
        place.findViewById(R.id.search_img).performClick();
        AppRunner.run(100);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) place.findViewById(R.id.searchEdit)).setText("西湖");
        place.findViewById(R.id.search_img).performClick();
        TestBackend.await(() -> find(place.getWindow().getDecorView(), "西湖风景区") != null);
        find(place.getWindow().getDecorView(), "西湖风景区").performClick();
        find(place.getWindow().getDecorView(), "确认").performClick();
        // The place screen's result is handed to the editor by hand; the editor then shows the
        // chosen spot as "# 西湖风景区".
        shadowOf(editor).receiveResult(open.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertTrue(texts(editor.getWindow().getDecorView()).toString(), texts(editor.getWindow().getDecorView()).contains("# 西湖风景区"));

        ((EditText) editor.findViewById(R.id.artTitleTx)).setText("九张西湖");
        find(editor.getWindow().getDecorView(), "发布").performClick();
        TestBackend.await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first entry of travel/my is taken as the note just published. It must have nine
        // pictures, and the ninth must be stored under the backend's files/ path.
        String mine = post("travel/my", "page=1&user_id=" + AppPrefs.getInstance().getUserId() + "&token=" + AppPrefs.getInstance().getToken());
        JSONObject note = JSON.parseObject(mine).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("九张西湖", note.getString("title"));
        assertEquals(9, note.getJSONArray("pic").size());
        assertTrue(note.getString("pic"), note.getJSONArray("pic").getString(8).startsWith(TestBackend.start().baseUrl() + "files/"));
    }

    @Test
    public void ownNoteIsEditedFromItsDetail() {
        // Note 803 belongs to the logged-in user, so its detail offers "编辑". The dialog's changeTv
        // entry opens the editor for a result.
        logIn();
        Activity detail = AppRunner.start(new Intent(AppRunner.app(), com.bramelor.tourism.activity.travels.TravelsDetailActivity.class).putExtra("id", "803"));
        TestBackend.await(() -> find(detail.getWindow().getDecorView(), "编辑") != null);
        find(detail.getWindow().getDecorView(), "编辑").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.changeTv).performClick();
        ShadowActivity.IntentForResult open = shadowOf(detail).getNextStartedActivityForResult();
        Activity editor = AppRunner.start(open.intent);
        EditText title = editor.findViewById(R.id.artTitleTx);
        // The editor fills in the saved title and the note's one photo ("1/9") from the server.
        // Saving an existing note shows "保存成功", not "发布成功", and travel/detail then returns the
        // changed title.
        TestBackend.await(() -> "灵隐祈福记".equals(title.getText().toString()));
        assertTrue(texts(editor.getWindow().getDecorView()).toString(), texts(editor.getWindow().getDecorView()).contains("1/9"));
        title.setText("灵隐寺祈福记");
        find(editor.getWindow().getDecorView(), "发布").performClick();
        TestBackend.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(post("travel/detail", "art_id=803").contains("灵隐寺祈福记"));
    }

    @Test
    public void noteSharedToMomentsWaitsForTheShareWhichAnswersNotInstalled() throws Exception {
        logIn();
        Activity editor = AppRunner.start(new Intent(AppRunner.app(), com.bramelor.tourism.activity.travels.MicroTravelsActivity.class));
        ((android.widget.EditText) editor.findViewById(R.id.artTitleTx)).setText("分享到朋友圈");
        TravelsTest.addPhoto(editor);
        TravelsTest.pickSpot(editor);
        ((android.widget.CheckBox) editor.findViewById(R.id.share_cbx)).setChecked(true);
        // With share_cbx checked, publishing does not complete: after a second of running, the
        // editor is still open and travel/my has no note with this title. Once the box is
        // unchecked, publishing again goes through.
        find(editor.getWindow().getDecorView(), "发布").performClick();
        AppRunner.run(1000);
        assertTrue(!editor.isFinishing());
        assertTrue(!post("travel/my", "page=1&user_id=" + AppPrefs.getInstance().getUserId() + "&token=" + AppPrefs.getInstance().getToken()).contains("分享到朋友圈"));
        ((android.widget.CheckBox) editor.findViewById(R.id.share_cbx)).setChecked(false);
        find(editor.getWindow().getDecorView(), "发布").performClick();
        TestBackend.await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps the add button, chooses the album entry in the dialog and checks that the editor asked
     * for ImageBucketChooseActivity. The returned request is needed later to pass the picker's
     * result back to the editor.
     */
    private static ShadowActivity.IntentForResult openAlbum(Activity editor) {
        editor.findViewById(R.id.addPicBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photoPickAlbumTv).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ImageBucketChooseActivity.class.getName(), picker.intent.getComponent().getClassName());
        return picker;
    }

    /** Opens album number bucket, taps its first count photos, taps 完成; the results go back to the editor. */
    static void pick(Activity editor, ShadowActivity.IntentForResult picker, Activity buckets, int bucket, int count) {
        ListView list = buckets.findViewById(R.id.listview);
        // getChildAt indexes only the rows that are laid out, so the chosen bucket must be on
        // screen; the tall screen set in @Config leaves room for it. The position and the id are
        // both passed as bucket.
        list.performItemClick(list.getChildAt(bucket), bucket, bucket);
        ShadowActivity.IntentForResult open = shadowOf(buckets).getNextStartedActivityForResult();
        Activity photos = AppRunner.start(open.intent);
        assertEquals(ImageChooseCountActivity.class, photos.getClass());
        RecyclerView grid = photos.findViewById(R.id.gridview);
        for (int i = 0; i < count; i++) grid.getChildAt(i).findViewById(R.id.item_parent).performClick();
        // The limit toast is checked only when more than nine photos were tapped, since only the
        // tenth tap is refused.
        if (count > 9) assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
        photos.findViewById(R.id.finish_btn).performClick();
        // Results flow back in two steps. The photo screen's result goes to the bucket screen,
        // which must then be finishing. The bucket screen's result then goes to the editor as the
        // answer to openAlbum's request.
        shadowOf(buckets).receiveResult(open.intent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        assertTrue(buckets.isFinishing());
        shadowOf(editor).receiveResult(picker.intent, shadowOf(buckets).getResultCode(), shadowOf(buckets).getResultIntent());
    }
}
