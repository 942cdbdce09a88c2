/*
 * Drives question-and-answer and comment flows across the home screens under Robolectric. Each
 * test logs in through TestBackend when it needs to, starts a screen from an intent and taps its
 * views. A screen that another opens for a result is started with openForResult, which records its
 * opener and intent in the shared pending map. returnResult later removes that entry and delivers
 * the finished screen's result code and intent to the opener, so the two calls must come in that
 * order for each screen. Texts are found by a recursive walk over visible views, and list rows by
 * climbing from a text up to the RecyclerView child that holds it.
 */
package com.bramelor.tourism.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.R;
import com.bramelor.tourism.TestBackend;
import com.bramelor.tourism.activity.home.AllAskActivity;
import com.bramelor.tourism.activity.home.AllCommentActivity;
import com.bramelor.tourism.activity.login.LoginActivity;
import com.bramelor.tourism.activity.home.AskDetailActivity;
import com.bramelor.tourism.activity.home.ScienceAskAnswerEditActivity;
import com.bramelor.tourism.activity.home.ScienceAskDetalActivity;
import com.bramelor.tourism.activity.home.ScienceAskEditActivity;
import com.bramelor.tourism.activity.home.ScoreActivity;
import com.bramelor.tourism.activity.home.ScoreListActivity;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.feature.home.ScienceAskReplyActivity;
import com.bramelor.tourism.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Questions and answers (ask, answer, reply, like, report) and comments, through the
 * screens that open each other, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class AskAndCommentTest {

    @Before
    public void setUp() {
        // Each test starts the backend and clears the stored preferences, so no login or station
        // carries over from an earlier test; station 11 and a fixed location are then set.
        TestBackend.start();
        AppPrefs.getInstance().clear();
        AppPrefs.getInstance().saveStation("11");
        AppRunner.grantPermissions();
        AppRunner.feedLocation(30.259, 120.149);
    }

    /**
     * Passes only if every given text is among the screen's visible texts; other texts may also be
     * shown, and order is not checked because containsAll is used.
     */
    private static void assertShows(Activity screen, String... texts) {
        TestBackend.await(() -> AppRunner.visibleTexts(screen).containsAll(Arrays.asList(texts)));
        // The same condition is asserted again after the await, so that a failure message prints
        // every visible text together with the latest toast.
        assertTrue(AppRunner.visibleTexts(screen) + " toast " + ShadowToast.getTextOfLatestToast(), AppRunner.visibleTexts(screen).containsAll(Arrays.asList(texts)));
    }

    /**
     * Compares only the latest toast, so an earlier toast with the same text does not count once a
     * newer one has replaced it.
     */
    private static void assertToast(String text) {
        TestBackend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The list row (RecyclerView child) that shows text. */
    private static View row(Activity screen, String text) {
        // If no visible view shows the text, find returns null and the climb below throws;
        // otherwise the climb walks parents until the one whose parent is a RecyclerView.
        View view = find(screen.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /**
     * A depth-first search in child order that returns the first match; a hidden view (INVISIBLE
     * or GONE) is skipped along with its whole subtree, so a text shown only inside a hidden view
     * yields null.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Matches the whole text exactly, not a substring.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Opens the screen the last tap started for a result, and hands its result back when it has finished. */
    private static Activity openForResult(Activity opener) {
        // Takes the next intent the opener started for a result, so each tap's intent is read once
        // here.
        ShadowActivity.IntentForResult next = shadowOf(opener).getNextStartedActivityForResult();
        Activity screen = AppRunner.start(next.intent);
        // The opener and intent are kept so that returnResult can deliver the result later; the
        // entry stays until returnResult removes it.
        pending.put(screen, new Object[]{opener, next.intent});
        return screen;
    }

    /**
     * Static, so it is shared across tests; keyed by the started screen, with values {opener,
     * intent}. Entries for screens never passed to returnResult are not removed.
     */
    private static final java.util.Map<Activity, Object[]> pending = new java.util.HashMap<>();

    private static void returnResult(Activity screen) {
        // The result is delivered only once the screen is finishing, meaning it has called finish
        // and set its result by then.
        TestBackend.await(screen::isFinishing);
        Object[] from = pending.remove(screen);
        // receiveResult hands the opener the intent it sent, paired with the result code and data
        // the finished screen set, so the opener's result handling runs as it would on a real
        // return.
        shadowOf((Activity) from[0]).receiveResult((Intent) from[1], shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Runs the opener for 200 before the caller's next assertion, giving it time to act on the
        // result.
        AppRunner.run(200);
    }

    /** Selects a tab of the score list and lets its pager settle (no drawing pass runs here to do it). */
    private static void selectTab(Activity score, int index) {
        ((ViewGroup) score.findViewById(R.id.tabLayout)).getChildAt(index).performClick();
        // Loops until the pager's scroll equals index times its width, or for at most 40 rounds.
        // For example, tab 1 on a pager 400 pixels wide stops at scrollX 400. The loop ends
        // silently if the pager does not settle, so a stuck pager shows up as a failure in the
        // caller's assertions.
        ViewPager pager = score.findViewById(R.id.scorePager);
        for (int i = 0; i < 40 && pager.getScrollX() != index * pager.getWidth(); i++) {
            AppRunner.run(50);
            pager.computeScroll();
        }
    }

    @Test
    public void aQuestionAskedAndAnAnswerGivenShowInTheirLists() {
        // Logged in as the second account; spot 101's score list is opened as a scenic spot.
        TestBackend.logIn("13900000000", "654321");
        Intent intent = new Intent(AppRunner.app(), ScoreListActivity.class).putExtra("id", "101").putExtra("type", 1)
                .putExtra("bean", HomeTypeEnum.SCENIC_TYPE);
        Activity score = AppRunner.start(intent);
        // Tab 1 is the one listing questions in this test.
        selectTab(score, 1);
        assertShows(score, "西湖游船需要提前预约吗？", "1个回答");

        find(score.getWindow().getDecorView(), "我要提问").performClick();
        Activity edit = openForResult(score);
        assertEquals(ScienceAskEditActivity.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.askContentEt)).setText("断桥几点人最少？");
        edit.findViewById(R.id.gotoAskTv).performClick();
        assertToast("提交成功");
        returnResult(edit);
        // After the result comes back, the new question is listed with zero answers beside the
        // existing one, and a bracketed 2 shows.
        assertShows(score, "断桥几点人最少？", "0个回答", "西湖游船需要提前预约吗？", "（2）");

        // The tap goes to the whole row, which row finds by climbing from the question text.
        row(score, "西湖游船需要提前预约吗？").performClick();
        Activity detail = openForResult(score);
        assertEquals(ScienceAskDetalActivity.class, detail.getClass());
        assertShows(detail, "西湖游船需要提前预约吗？", "小游", "共1个回答", "不用，现场凭券码换票就行。", "我要回答");
        AppRunner.tapText(detail, "我要回答");
        Activity answer = openForResult(detail);
        assertEquals(ScienceAskAnswerEditActivity.class, answer.getClass());
        assertShows(answer, "西湖游船需要提前预约吗？");
        ((EditText) answer.findViewById(R.id.answerContentEt)).setText("旺季建议提前一天买票。");
        answer.findViewById(R.id.answerTv).performClick();
        assertToast("提交成功");
        returnResult(answer);
        // The detail then shows two answers: the new one and the existing one.
        assertShows(detail, "共2个回答", "旺季建议提前一天买票。", "不用，现场凭券码换票就行。");
    }

    @Test
    public void anAnswerIsLikedReportedAndRepliedTo() {
        // Logged in as the first account; question 951 is opened directly by its id, with no list
        // screen in front of it.
        TestBackend.logIn("13800000000", "123456");
        Intent intent = new Intent(AppRunner.app(), ScienceAskDetalActivity.class).putExtra("id", "951");


        Activity detail = AppRunner.start(intent);
        // The like count 1 is shown before liking; after the like and a reopen it reads 2.
        assertShows(detail, "删除问题", "不用，现场凭券码换票就行。", "举报", "1");
        row(detail, "不用，现场凭券码换票就行。").findViewById(R.id.answerLikeIconIv).performClick();
        assertToast("点赞成功");
        row(detail, "不用，现场凭券码换票就行。").findViewById(R.id.answerOptTv).performClick();
        // The option tap opens a dialog; getLatestDialog picks it up, and its report button sends
        // the report.
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.report).performClick();
        assertToast("举报成功，我们会尽快处理");

        // A second instance started from the same intent loads again, so it shows the state the
        // backend now returns: reported, and 2 likes.
        Activity again = AppRunner.start(intent);
        assertShows(again, "已举报", "2");
        row(again, "不用，现场凭券码换票就行。").performClick();
        Activity replies = openForResult(again);
        assertEquals(ScienceAskReplyActivity.class, replies.getClass());
        // The reply screen opens on the answer with no replies yet.
        assertShows(replies, "不用，现场凭券码换票就行。", "共0条回复");
        replies.findViewById(R.id.rl_reply).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_editText)).setText("谢谢，很有用！");
        input.findViewById(R.id.post).performClick();
        // The reply's success toast reads 回答成功, the same wording used for answering.
        assertToast("回答成功");
        assertShows(replies, "谢谢，很有用！", "共1条回复");
    }

    @Test
    public void aCommentIsReportedAndOneWrittenShowsWithItsScores() {
        TestBackend.logIn("13800000000", "123456");
        Intent intent = new Intent(AppRunner.app(), ScoreListActivity.class).putExtra("id", "101").putExtra("type", 1)
                .putExtra("bean", HomeTypeEnum.SCENIC_TYPE);
        Activity score = AppRunner.start(intent);
        // Before anything is written, the header shows the spot name, one comment, a 4.3 overall
        // score and per-category scores.
        assertShows(score, "西湖风景区", "共1条评论", "4.3", "环境", "5.0", "交通", "4.0", "景色太美了，推荐坐游船。", "举报");
        row(score, "景色太美了，推荐坐游船。").findViewById(R.id.reportTv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
        assertToast("举报成功，我们会尽快处理");
        assertShows(score, "已举报");

        AppRunner.tapText(score, "写评价");
        Activity write = openForResult(score);
        assertEquals(ScoreActivity.class, write.getClass());
        // Each rating layout holds its RatingBar as child 1; the first layout gets 3 stars and the
        // other two get 5.
        for (int id : new int[]{R.id.score1Layout, R.id.score2Layout, R.id.score3Layout}) {
            ((RatingBar) ((ViewGroup) write.findViewById(id)).getChildAt(1)).setRating(id == R.id.score1Layout ? 3 : 5);
        }
        ((EditText) write.findViewById(R.id.contentEt)).setText("游船排队有点久。");
        write.findViewById(R.id.submitView).performClick();
        assertToast("感谢您的评价");
        returnResult(write);
        assertShows(score, "游船排队有点久。", "景色太美了，推荐坐游船。", "4.0", "4.5");
        // Once a comment has been written, the write button is no longer visible, so find returns
        // null for its text.
        assertTrue(find(score.getWindow().getDecorView(), "写评价") == null);
    }

    @Test
    public void theOlderQuestionScreensAskAnswerAndLike() {
        // Uses the list and detail question screens that post from an inline input field rather
        // than from a separate edit screen.
        TestBackend.logIn("13900000000", "654321");
        Activity asks = AppRunner.start(new Intent(AppRunner.app(), AllAskActivity.class).putExtra("id", "102").putExtra("name", "灵隐寺"));
        assertShows(asks, "灵隐寺");
        ((EditText) asks.findViewById(R.id.input_editText)).setText("灵隐寺要门票吗？");
        AppRunner.tapText(asks, "提问");
        assertShows(asks, "问：灵隐寺要门票吗？", "暂无回答", "共0个回答");

        row(asks, "问：灵隐寺要门票吗？").performClick();
        // The row starts the detail with a plain start rather than for a result, so its intent is
        // taken from the application's shadow and started by hand.
        Intent open = shadowOf(AppRunner.app()).getNextStartedActivity();
        Activity detail = AppRunner.start(open);
        assertEquals(AskDetailActivity.class, detail.getClass());
        // The question body starts with two ideographic spaces; it must match exactly, because
        // containsAll compares whole strings.
        assertShows(detail, "灵隐寺", "　　灵隐寺要门票吗？");
        ((EditText) detail.findViewById(R.id.input_editText)).setText("要买飞来峰门票。");
        AppRunner.tapText(detail, "回答");
        assertShows(detail, "要买飞来峰门票。", "赞 0");
        AppRunner.tapText(detail, "赞 0");
        // Liking turns 赞 0 into 已赞 1.
        assertShows(detail, "已赞 1");
        // Reopening from the same intent shows that the answer and the like were kept; the list
        // reopened below then shows the answer under its question.
        assertShows(AppRunner.start(open), "要买飞来峰门票。", "已赞 1");
        assertShows(AppRunner.start(new Intent(AppRunner.app(), AllAskActivity.class).putExtra("id", "102").putExtra("name", "灵隐寺")),
                "问：灵隐寺要门票吗？", "答：要买飞来峰门票。", "共1个回答");
    }

    @Test
    public void theOlderCommentScreenShowsScoresAndAsksToLogInToReport() {
        // No login in this test, so reporting is expected to open the login screen.
        Activity comments = AppRunner.start(new Intent(AppRunner.app(), AllCommentActivity.class).putExtra("id", "101").putExtra("type", 1)
                .putExtra("name", "西湖风景区"));
        assertShows(comments, "环境", "5.0", "配套", "4.0", "交通", "行者阿杰", "景色太美了，推荐坐游船。"); // as ScoreListActivity: the comment's scores
        // Checked once, without a wait: 4.9 must be absent from the visible texts, and the failure
        // message prints them all.
        assertTrue(AppRunner.visibleTexts(comments).toString(), !AppRunner.visibleTexts(comments).contains("4.9"));
        AppRunner.tapText(comments, "举报");
        // Only the class name of the next started intent is compared.
        assertEquals(LoginActivity.class.getName(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGoneQuestionOrAnswerShowsTheServersMessage() {
        // Id 999 matches no question and no answer; each screen must surface the server's message
        // as its latest toast.
        AppRunner.start(new Intent(AppRunner.app(), ScienceAskDetalActivity.class).putExtra("id", "999"));
        assertToast("问题不存在或已删除");
        AppRunner.start(new Intent(AppRunner.app(), ScienceAskReplyActivity.class).putExtra("id", "999"));
        assertToast("回答不存在或已删除");
    }
}
