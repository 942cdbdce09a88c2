package com.bramelor.tourism.home;

import static com.bramelor.tourism.TestBackend.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.R;
import com.bramelor.tourism.TestBackend;
import com.bramelor.tourism.activity.home.SpecialTopicPageActivity;
import com.bramelor.tourism.activity.my.MessageDetailActivity;
import com.bramelor.tourism.activity.my.MessageListActivity;
import com.bramelor.tourism.feature.person.message.MessageTypeListActivity;
import com.bramelor.tourism.activity.home.ScienceAskDetalActivity;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;


/** Messages: the home tab's message icon, the message types, a list, a detail and its link, read state. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class MessagesTest {

    /**
     * Each test needs a fresh AppPrefs, so the singleton is nulled by reflection. A static
     * survives from one test to the next in the same JVM. If the field "instance" is renamed,
     * every test here fails in setUp.
     */
    @Before
    public void setUp() throws Exception {
        Field instance = AppPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The backend replacement starts only after the singleton is cleared, so nothing it writes
        // lands in the old prefs.
        TestBackend.start();
        AppRunner.grantPermissions();
    }

    /** Clicks the list row (the RecyclerView item) that shows text. */
    static void tapRow(Activity activity, String text) {
        // find returns null when the text is not shown, and the loop below then throws instead of
        // quietly clicking nothing. The walk up stops at the RecyclerView's direct child, the item
        // view that takes the row's click.
        View view = find(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        view.performClick();
        // Lets the click's posted work, such as a started screen or a request, run before the
        // caller checks.
        AppRunner.run(300);
    }

    /**
     * Depth first, in child order. The first TextView whose whole text equals text wins, and it
     * returns null when none does.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Activity open(Class<? extends Activity> cls) {
        // The second of looper time lets screens that load from the backend fill in before the
        // caller reads them.
        Activity activity = AppRunner.start(new Intent(AppRunner.app(), cls));
        AppRunner.run(1000);
        return activity;
    }

    /** Home tab's message icon → 消息 → 系统消息 → a message → 查看详情 opens the topic it names; the server keeps it read. */
    @Test
    public void readAMessageFromTheHomeTab() {
        Activity main = open(MainActivity.class);
        // Logged out, the message icon leads to the login screen instead of the message types.
        main.findViewById(R.id.weatherGroup).performClick();
        assertEquals("com.bramelor.tourism.activity.login.LoginActivity",
                shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());   // logged out: login first

        TestBackend.logIn("13800000000", "123456");
        // The location is fed before the home tab reopens so that it loads fully, badge included.
        AppRunner.feedLocation(30.259, 120.149);                           // the home tab loads, badge and all
        main = open(MainActivity.class);
        main.findViewById(R.id.weatherGroup).performClick();
        Activity types = AppRunner.follow(main, a -> a instanceof MessageTypeListActivity);
        AppRunner.run(1000);
        // This account starts with 3 unread system messages.
        assertEquals("3", ((TextView) types.findViewById(R.id.system_count_tv)).getText().toString());

        types.findViewById(R.id.system_layout).performClick();
        Activity list = AppRunner.follow(types, a -> a instanceof MessageListActivity);
        AppRunner.run(1000);
        List<String> texts = AppRunner.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("专题上线：江南古刹") && texts.contains("欢迎来到趣途"));

        // Opening one message is what marks it read: 3 becomes 2 below.
        tapRow(list, "专题上线：江南古刹");
        Activity detail = AppRunner.follow(list, a -> a instanceof MessageDetailActivity);
        AppRunner.run(1000);
        assertTrue(AppRunner.visibleTexts(detail).contains("专题上线：江南古刹"));
        detail.findViewById(R.id.go_to).performClick();
        Activity topic = AppRunner.follow(detail, a -> a instanceof SpecialTopicPageActivity);
        AppRunner.run(1000);
        assertTrue(AppRunner.visibleTexts(topic).contains("江南古刹"));

        // Robolectric delivers no activity result by itself, so the return from the message types
        // is handed to main by hand. That is what makes it refresh the badge.
        shadowOf(main).receiveResult(types.getIntent(), Activity.RESULT_CANCELED, null);   // back home: the badge follows
        AppRunner.run(1000);
        assertEquals("2", ((TextView) main.findViewById(R.id.messageCountTv)).getText().toString());
        // A new screen fetches the count again, so "2" shows the read state was kept by the
        // server.
        types = open(MessageTypeListActivity.class);                      // read state is the server's
        assertEquals("2", ((TextView) types.findViewById(R.id.system_count_tv)).getText().toString());
    }

    /** The list's menu (MessageListPopup): 全部已读 leaves nothing unread, 清空 empties the list. */
    @Test
    public void readAllThenClearFromTheMenu() {
        TestBackend.logIn("13900000000", "654321");
        Intent intent = new Intent(AppRunner.app(), MessageListActivity.class).putExtra("type", 0);
        Activity list = AppRunner.start(intent);
        AppRunner.run(1000);
        // operation1 opens MessageListPopup; getLatestPopupWindow then reaches its content.
        list.findViewById(R.id.operation1).performClick();
        PopupWindow popup = shadowOf(AppRunner.app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.readAllTv).performClick();
        AppRunner.run(1000);
        Activity types = open(MessageTypeListActivity.class);
        // With nothing unread, the count is hidden rather than shown as "0".
        assertEquals(View.GONE, types.findViewById(R.id.system_count_tv).getVisibility());

        // The same list screen is still live after the message types opened, so its menu is used
        // again.
        list.findViewById(R.id.operation1).performClick();
        shadowOf(AppRunner.app()).getLatestPopupWindow().getContentView().findViewById(R.id.deleteAllTv).performClick();
        AppRunner.run(1000);
        assertFalse(AppRunner.visibleTexts(list).contains("欢迎来到趣途"));
    }

    /** Someone answers my question: 问答 counts it; opening the notice shows the question and marks it read on the server. */
    @Test
    public void anAnswerToMyQuestionIsANotice() {
        TestBackend.logIn("13900000000", "654321");
        // The answer is posted by the other account, so the notice goes to the question's owner,
        // who logs in next.
        call(ApiClient.getApiService().dynamicAnswerpost("951", "提前一天网上买票即可"));
        TestBackend.logIn("13800000000", "123456");
        Activity types = open(MessageTypeListActivity.class);
        assertEquals("1", ((TextView) types.findViewById(R.id.questions_count_tv)).getText().toString());
        types.findViewById(R.id.questions_layout).performClick();
        Activity list = AppRunner.follow(types, a -> a instanceof MessageListActivity);
        AppRunner.run(1000);
        tapRow(list, "您的问题有了新回答");
        Activity ask = AppRunner.follow(list, a -> a instanceof ScienceAskDetalActivity);
        AppRunner.run(1500);
        List<String> texts = AppRunner.visibleTexts(ask);
        assertTrue(texts.toString(), texts.contains("西湖游船需要提前预约吗？"));
        types = open(MessageTypeListActivity.class);
        // Opening the notice was enough to mark it read: the count is hidden again.
        assertEquals(View.GONE, types.findViewById(R.id.questions_count_tv).getVisibility());
    }
}
