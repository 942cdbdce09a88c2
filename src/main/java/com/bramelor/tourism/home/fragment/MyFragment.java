/*
 * Shows the personal-center tab: a header with the user's avatar, name, grade, points, balance,
 * coupon count and unread-message badge, plus a set of entries that open the related screens. Data
 * is fetched from the server only when the user is logged in; otherwise the header falls back to
 * placeholder text. The fragment remembers the login state it last displayed in shownLogin. It
 * reloads on resume, when it becomes visible, or after an entry screen returns, because
 * onActivityResult sets the static needRefresh flag. Every entry except settings first has to pass
 * the login check.
 */
package com.bramelor.tourism.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.SpitslotActivity;
import com.bramelor.tourism.activity.my.AccessLogActivity;
import com.bramelor.tourism.activity.my.AuthBindActivity;
import com.bramelor.tourism.activity.my.BalanceActivity;
import com.bramelor.tourism.activity.my.EditBindPhoneActivity;
import com.bramelor.tourism.activity.my.EditPasswordActivity;
import com.bramelor.tourism.activity.my.EditPayPassWordActivity;
import com.bramelor.tourism.activity.my.ForgetPayPwdActivity;
import com.bramelor.tourism.activity.my.MyCollectListActivity;
import com.bramelor.tourism.activity.my.MyCommentActivity;
import com.bramelor.tourism.activity.my.MyCouponListActivity;
import com.bramelor.tourism.activity.my.SettingActivity;
import com.bramelor.tourism.activity.my.WithdrawDetailActivity;
import com.bramelor.tourism.activity.travels.TravelsFootPrintActivity;
import com.bramelor.tourism.data.model.PersonInfoParser;
import com.bramelor.tourism.feature.home.ticket.ContactEditActivity;
import com.bramelor.tourism.feature.order.OrderActivity;
import com.bramelor.tourism.feature.person.info.PersonDetailEditActivity;
import com.bramelor.tourism.feature.person.message.MessageTypeListActivity;
import com.bramelor.tourism.feature.person.vip.EarnIntegralActivity;
import com.bramelor.tourism.feature.person.vip.IntegralStoreActivity;
import com.bramelor.tourism.feature.person.vip.VipCenterActivity;
import com.bramelor.tourism.home.MainActivity;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BaseFragment;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.util.ImageLoader2;

/**
 * 我的：用户头部信息（头像、昵称、等级、积分、余额、优惠券），消息红点，以及个人中心各入口
 */
public class MyFragment extends BaseFragment {

    /**
     * 其它页面改变了订单、积分、游记、资料等数据后置为true，回到本页时重新加载
     */
    public static boolean needRefresh = false;

    /**
     * Request code shared by every screen launched from here; any result with this code, whatever
     * its result code, marks the page for reload.
     */
    private static final int REQUEST_REFRESH = 111;

    private ImageView headImg;
    private TextView userNameTv;
    private TextView gradeTv;
    private TextView integralTv;
    private TextView moneyTv;
    private TextView couponCountTv;
    private TextView messageCountTv;

    /**
     * Last server response shown in the header, or null when logged out or not yet loaded; the
     * header entry passes it to the profile editor.
     */
    private PersonInfoParser userInfo;
    /**
     * 上次加载时的登录状态，null表示还未加载
     */
    private Boolean shownLogin;

