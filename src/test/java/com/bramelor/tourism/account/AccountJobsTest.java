/*
 * Drives the app's account screens under Robolectric against a test backend, and checks both what
 * the screens show and what the server answers afterwards to a separate HTTP client. Before each
 * test, setUp clears preferences, grants permissions and drops the shared toast. Tests walk the
 * screens with tap, type, anim and enterCode, follow started activities with next, and let network
 * answers land with answer or awaitToast. SMS codes come from the backend's record through sms,
 * while serverRegister, serverLogin and post set up or check accounts outside the UI. Tests that
 * register build a random phone for the run; the others use the fixed PHONE account.
 */
package com.bramelor.tourism.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.R;
import com.bramelor.tourism.TestBackend;
import com.bramelor.tourism.activity.login.LoginActivity;
import com.bramelor.tourism.activity.login.VerifyActivity;
import com.bramelor.tourism.home.MainActivity;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.widget.MyLoginAnimEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Login, registration, passwords, account security, profile and settings, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Fixed account for tests that do not register; logIn() pairs it with "123456", and
     * passwordLoginRules expects "654321" to be refused for it.
     */
    private static final String PHONE = "13800000000";

    @Before
    public void setUp() {
        TestBackend.start();
        AppPrefs.getInstance().clear();
        AppRunner.grantPermissions();
        try {//ToastUtils keeps its Toast in a static field; a new test runs a new application
            java.lang.reflect.Field toast = com.bramelor.tourism.util.ToastUtils.class.getDeclaredField("toast");
            toast.setAccessible(true);
            toast.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing field stops the test at setup rather than letting a toast from an earlier
            // application answer this test's assertions.
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ login

    @Test
    public void mineTabGateOpensLoginAndPasswordLoginLogsIn() {
        // setup() runs create, start and resume, so the tab bar exists; child 3 of menuGroup is
        // the tab these tests open for the account area.
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = shown.get();
        RadioGroup tabs = main.findViewById(R.id.menuGroup);
        tabs.check(tabs.getChildAt(3).getId());
        AppRunner.run(300);
        tap(main, "登录/注册");
        // Main is paused while login is in front and resumed below, so the test sees whatever main
        // redraws on return.
        shown.pause();
        Activity login = next(main, a -> a instanceof LoginActivity);

        tap(login, "密码登录");
        type(login, R.id.phoneEdit, PHONE);
        type(login, R.id.pwdEdit, "123456");
        tap(login, login.findViewById(R.id.loginButton));
        awaitToast("登录成功");
        assertTrue(AppPrefs.getInstance().getIsLogin());
        assertTrue(login.isFinishing());
        shown.resume();
        // The login label can stay until main reloads, so the test polls for it to go before
        // asserting the member-centre text.
        TestBackend.await(() -> !texts(main).contains("登录/注册"));
        assertTrue(texts(main).toString(), texts(main).contains("会员中心"));
        assertFalse(texts(main).contains("登录/注册"));
    }

    @Test
    public void passwordLoginRules() {
        Activity login = AppRunner.start(new Intent(AppRunner.app(), LoginActivity.class));
        tap(login, "密码登录");
        // Checks run in order: an empty phone is refused with emptyPhone, then a phone with no
        // password, and both toasts are read at once with no await; only the third tap reaches the
        // server, hence awaitToast.
        type(login, R.id.phoneEdit, "");
        tap(login, login.findViewById(R.id.loginButton));
        assertEquals(login.getString(R.string.emptyPhone), ShadowToast.getTextOfLatestToast());
        type(login, R.id.phoneEdit, PHONE);
        tap(login, login.findViewById(R.id.loginButton));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.pwdEdit, "654321");
        tap(login, login.findViewById(R.id.loginButton));
        awaitToast("手机号或密码错误");
        assertFalse(AppPrefs.getInstance().getIsLogin());
    }

    @Test
    public void smsCodeLogin() {
        Activity login = AppRunner.start(new Intent(AppRunner.app(), LoginActivity.class));
        type(login, R.id.phoneEdit, PHONE);
        tap(login, "获取验证码");
        // next follows the activities started from login, so tapping the code button must lead to
        // a VerifyActivity.
        Activity verify = next(login, a -> a instanceof VerifyActivity);
        // The code is read from the backend's record for this phone and type, never from the
        // screen.
        enterCode(verify, sms(PHONE, "6"));
        TestBackend.await(() -> AppPrefs.getInstance().getIsLogin());
        assertTrue(AppPrefs.getInstance().getIsLogin());
        assertTrue(verify.isFinishing());
        assertEquals(PHONE, AppPrefs.getInstance().getPhone());
    }

    @Test
    public void wrongOrSupersededSmsCodeIsRefused() {
        // The same extras start VerifyActivity directly below, after login has already sent one
        // code.
        Intent intent = new Intent(AppRunner.app(), VerifyActivity.class).putExtra("id", PHONE)
                .putExtra("bean", com.bramelor.tourism.enums.SMSEnum.LOGIN);
        Activity login = AppRunner.start(new Intent(AppRunner.app(), LoginActivity.class));
        type(login, R.id.phoneEdit, PHONE);
        tap(login, "获取验证码");
        // answer() lets the first send finish, so the sms() call below reads the first code and
        // not the resent one.
        answer();
        String old = sms(PHONE, "6");
        Activity verify = AppRunner.start(intent);
        tap(verify, "重新获取");
        answer();
        String fresh = sms(PHONE, "6");
        // Picks a code the server should refuse: if the resend gave a new code the old, superseded
        // one is entered; if both match, a fixed code that differs, e.g. old "1234" gives "9999"
        // and old "9999" gives "0000".
        enterCode(verify, old.equals(fresh) ? "9999".equals(old) ? "0000" : "9999" : old);
        TestBackend.await(() -> texts(verify).contains("验证码错误"));
        assertTrue(texts(verify).contains("验证码错误"));
        assertFalse(AppPrefs.getInstance().getIsLogin());
    }

    @Test
    public void thirdPartyLoginAnswersNotInstalled() {
        Activity login = AppRunner.start(new Intent(AppRunner.app(), LoginActivity.class));
        tap(login, "微信");
        // The third-party button is expected to answer at once with a not-installed toast and
        // leave the login state unchanged.
        AppRunner.run(300);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPrefs.getInstance().getIsLogin());
    }

    // ------------------------------------------------------------------ register and reset

    @Test
    public void registerThroughPhoneCodeAndPassword() {
        // Math.random() is in [0,1), so times 899 truncates to 0..898 and plus 100 gives a suffix
        // of 100..998, e.g. 0.5 gives 449 and the phone "13900000549".
        String phone = "13900000" + (100 + (int) (Math.random() * 899));
        Activity login = AppRunner.start(new Intent(AppRunner.app(), LoginActivity.class));
        tap(login, "注册");
        // Screens not imported here are matched by simple class name.
        Activity input = next(login, a -> a.getClass().getSimpleName().equals("InputPhoneActivity"));
        assertTrue(texts(input).contains("注册趣途"));
        type(input, R.id.phoneEdit, phone);
        tap(input, "获取验证码");
        Activity verify = next(input, a -> a instanceof VerifyActivity);
        enterCode(verify, sms(phone, "1"));
        Activity register = next(verify, a -> a.getClass().getSimpleName().equals("RegisterActivity"));

        // On this screen phoneEdit takes the password and pwdEdit its repeat; a mismatch is
        // refused locally with newPwd1, read at once without waiting.
        type(register, R.id.phoneEdit, "abc123");
        type(register, R.id.pwdEdit, "abc124");
        tap(register, register.findViewById(R.id.submitButton));
        assertEquals(register.getString(R.string.newPwd1), ShadowToast.getTextOfLatestToast());

        type(register, R.id.pwdEdit, "abc123");
        tap(register, register.findViewById(R.id.submitButton));
        awaitToast("注册成功");
        assertTrue(AppPrefs.getInstance().getIsLogin());
        // A separate client logging in with the new password proves the server stored the account.
        assertEquals(1, serverLogin(phone, "abc123").getIntValue("status"));
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        String phone = "13700000" + (100 + (int) (Math.random() * 899));
        // The account is registered straight through the API, so only the reset goes through the
        // screens.
        serverRegister(phone, "first1");
        Activity login = AppRunner.start(new Intent(AppRunner.app(), LoginActivity.class));
        tap(login, "忘记密码");
        Activity input = next(login, a -> a.getClass().getSimpleName().equals("InputPhoneActivity"));
        type(input, R.id.phoneEdit, phone);
        tap(input, "获取验证码");
        Activity verify = next(input, a -> a instanceof VerifyActivity);
        enterCode(verify, sms(phone, "2"));
        Activity reset = next(verify, a -> a.getClass().getSimpleName().equals("RegisterActivity"));
        // The same RegisterActivity, reached from the forgot link, must show the reset title.
        assertTrue(texts(reset).contains("找回密码"));
        type(reset, R.id.phoneEdit, "second2");
        type(reset, R.id.pwdEdit, "second2");
        tap(reset, reset.findViewById(R.id.submitButton));
        awaitToast(reset.getString(R.string.settingSuccess));
        // After the reset the old password answers status -1 and the new one 1.
        assertEquals(-1, serverLogin(phone, "first1").getIntValue("status"));
        assertEquals(1, serverLogin(phone, "second2").getIntValue("status"));
    }

    @Test
    public void sendingARegisterCodeToAKnownPhoneShowsTheServersMessage() {
        Activity login = AppRunner.start(new Intent(AppRunner.app(), LoginActivity.class));
        tap(login, "注册");
        Activity input = next(login, a -> a.getClass().getSimpleName().equals("InputPhoneActivity"));
        // A seven-digit number is refused locally with no request, so the toast is read at once;
        // the known PHONE then reaches the server, whose refusal is awaited.
        type(input, R.id.phoneEdit, "1380000");
        tap(input, "获取验证码");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(input, R.id.phoneEdit, PHONE);
        tap(input, "获取验证码");
        TestBackend.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ session

    @Test
    public void exitBroadcastAsksToLogInAgain() {
        logIn();
        Activity main = AppRunner.start(new Intent(AppRunner.app(), MainActivity.class));
        // An "exit" broadcast must log the app out and show its "tag" text in a dialog.
        main.sendBroadcast(new Intent("exit").putExtra("tag", "您的账号已在其他设备登录"));
        AppRunner.run(300);
        assertFalse(AppPrefs.getInstance().getIsLogin());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(textsOf(dialog).contains("您的账号已在其他设备登录"));
        tap(dialog, "重新登录");
        // The login screen started from the dialog must carry the int extra "tag" of 123; the
        // default of 0 makes a missing extra fail.
        Intent started = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(123, started.getIntExtra("tag", 0));
    }

    @Test
    public void expiredLoginAnswerAsksToLogInAgain() {
        // Preferences claim a login with a made-up token, so the tab's first request gets a
        // refusal; 1500 ms of app time lets it come back and raise the dialog.
        AppPrefs.getInstance().saveUserId("1");
        AppPrefs.getInstance().saveToken("stale-token");
        AppPrefs.getInstance().saveIsLogin(true);
        Activity main = AppRunner.start(new Intent(AppRunner.app(), MainActivity.class));
        RadioGroup tabs = main.findViewById(R.id.menuGroup);
        tabs.check(tabs.getChildAt(3).getId());
        AppRunner.run(1500);
        assertFalse(AppPrefs.getInstance().getIsLogin());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(textsOf(dialog).toString(), textsOf(dialog).contains("重新登录"));
    }

    @Test
    public void logoutFromSettings() {
        logIn();
        // Kept before logout so the server can be asked afterwards whether it still accepts it.
        String token = AppPrefs.getInstance().getToken();
        Activity main = AppRunner.start(new Intent(AppRunner.app(), MainActivity.class));
        RadioGroup tabs = main.findViewById(R.id.menuGroup);
        tabs.check(tabs.getChildAt(3).getId());
        answer();
        tap(main, "设置");
        Activity setting = next(main, a -> a.getClass().getSimpleName().equals("SettingActivity"));
        tap(setting, "关于我们");
        // The about entry starts a web screen; starting that intent directly checks its title
        // while settings stays underneath.
        Intent web = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertTrue(texts(AppRunner.start(web)).contains("关于我们"));
        // A view argument is clicked directly; the v_check view is expected to answer with an
        // already-latest toast.
        tap(null, setting.findViewById(R.id.v_check));
        awaitToast("你已经是最新版了");
        tap(setting, "退出登录");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        awaitToast("退出成功");
        assertFalse(AppPrefs.getInstance().getIsLogin());
        // Status -2 for the captured token shows the server dropped it on logout.
        assertEquals(-2, post("user/", "token", token).getIntValue("status"));
    }

    // ------------------------------------------------------------------ account security

    @Test
    public void changePasswordFromMine() {
        String phone = "13600000" + (100 + (int) (Math.random() * 899));
        serverRegister(phone, "first1");
        logIn(phone, "first1");
        // State 1 opens the screen in change mode, titled for changing;
        // firstPasswordForAnSmsOnlyAccount uses 0 for set mode.
        AppPrefs.getInstance().savePassWordState(1);
        Activity edit = AppRunner.start(new Intent(AppRunner.app(), com.bramelor.tourism.activity.my.EditPasswordActivity.class));
        assertTrue(texts(edit).contains("修改密码"));
        // Checks traced in order: an empty old password gives oldPwd locally; a wrong old one with
        // a matching pair reaches the server; the right old one with a mismatched confirm gives
        // newPwd1 locally; then success. newPassWord keeps "second2" throughout and only the
        // confirm changes.
        tap(edit, "保存");
        assertEquals(edit.getString(R.string.oldPwd), ShadowToast.getTextOfLatestToast());
        anim(edit, R.id.oldPassWord, "wrong1");
        anim(edit, R.id.newPassWord, "second2");
        anim(edit, R.id.newPassWord1, "second2");
        tap(edit, "保存");
        awaitToast("原密码错误");
        anim(edit, R.id.oldPassWord, "first1");
        anim(edit, R.id.newPassWord1, "second3");
        tap(edit, "保存");
        assertEquals(edit.getString(R.string.newPwd1), ShadowToast.getTextOfLatestToast());
        anim(edit, R.id.newPassWord1, "second2");
        tap(edit, "保存");
        awaitToast("修改成功");
        assertEquals(1, serverLogin(phone, "second2").getIntValue("status"));
    }

    @Test
    public void firstPasswordForAnSmsOnlyAccount() {
        String phone = "13100000" + (100 + (int) (Math.random() * 899));
        // Sending a code and logging in by SMS through the API creates an account with no
        // password; the returned user_id and token are then written to preferences as a login.
        post("comm/sendsms", "mobile", phone, "type", "6");
        JSONObject user = post("user/login", "mobile", phone, "password", "", "sms_code", sms(phone, "6"), "type", "sms")
                .getJSONObject("data");
        AppPrefs.getInstance().saveUserId(user.getString("user_id"));
        AppPrefs.getInstance().saveToken(user.getString("token"));
        AppPrefs.getInstance().saveIsLogin(true);
        AppPrefs.getInstance().savePassWordState(0);
        Activity edit = AppRunner.start(new Intent(AppRunner.app(), com.bramelor.tourism.activity.my.EditPasswordActivity.class));
        assertTrue(texts(edit).contains("设置密码"));
        // Five characters are refused with newPwd and six are accepted below;
        // forgetPasswordScreenChecksTheNewPassword checks the same message on the reset screen.
        anim(edit, R.id.newPassWord, "abc12");
        tap(edit, "保存");
        assertEquals(edit.getString(R.string.newPwd), ShadowToast.getTextOfLatestToast());
        anim(edit, R.id.newPassWord, "abc123");
        anim(edit, R.id.newPassWord1, "abc123");
        tap(edit, "保存");
        awaitToast(edit.getString(R.string.settingSuccess));
        assertEquals(1, serverLogin(phone, "abc123").getIntValue("status"));
    }

    @Test
    public void forgetPasswordScreenChecksTheNewPassword() {
        // Started directly with the extras a verified code would carry, skipping the SMS step.
        Activity reset = AppRunner.start(new Intent(AppRunner.app(), com.bramelor.tourism.activity.login.ForgetPassWordActivity.class)
                .putExtra("id", PHONE).putExtra("bean", com.bramelor.tourism.enums.SMSEnum.FORGET_PASSWORD));
        type(reset, R.id.phoneEdit, "12345");
        type(reset, R.id.pwdEdit, "12345");
        tap(reset, reset.findViewById(R.id.submitButton));
        assertEquals(reset.getString(R.string.newPwd), ShadowToast.getTextOfLatestToast());
        // The refusal must keep the screen open.
        assertFalse(reset.isFinishing());
    }

    @Test
    public void changeBoundPhone() {
        String phone = "13500000" + (100 + (int) (Math.random() * 899));
        String newPhone = "13400000" + (100 + (int) (Math.random() * 899));
        serverRegister(phone, "first1");
        logIn(phone, "first1");
        Activity edit = AppRunner.start(new Intent(AppRunner.app(), com.bramelor.tourism.activity.my.EditBindPhoneActivity.class)
                .putExtra("isChange", true));
        // Submitting with no code is refused with emptyVerify before any request.
        tap(edit, edit.findViewById(R.id.submitButton));
        assertEquals(edit.getString(R.string.emptyVerify), ShadowToast.getTextOfLatestToast());
        tap(edit, edit.findViewById(R.id.verifyButton));
        answer();
        type(edit, R.id.verify, sms(phone, "3"));
        tap(edit, edit.findViewById(R.id.submitButton));
        // The first step verifies the current phone; the submit label changing to 提交 marks the
        // step for the new phone.
        TestBackend.await(() -> "提交".equals(((TextView) edit.findViewById(R.id.submitButton)).getText().toString()));
        assertEquals("提交", ((TextView) edit.findViewById(R.id.submitButton)).getText().toString());
        type(edit, R.id.phoneEdit, newPhone);
        tap(edit, edit.findViewById(R.id.verifyButton));
        answer();
        type(edit, R.id.verify, sms(newPhone, "3"));
        tap(edit, edit.findViewById(R.id.submitButton));
        TestBackend.await(() -> newPhone.equals(AppPrefs.getInstance().getPhone()));
        assertEquals(newPhone, AppPrefs.getInstance().getPhone());
        // The old password still works on the new number, so only the phone moved.
        assertEquals(1, serverLogin(newPhone, "first1").getIntValue("status"));
    }

    @Test
    public void accountBindingShowsBindsAndNotInstalled() {
        logIn();
        Activity bind = AppRunner.start(new Intent(AppRunner.app(), com.bramelor.tourism.activity.my.AuthBindActivity.class));
        // Binding rows come from the server, so the test polls until any bind label shows.
        TestBackend.await(() -> texts(bind).contains("绑定"));
        assertTrue(texts(bind).toString(), texts(bind).contains("绑定"));
        // The bind_qq button is expected to answer with a not-installed toast.
        tap(bind, bind.findViewById(R.id.bind_qq));
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ pay password

    @Test
    public void setThenChangeThenVerifyPayPassword() {
        String phone = "13300000" + (100 + (int) (Math.random() * 899));
        serverRegister(phone, "first1");
        logIn(phone, "first1");
        Activity set = AppRunner.start(new Intent(AppRunner.app(), com.bramelor.tourism.activity.my.ForgetPayPwdActivity.class));
        assertTrue(texts(set).contains("设置支付密码"));
        // Asks for a code for the current phone; answer() lets the send finish so the sms() call
        // below can find it.
        tap(set, set.findViewById(R.id.verify_button));
        answer();
        anim(set, R.id.input_pay_pwd, "111111");
        anim(set, R.id.input_pay_pwd1, "111112");
        tap(set, "完成");
        // A mismatch is checked before a missing code, so two taps are needed to see both toasts.
        assertEquals(set.getString(R.string.payNewPwd1), ShadowToast.getTextOfLatestToast());
        anim(set, R.id.input_pay_pwd1, "111111");
        tap(set, "完成");
        assertEquals(set.getString(R.string.emptyVerify), ShadowToast.getTextOfLatestToast());
        type(set, R.id.verifyEdit, sms(phone, "5"));
        tap(set, "完成");
        awaitToast(set.getString(R.string.settingSuccess));

        // Change screen: a mismatched confirm is refused locally with payNewPwd1, and a matching
        // pair finishes the screen.
        Activity change = AppRunner.start(new Intent(AppRunner.app(), com.bramelor.tourism.activity.my.EditPayPassWordActivity.class));
        anim(change, R.id.edit_old_pwd, "111111");
        anim(change, R.id.edit_new_pwd, "222222");
        anim(change, R.id.edit_new_pwd1, "222223");
        tap(change, change.findViewById(R.id.submit));
        assertEquals(change.getString(R.string.payNewPwd1), ShadowToast.getTextOfLatestToast());
        anim(change, R.id.edit_new_pwd1, "222222");
        tap(change, change.findViewById(R.id.submit));
        TestBackend.await(change::isFinishing);
        assertTrue(change.isFinishing());

        // Balance payment of 12.5 by keypad: each digit key is tapped by its label, and six taps
        // make one attempt; "111111" is now the old password and is refused, while "222222"
        // finishes the screen.
        Activity verify = AppRunner.start(new Intent(AppRunner.app(), com.bramelor.tourism.feature.person.PayVerifyActivity.class)
                .putExtra("isBalance", true).putExtra("money", 12.5));
        for (char c : "111111".toCharArray()) tap(verify, String.valueOf(c));
        // This toast carries a custom view, so latestCenterToast reads the texts inside it.
        TestBackend.await(() -> latestCenterToast().contains("支付密码错误，还可以尝试4次"));
        assertTrue(latestCenterToast().contains("支付密码错误，还可以尝试4次"));
        for (char c : "222222".toCharArray()) tap(verify, String.valueOf(c));
        TestBackend.await(verify::isFinishing);
        assertTrue(verify.isFinishing());
    }

    @Test
    public void withdrawWithPayPassword() {
        logIn();
        // The balance is read from the server before the withdrawal, for the difference checked at
        // the end.
        double before = money();
        // The bean carries the amount of 10 and the payee's name and account to the pin screen as
        // extra "bean".
        com.bramelor.tourism.bean.WithdrawBean bean = new com.bramelor.tourism.bean.WithdrawBean();
        bean.setMoney(10);
        bean.setName("小游");
        bean.setAccount("6222000011112222");
        Activity input = AppRunner.start(new Intent(AppRunner.app(), com.bramelor.tourism.activity.my.InputPayPassWordActivity.class)
                .putExtra("bean", bean));
        tap(input, input.findViewById(R.id.submit));
        // An empty pin is refused locally with errorPayPwd; "000000" reaches the server and is
        // refused; "123456" is expected to succeed.
        assertEquals(input.getString(R.string.errorPayPwd), ShadowToast.getTextOfLatestToast());
        anim(input, R.id.input_pay_pwd, "000000");
        tap(input, input.findViewById(R.id.submit));
        awaitToast("支付密码错误");
        anim(input, R.id.input_pay_pwd, "123456");
        tap(input, input.findViewById(R.id.submit));
        // Success shows as a started activity that is not launched here; peeking leaves it in the
        // queue for the get below.
        TestBackend.await(() -> shadowOf(AppRunner.app()).peekNextStartedActivity() != null);
        Intent started = shadowOf(AppRunner.app()).getNextStartedActivity();
        // Strips the package, e.g. ".activity.my.WithdrawSuccessActivity" becomes
        // "WithdrawSuccessActivity".
        assertEquals("WithdrawSuccessActivity", started.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // The balance must drop by exactly the amount; the 0.001 delta only absorbs double
        // rounding.
        assertEquals(before - 10, money(), 0.001);
    }

    private static double money() {
        // Asks for the profile as a separate client and reads user_info.money.
        return post("user/", "token", AppPrefs.getInstance().getToken(), "user_id", AppPrefs.getInstance().getUserId())
                .getJSONObject("data").getJSONObject("user_info").getDoubleValue("money");
    }

    // ------------------------------------------------------------------ profile

    @Test
    public void profileEditStoresSexAndDriving() {
        String phone = "13200000" + (100 + (int) (Math.random() * 899));
        serverRegister(phone, "first1");
        logIn(phone, "first1");
        Activity main = AppRunner.start(new Intent(AppRunner.app(), MainActivity.class));
        RadioGroup tabs = main.findViewById(R.id.menuGroup);
        tabs.check(tabs.getChildAt(3).getId());
        answer();
        // The head layout opens the profile editor.
        tap(main, main.findViewById(R.id.headLayout));
        Activity edit = next(main, a -> a.getClass().getSimpleName().equals("PersonDetailEditActivity"));
        // Each field opens a dialog, and its option is tapped by label in the latest dialog's
        // window.
        tap(edit, edit.findViewById(R.id.rl_person_sex));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
        tap(edit, edit.findViewById(R.id.rl_person_birthday));
        // DatePicker months count from zero, so updateDate(1990, 4, 25) is 25 May, shown as
        // "1990-05-25" with its sign.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((android.widget.DatePicker) picker.findViewById(R.id.dp_datepicker)).updateDate(1990, 4, 25);
        tap(picker, "确定");
        assertTrue(texts(edit).contains("1990-05-25 双子座"));
        tap(edit, edit.findViewById(R.id.rl_person_like));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        tap(edit, edit.findViewById(R.id.rl_person_address));
        // Confirms the region the picker already shows, which the server check below expects by
        // name.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        tap(edit, edit.findViewById(R.id.rl_person_rate));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "半年一次");
        tap(edit, "保存");
        // Saving asks for a confirmation before anything is sent.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        awaitToast("修改成功");
        JSONObject info = post("user/", "token", AppPrefs.getInstance().getToken(), "user_id", AppPrefs.getInstance().getUserId())
                .getJSONObject("data").getJSONObject("user_info");
        // The choices are stored as sex 2, driving 1 and fre id 2; birthday and conste come back
        // as separate fields.
        assertEquals(2, info.getIntValue("sex"));
        assertEquals(1, info.getIntValue("driving"));
        assertEquals("1990-05-25", info.getString("birthday"));
        assertEquals("双子座", info.getString("conste"));
        assertEquals("渝中区", info.getJSONObject("area").getString("name")); // the picked region by name, not its id
        assertEquals(2, info.getJSONObject("fre").getIntValue("id"));
    }

    // ------------------------------------------------------------------ helpers

    private static void awaitToast(String text) {
        // Polls until the latest toast equals the text; the assert then reports the toast actually
        // seen if none matched.
        TestBackend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Lets the server's answers arrive: a second of app time, then until no call is under way (a busy host is slow). */
    private static void answer() {
        AppRunner.run(1000);
        okhttp3.Dispatcher calls = com.bramelor.tourism.httplibrary.api.ApiClient.getOkHttpClient().dispatcher();
        TestBackend.await(() -> calls.runningCallsCount() == 0);
        // 100 ms more gives the main thread time to run what the finished calls posted back.
        AppRunner.run(100);
    }

    private static String latestCenterToast() {
        // A toast with a custom view has its texts joined from that view; a plain toast gives the
        // shadow's text. At least one toast must have been shown.
        List<android.widget.Toast> shown = shadowOf(AppRunner.app()).getShownToasts();
        android.widget.Toast last = shown.get(shown.size() - 1);
        return last.getView() == null ? ShadowToast.getTextOfLatestToast() : textsOf(last.getView()).toString();
    }

    private static Activity next(Activity from, Predicate<Activity> until) {
        // follow walks the activities started from `from`; the assert names the screen it ended on
        // if that is not the wanted one.
        Activity shown = AppRunner.follow(from, until);
        assertTrue("not opened from " + from.getClass().getSimpleName() + ", at " + shown.getClass().getSimpleName(), until.test(shown));
        return shown;
    }

    private static String sms(String phone, String type) {
        // Polls the backend's record for a code sent to this phone with this type; the assert
        // message adds the latest toast, so a refusal on screen shows up.
        TestBackend.await(() -> TestBackend.start().lastSmsCode(phone, type) != null);
        String code = TestBackend.start().lastSmsCode(phone, type);
        assertNotNull("no SMS sent to " + phone + "; toast: " + ShadowToast.getTextOfLatestToast(), code);
        return code;
    }

    private static void enterCode(Activity verify, String code) {
        // The code box is a group whose inner item_edittext takes the text, and no submit tap
        // follows, so the tests count on entering the code alone to start the check.
        ViewGroup input = verify.findViewById(R.id.verify);
        ((EditText) input.findViewById(R.id.item_edittext)).setText(code);
        AppRunner.run(300);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * MyLoginAnimEditText wraps an EditText; the text goes into the inner one.
     */
    private static void anim(Activity activity, int id, String text) {
        ((MyLoginAnimEditText) activity.findViewById(id)).getEditText().setText(text);
    }

    private static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    private static void tap(View root, String text) {
        // If the text is not found, the message lists every visible text on the window.
        View view = find(root, text);
        assertNotNull("no \"" + text + "\" on screen: " + textsOf(root), view);
        tap((Activity) null, view);
    }

    /** Taps a view as a finger would: the first clickable view under it gets the click. */
    private static void tap(Activity unused, View view) {
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        // If nothing up the chain is clickable, the topmost view reached gets the click; 300 ms
        // then lets its effects run.
        view.performClick();
        AppRunner.run(300);
    }

    private static View find(View view, String text) {
        // A view that is not visible hides its whole subtree. The search is depth-first and the
        // first match wins, and the match is exact after trimming, so a label inside a longer text
        // does not count.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> texts(Activity activity) {
        return textsOf(activity.getWindow().getDecorView());
    }

    private static List<String> textsOf(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Same visibility rule as find; blank texts are skipped, and the order is depth-first with
        // each parent before its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    // ------------------------------------------------------------------ the server, as another client sees it

    private static JSONObject post(String path, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        // Fields go in key, value pairs; an odd count throws on the missing value.
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url(TestBackend.start().baseUrl() + path).post(form.build()).build();
        // A new OkHttpClient per call, apart from the app's ApiClient, so answer()'s wait on the
        // app's dispatcher never counts these requests; try-with-resources closes the response.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject serverLogin(String phone, String password) {
        // In these tests, status 1 means the login was accepted and -1 that it was refused.
        return post("user/login", "mobile", phone, "password", password, "type", "password");
    }

    private static void serverRegister(String phone, String password) {
        // Sends, verifies and registers, each with type "1"; registration must answer status 1.
        post("comm/sendsms", "mobile", phone, "type", "1");
        post("comm/verifysms", "mobile", phone, "type", "1", "code", sms(phone, "1"));
        assertEquals(1, post("user/reg", "mobile", phone, "password", password).getIntValue("status"));
    }

    private static void logIn() {
        logIn(PHONE, "123456");
    }

    private static void logIn(String phone, String password) {
        // The phone is also saved to preferences, which tests such as changeBoundPhone later
        // compare with.
        TestBackend.logIn(phone, password);
        AppPrefs.getInstance().savePhone(phone);
    }
}
