/*
 * Checks that gated actions across the app's screens send a logged-out user to LoginActivity and,
 * once logged in, lead on to the expected screen, toast or dialog. The single test builds a table
 * of Gate entries and runs every entry in a logged-out pass and then again after logIn, skipping
 * in the second pass the actions that expect null, and collects each mismatch instead of stopping
 * at the first. outcome performs one action and reduces what followed to a short string, which the
 * loop matches against LoginActivity or the expected pattern. tap, tapText and ticketPopup build
 * the actions, and tab and open build the screens with the extras their openers put.
 */
package com.bramelor.tourism.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.R;
import com.bramelor.tourism.TestBackend;
import com.bramelor.tourism.activity.home.BusinessDetailActivity;
import com.bramelor.tourism.activity.home.CommodityDetailActivity;
import com.bramelor.tourism.activity.home.ScienceAskAnswerEditActivity;
import com.bramelor.tourism.activity.home.ScienceAskDetalActivity;
import com.bramelor.tourism.activity.home.ScienceAskEditActivity;
import com.bramelor.tourism.activity.home.ScoreListActivity;
import com.bramelor.tourism.activity.home.TicketDetailsActivity;
import com.bramelor.tourism.activity.travels.CommentReplyActivity;
import com.bramelor.tourism.activity.travels.TravelsDetailActivity;
import com.bramelor.tourism.bean.AskinfoRes;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.feature.home.ScienceAskReplyActivity;
import com.bramelor.tourism.feature.home.food.FoodDetailActivity;
import com.bramelor.tourism.feature.home.food.FoodShopDetailActivity;
import com.bramelor.tourism.feature.home.microtravels.MicrotravelsListActivity;
import com.bramelor.tourism.feature.home.scenic.ScenicDetailActivity;
import com.bramelor.tourism.feature.home.scenic.ScenicTravelListActivity;
import com.bramelor.tourism.feature.home.travel.TravelProductDetailActivity;
import com.bramelor.tourism.home.MainActivity;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * The login gates: each action that needs a user opens LoginActivity when logged out and goes on when
 * logged in. Every screen is opened with the extras its opener puts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class LoginGatesTest {
    /** A like or collect toggles: what it answers depends on the screens before. */
    private static final String LIKE = "喜欢|已取消";

    /** A screen, the actions on it that are gated, and what each shows or opens when logged in. */
    private static final class Gate {
        /**
         * Called anew in each pass, so the logged-in pass gets a screen opened after the login.
         */
        final Supplier<Activity> screen;
        final Object[] actions; // Consumer<Activity>, what it leads to when logged in (null: nothing to do then)

        /**
         * Actions alternate action, expected; an expected string is used as a regex fragment, so
         * LIKE matches either of its two texts.
         */
        Gate(Supplier<Activity> screen, Object... actions) {
            this.screen = screen;
            this.actions = actions;
        }
    }

    @Before
    public void setUp() {
        TestBackend.start();
        AppPrefs.getInstance().clear();
        // Station and location are set before any screen loads, for the screens that read them.
        AppPrefs.getInstance().saveStation("11");
        AppRunner.grantPermissions();
        AppRunner.feedLocation(30.259, 120.149);
    }

    @Test
    public void gatedActionsOpenLoginWhenLoggedOutAndGoOnWhenLoggedIn() {
        AskinfoRes.AskInfoBean ask = new AskinfoRes.AskInfoBean();
        ask.setAns_id("951");
        ask.setTitle("西湖游船需要提前预约吗？");
        // Each entry is a screen supplier followed by action and expected pairs;
        // ScenicDetailActivity has four pairs, named #0 to #3 in failure lines.
        Gate[] gates = {
                new Gate(() -> tab(0), tap(R.id.weatherGroup), "MessageTypeListActivity"),
                new Gate(() -> tab(1), tap(R.id.publish_iv), "MicroTravelsActivity"),
                new Gate(() -> tab(2), tapText("去登录"), null),
                new Gate(() -> open(ScenicDetailActivity.class, "id", "101"),
                        tap(R.id.shareIv), "CustomDialog", tap(R.id.collectIv), "已喜欢", tap(R.id.likeTx), LIKE,
                        ticketPopup(R.id.buyTv), "TicketOrderEditActivity", ticketPopup(R.id.collectIcon), "已喜欢"),
                new Gate(() -> open(TicketDetailsActivity.class, "id", "201"),
                        tap(R.id.buyButton), "TicketOrderEditActivity"),
                new Gate(() -> open(CommodityDetailActivity.class, "id", "241", "bean", HomeTypeEnum.SPECIALTY_TYPE),
                        tap(R.id.buyBtn), "OrderEditActivity"),
                new Gate(() -> open(FoodShopDetailActivity.class, "id", "121"),
                        tap(R.id.collectIv), "已喜欢", tap(R.id.shareIv), "CustomDialog"),
                new Gate(() -> open(FoodDetailActivity.class, "id", "221"), tap(R.id.foodBuyTv), "OrderEditActivity"),
                new Gate(() -> open(TravelProductDetailActivity.class, "id", "231"),
                        tap(R.id.travelBuyTv), "TicketOrderEditActivity"),
                new Gate(() -> open(BusinessDetailActivity.class, "id", "121", "bean", HomeTypeEnum.FOOD_TYPE),
                        tap(R.id.collectionView), LIKE),
                new Gate(() -> open(MicrotravelsListActivity.class, "data", "西湖"), tap(R.id.likeTx), LIKE),
                new Gate(() -> open(ScenicTravelListActivity.class, "id", "101", "title", "西湖风景区"),
                        tapText("发布"), "MicroTravelsActivity", tap(R.id.likeTx), LIKE),
                new Gate(() -> open(TravelsDetailActivity.class, "id", "801"),
                        tap(R.id.input_editText), "CustomDialog", tap(R.id.likeTx), LIKE),
                new Gate(() -> open(CommentReplyActivity.class, "comId", "902", "userId", "1", "commentNum", 0, "position", 0),
                        tap(R.id.input_editText), "CustomDialog"),
                new Gate(() -> open(ScoreListActivity.class, "id", "101", "type", 1, "bean", HomeTypeEnum.SCENIC_TYPE),
                        tap(R.id.gotoScriTv), "ScoreActivity", tap(R.id.gotoAskTv), "ScienceAskEditActivity"),
                new Gate(() -> open(ScienceAskDetalActivity.class, "id", "951"), tap(R.id.answerTv), "删除"),
                new Gate(() -> open(ScienceAskEditActivity.class, "id", "101"), tap(R.id.gotoAskTv), "输入您想问的问题"),
                new Gate(() -> open(ScienceAskAnswerEditActivity.class, "bean", ask), tap(R.id.answerTv), "输入您的回答"),
                new Gate(() -> open(ScienceAskReplyActivity.class, "id", "961"), tap(R.id.rl_reply), "CommentInputDialog"),
        };
        List<String> wrong = new ArrayList<>();
        // The logged-out pass runs first; logIn before the second pass holds for all of its
        // screens.
        for (boolean loggedIn : new boolean[]{false, true}) {
            if (loggedIn) logIn();
            for (Gate gate : gates) {
                Activity screen;
                try {
                    // A screen that fails to open is recorded and its actions are skipped.
                    screen = gate.screen.get();
                } catch (RuntimeException e) {
                    wrong.add("open: " + e);
                    continue;
                }
                for (int i = 0; i < gate.actions.length; i += 2) {
                    String expected = (String) gate.actions[i + 1];
                    // A null expected means there is nothing to check when logged in, e.g. the
                    // login link on tab 2.
                    if (loggedIn && expected == null) continue;
                    String seen = outcome(screen, (Consumer<Activity>) gate.actions[i]);
                    boolean login = seen.startsWith("LoginActivity");
                    // Logged out, a result is wrong unless LoginActivity started. Logged in, it is
                    // wrong if login started or the pattern is absent; (?s) lets the dots cross
                    // line breaks in dialog texts. E.g. "TicketOrderEditActivity toast=null"
                    // matches "TicketOrderEditActivity".
                    if (loggedIn ? login || !seen.matches("(?s).*(" + expected + ").*") : !login) {
                        // Lines read like "out FoodDetailActivity#0: ...", where i / 2 gives the
                        // action's place in its entry.
                        wrong.add((loggedIn ? "in " : "out ") + screen.getClass().getSimpleName() + "#" + i / 2 + ": " + seen);
                    }
                }
            }
        }
        // The message lists every failure, one per line.
        assertTrue(String.join("\n", wrong), wrong.isEmpty());
    }

    /** Runs the action and says what followed: the activity started, the latest toast, the dialog shown. */
    private static String outcome(Activity screen, Consumer<Activity> action) {
        AppRunner.run(300); // the screen's own requests first: some actions wait for what they load
        okhttp3.Dispatcher calls = ApiClient.getOkHttpClient().dispatcher();
        TestBackend.await(() -> calls.runningCallsCount() == 0);
        while (shadowOf(AppRunner.app()).getNextStartedActivity() != null) ;
        // Resetting toasts and dialogs makes the count and the latest dialog reflect this action
        // only.
        ShadowToast.reset();
        ShadowDialog.reset();
        try {
            action.accept(screen);
        } catch (RuntimeException | AssertionError e) {
            // A failure becomes a string that does not start with LoginActivity, so it counts as
            // wrong in the logged-out pass and, unless it contains the pattern, in the logged-in
            // pass.
            return "failed: " + e;
        }
        // Ends on a started activity, any toast, or a showing dialog other than a LoadingDialog,
        // which alone does not end the wait.
        TestBackend.await(() -> shadowOf(AppRunner.app()).peekNextStartedActivity() != null
                || ShadowToast.shownToastCount() > 0 || ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && !(d instanceof com.bramelor.tourism.widget.LoadingDialog)));
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives e.g. "LoginActivity toast=null", with the dialog's class and texts appended while
        // it is showing.
        return (next == null ? "" : next.getComponent().getShortClassName().replaceAll(".*\\.", ""))
                + " toast=" + ShadowToast.getTextOfLatestToast()
                + (dialog == null || !dialog.isShowing() ? "" : " " + dialog.getClass().getSimpleName()
                + texts(dialog.getWindow().getDecorView()));
    }

    private static Consumer<Activity> tap(int id) {
        return screen -> {
            // Waits for the view in case it arrives with loaded data, then clicks it directly with
            // no climb to a clickable parent.
            TestBackend.await(() -> shown(screen.getWindow().getDecorView(), id) != null);
            View view = shown(screen.getWindow().getDecorView(), id);
            if (view == null) throw new AssertionError("no view " + id + " on " + AppRunner.visibleTexts(screen));
            view.performClick();
        };
    }

    private static Consumer<Activity> tapText(String text) {
        return screen -> {
            TestBackend.await(() -> AppRunner.visibleTexts(screen).contains(text));
            // A false result from AppRunner.tapText means no tap happened.
            if (!AppRunner.tapText(screen, text)) throw new AssertionError("no " + text + " on " + AppRunner.visibleTexts(screen));
        };
    }

    /** Taps the spot's first ticket and then a view of the ticket window that opens. */
    private static Consumer<Activity> ticketPopup(int id) {
        return screen -> {
            // Waits for the first ticket row, clicks it, gives the window 1000 ms to open, then
            // clicks the view with this id in the latest popup.
            RecyclerView tickets = screen.findViewById(R.id.scenicTicketRv);
            TestBackend.await(() -> tickets.getChildCount() > 0);
            tickets.getChildAt(0).performClick();
            AppRunner.run(1000);
            PopupWindow popup = shadowOf(AppRunner.app()).getLatestPopupWindow();
            popup.getContentView().findViewById(id).performClick();
        };
    }

    /** The first view with this id that is shown (lists hold several). */
    private static View shown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Unlike find in AccountJobsTest, this includes hidden views and does not trim; outcome
        // uses it for dialog contents.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static Activity tab(int index) {
        // Each call starts a new MainActivity and checks the tab at this index.
        Activity main = AppRunner.start(new Intent(AppRunner.app(), MainActivity.class));
        RadioGroup tabs = main.findViewById(R.id.menuGroup);
        tabs.check(tabs.getChildAt(index).getId());
        AppRunner.run(500);
        return main;
    }

    private static Activity open(Class<? extends Activity> cls, Object... extras) {
        Intent intent = new Intent(AppRunner.app(), cls);
        // Extras go in key, value pairs, and a trailing key with no value is ignored; Integer and
        // String get their own overloads, and enums such as HomeTypeEnum fall through to
        // Serializable.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            Object value = extras[i + 1];
            if (value instanceof Integer) intent.putExtra((String) extras[i], (Integer) value);
            else if (value instanceof String) intent.putExtra((String) extras[i], (String) value);
            else if (value instanceof android.os.Parcelable) intent.putExtra((String) extras[i], (android.os.Parcelable) value);
            else intent.putExtra((String) extras[i], (Serializable) value);
        }
        return AppRunner.start(intent);
    }

    private static void logIn() {
        // Same account and password as PHONE in AccountJobsTest; the phone is also saved to
        // preferences.
        TestBackend.logIn("13800000000", "123456");
        AppPrefs.getInstance().savePhone("13800000000");
    }
}