    /**
     * Every clickable entry; initListener wires each one to this fragment, and widgetClick
     * dispatches on the same ids, each of which has a case there.
     */
    private static final int[] ENTRY_IDS = {R.id.headLayout, R.id.messageTv, R.id.orderTv, R.id.balanceTv, R.id.couponTv,
            R.id.vipTv, R.id.earnIntegralTv, R.id.integralStoreTv, R.id.collectTv, R.id.commentTv, R.id.travelsTv,
            R.id.accessLogTv, R.id.contactTv, R.id.withdrawDetailTv, R.id.bindPhoneTv, R.id.passwordTv,
            R.id.payPasswordTv, R.id.authBindTv, R.id.feedbackTv, R.id.settingTv};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        headImg = view.findViewById(R.id.headImg);
        userNameTv = view.findViewById(R.id.userNameTv);
        gradeTv = view.findViewById(R.id.gradeTv);
        integralTv = view.findViewById(R.id.integralTv);
        moneyTv = view.findViewById(R.id.moneyTv);
        couponCountTv = view.findViewById(R.id.couponCountTv);
        messageCountTv = view.findViewById(R.id.messageCountTv);
    }

    @Override
    protected void initListener() {
        for (int id : ENTRY_IDS) {
            // getView() is the root inflated from getLayoutId, so every id in ENTRY_IDS must exist
            // in that layout or this line throws a NullPointerException.
            getView().findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void loadData() {
        // Once shownLogin has been set by a first load, this does nothing; later reloads are
        // decided by refreshIfChanged.
        if (shownLogin == null) {
            getDataFromServer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Checks again when the tab becomes visible; the isResumed test skips hints that arrive
        // before the fragment has resumed, since onResume runs the same check itself.
        if (isVisibleToUser && isResumed()) {
            refreshIfChanged();
        }
    }

    private void refreshIfChanged() {
        // A resume or visibility hint can come before the view exists, when the header views are
        // still null.
        if (getView() == null) {
            return;
        }
        // Reloads in three cases: never loaded, another screen set needRefresh, or the login state
        // differs from the last load (e.g. shownLogin is false and the user has since logged in).
        // needRefresh is cleared first, so one change causes one reload.
        if (shownLogin == null || needRefresh || shownLogin != isLoggedIn()) {
            needRefresh = false;
            getDataFromServer();
        }
    }

    @Override
    protected void getDataFromServer() {
        // Recorded before the request starts, so while it is still pending a refreshIfChanged call
        // with the same login state does not start another.
        shownLogin = isLoggedIn();
        // When logged out, no request is sent and the header is reset to placeholders.
        if (!shownLogin) {
            showUser(null);
            return;
        }
        // The fragment is passed as the lifecycle provider, so RxHelper binds the request to it;
        // false keeps the loading dialog hidden.
        RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().getMyMessage(AppPrefs.getInstance().getUserId()), this)
                .subscribe(new HttpObserver<PersonInfoParser>(activity, false) {
                    @Override
                    public void onHandleSuccess(PersonInfoParser parser) {
                        // Saved to AppPrefs before display, so later reads in this class use the
                        // fresh values: the name when the info block is missing, and the phone and
                        // pay-password state in widgetClick.
                        saveUser(parser);
                        showUser(parser);
                    }
                });
    }

    /**
     * Copies the response into AppPrefs. The per-user fields are written only when the user_info
     * block is present, so a response without it keeps the previously stored name, head, balance
     * and so on.
     */
    private void saveUser(PersonInfoParser parser) {
        AppPrefs prefs = AppPrefs.getInstance();
        AppPrefs.saveUserInfo(parser);
        AppPrefs.saveConsumerPhone(parser.getTel());
        prefs.savePassWordState(parser.getPassword_setted());
        prefs.savePayPassWordState(parser.getPay_pwd_setted());
        PersonInfoParser.UserInfoBean info = parser.getUser_info();
        if (info != null) {
            prefs.saveUserName(info.getUsername());
            prefs.saveHead(info.getHead_img());
            prefs.saveMoney(info.getMoney());
            prefs.saveIntegral(info.getIntegral());
            prefs.savePhone(info.getMobile());
            prefs.saveGender(info.getSex());
            prefs.saveBirth(info.getBirthday());
            prefs.setAuthCount(info.getAuth_count());
        }
    }

    /**
     * Fills the header from parser, or from placeholders when parser or its user_info is null; a
     * logged-in user without that block still sees the stored name.
     */
    private void showUser(PersonInfoParser parser) {
        userInfo = parser;
        PersonInfoParser.UserInfoBean info = parser == null ? null : parser.getUser_info();
        if (info == null) {
            headImg.setImageResource(R.drawable.ic_default_head);
            userNameTv.setText(isLoggedIn() ? AppPrefs.getInstance().getUserName() : "登录/注册");
            gradeTv.setText("");
            integralTv.setText("积分 0");
            moneyTv.setText("余额 0.00");
            couponCountTv.setText("优惠券 0");
        } else {
            ImageLoader2.glideHead(activity, info.getHead_img(), headImg);
            userNameTv.setText(info.getUsername());
            gradeTv.setText(TextUtils.isEmpty(info.getGrade()) ? "" : info.getGrade());
            // Empty points or balance strings show as 0 and 0.00 instead of a bare label.
            integralTv.setText("积分 " + (TextUtils.isEmpty(info.getIntegral()) ? "0" : info.getIntegral()));
            moneyTv.setText("余额 " + (TextUtils.isEmpty(info.getMoney()) ? "0.00" : info.getMoney()));
            couponCountTv.setText("优惠券 " + info.getCoupon_count());
        }
        // The badge is hidden at 0, and its text is capped: 7 shows "7" and 150 shows "99+". The
        // uncapped count is also passed to the host activity when it is MainActivity.
        int message = parser == null ? 0 : parser.getMessage();
        messageCountTv.setVisibility(message > 0 ? View.VISIBLE : View.GONE);
        messageCountTv.setText(message > 99 ? "99+" : String.valueOf(message));
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).refreshMessageCount(message);
        }
    }

    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        // Settings is the only entry reachable without logging in; it still uses REQUEST_REFRESH,
        // so returning from it runs refreshIfChanged, which picks up a changed login state.
        if (id == R.id.settingTv) {
            startActivityForResult(new Intent(activity, SettingActivity.class), REQUEST_REFRESH);
            return;
        }
        // Every other entry stops here unless checkLoginOrRedirect returns true.
        if (!checkLoginOrRedirect()) {
            return;
        }
        Intent intent = null;
        switch (id) {
            case R.id.headLayout:
                // With no loaded data there is nothing to edit, so a tap on the header retries the
                // load instead of opening the editor.
                if (userInfo == null) {
                    getDataFromServer();
                    return;
                }
                intent = new Intent(activity, PersonDetailEditActivity.class);
                intent.putExtra("bean", userInfo);
                break;
            case R.id.messageTv:
                intent = new Intent(activity, MessageTypeListActivity.class);
                break;
            case R.id.orderTv:
                intent = new Intent(activity, OrderActivity.class);
                break;
            case R.id.balanceTv:
                intent = new Intent(activity, BalanceActivity.class);
                break;
            case R.id.couponTv:
                intent = new Intent(activity, MyCouponListActivity.class);
                break;
            case R.id.vipTv:
                intent = new Intent(activity, VipCenterActivity.class);
                break;
            case R.id.earnIntegralTv:
                intent = new Intent(activity, EarnIntegralActivity.class);
                break;
            case R.id.integralStoreTv:
                intent = new Intent(activity, IntegralStoreActivity.class);
                break;
            case R.id.collectTv:
                intent = new Intent(activity, MyCollectListActivity.class);
                break;
            case R.id.commentTv:
                intent = new Intent(activity, MyCommentActivity.class);
                break;
            case R.id.travelsTv:
                intent = new Intent(activity, TravelsFootPrintActivity.class);
                break;
            case R.id.accessLogTv:
                intent = new Intent(activity, AccessLogActivity.class);
                break;
            case R.id.contactTv:
                intent = new Intent(activity, ContactEditActivity.class);
                break;
            case R.id.withdrawDetailTv:
                intent = new Intent(activity, WithdrawDetailActivity.class);
                break;
            case R.id.bindPhoneTv:
                intent = new Intent(activity, EditBindPhoneActivity.class);
                // isChange is true when a phone number is already stored.
                intent.putExtra("isChange", !TextUtils.isEmpty(AppPrefs.getInstance().getPhone()));
                break;
            case R.id.passwordTv:
                intent = new Intent(activity, EditPasswordActivity.class);
                break;
            case R.id.payPasswordTv:
                // Pay-password flow: with no stored phone, the bind-phone screen opens with
                // isBalance set; with state 1, the change screen opens; any other state opens
                // ForgetPayPwdActivity.
                if (TextUtils.isEmpty(AppPrefs.getInstance().getPhone())) {
                    intent = new Intent(activity, EditBindPhoneActivity.class);
                    intent.putExtra("isBalance", true);
                } else if (AppPrefs.getInstance().getPayPassWordState() == 1) {
                    intent = new Intent(activity, EditPayPassWordActivity.class);
                } else {
                    intent = new Intent(activity, ForgetPayPwdActivity.class);
                }
                break;
            case R.id.authBindTv:
                intent = new Intent(activity, AuthBindActivity.class);
                break;
            case R.id.feedbackTv:
                intent = new Intent(activity, SpitslotActivity.class);
                break;
        }
        // intent is still null only for an id with no case here.
        if (intent != null) {
            startActivityForResult(intent, REQUEST_REFRESH);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a screen launched here marks the page stale, and refreshIfChanged then
        // reloads it when the fragment resumes.
        if (requestCode == REQUEST_REFRESH) {
            needRefresh = true;
        }
    }
}
