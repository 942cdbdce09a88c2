/*
 * Checks a six-digit payment password before either spending account balance or withdrawing cash,
 * with the mode chosen by the intent's isBalance extra. The password keyboard reports each length
 * change, and at six digits getDataFromServer sends the password for checking. A correct password
 * either returns RESULT_OK to the caller or chains into withdraw(), which sends the same password
 * with the withdrawal details. Wrong answers update remainingTimes and lockMinutes from the
 * server, and a completed forgot-password flow resets the local count to three.
 */
package com.bramelor.tourism.feature.person;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.my.ForgetPayPwdActivity;
import com.bramelor.tourism.activity.my.WithdrawSuccessActivity;
import com.bramelor.tourism.bean.WithdrawBean;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.util.ToastUtils;
import com.bramelor.tourism.widget.PasswordKeyBoardView;
import com.bramelor.tourism.widget.PasswordShowView;

/**
 * 类描述：验证支付密码
 */
public class PayVerifyActivity extends BaseToolbarActivity implements View.OnClickListener {

    private PasswordShowView passwordShowView;
    private PasswordKeyBoardView passwordKeyBoardView;
    private TextView tvName;
    private TextView tvForgetPayPwd;
    private TextView tvTitle;
    /**
     * Overwritten from the server's have_times after each wrong password; at 0, further keypresses
     * only show the lockout toast.
     */
    private int remainingTimes = 3;//剩余可尝试次数，默认3次
    /**
     * Read once in initData; true means verify and return, false means verify and then withdraw
     * using withdrawBean.
     */
    private boolean isBalance;
    private WithdrawBean withdrawBean;
    /**
     * Lockout length from the server's have_mins; it stays 0 until the first wrong-password reply.
     */
    private int lockMinutes;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_pay_verify);
    }

    @Override
    protected void initView() {
        super.initView();
        // tvTitle below shows the amount while the shared toolbar is hidden.
        hidenToolbar();
        tvTitle = (TextView) findViewById(R.id.title_tv);
        tvName = (TextView) findViewById(R.id.name);
        passwordShowView = (PasswordShowView) findViewById(R.id.password_view);
        tvForgetPayPwd = (TextView) findViewById(R.id.forget_pay_pwd);
        tvForgetPayPwd.setOnClickListener(this);
        passwordKeyBoardView = (PasswordKeyBoardView) findViewById(R.id.password_keyboard_view);
    }

    @Override
    protected void initData() {
        isBalance = getIntent().getBooleanExtra("isBalance", false);
        double money = getIntent().getDoubleExtra("money", 0.0d);
        if (isBalance) {
            // The prefix "使用余额  ¥" is six characters long, so 6 is the offset of the ¥ sign just
            // before the formatted amount.
            SpannableString colorString = StringUtils.getColorString("使用余额  ¥" + StringUtils.fomatMoneyZero("" + money), 6, getResources().getColor(R.color.red));
            tvTitle.setText(colorString);
        } else {
            // Withdraw mode reads a WithdrawBean from the "bean" extra; its getMoney() is used
            // again later to reduce the cached balance.
            withdrawBean = getIntent().getParcelableExtra("bean");
            SpannableString colorString = StringUtils.getColorString("提现金额  ¥" + StringUtils.fomatMoneyZero("" + withdrawBean.getMoney()), 6, getResources().getColor(R.color.red));
            tvTitle.setText(colorString);
        }
        passwordKeyBoardView.setOnPassLengthChangeLisener(new PasswordKeyBoardView.OnPassLengthChangeListener() {
            @Override
            public void onPassLengthChangeed(PasswordKeyBoardView keyBoardView, int currCount) {
                // While locked, typed digits are not mirrored and no request is sent.
                if (remainingTimes == 0) {
                    ToastUtils.showCenterTost("支付密码错误次数已达上限,请" + lockMinutes + "分钟后再试");
                } else {
                    passwordShowView.setCurrCount(currCount);
                    // Six is the full password length, so reaching it sends one verification
                    // request.
                    if (currCount == 6) {
                        getDataFromServer();
                    }
                }
            }
        });

    }

    @Override
    protected String getToolbarTitle() {
        return "支付验证";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.forget_pay_pwd) {
            Intent intent = new Intent(PayVerifyActivity.this, ForgetPayPwdActivity.class);
            intent.putExtra("data", "flag");
            // Request code 101 is matched in onActivityResult to reset the attempt counter.
            startActivityForResult(intent, 101);
        }
    }

    @Override
    public void getDataFromServer() {
        // The keyboard still holds the password after this call, and withdraw() reads it again, so
        // it must not be cleared between a successful check and the withdrawal.
        RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().checkPayPwd(passwordKeyBoardView.getContent().toString())).subscribe(new HttpObserver<JSONObject>(this) {

            @Override
            public void onHandleSuccess(JSONObject object) {
                ToastUtils.showCenterTost("验证成功");
                if (isBalance) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    withdraw();
                }
            }

            @Override
            public void onNext(BaseResult<JSONObject> response) {
                try {
                    if (response.getStatus() == 1) {
                        onHandleSuccess(response.getData());
                    } else if (response.getStatus() == -1) {
                        // Example: have_times 2 shows "还可以尝试2次"; have_times 0 shows the lockout
                        // toast, and the keyboard listener then blocks input.
                        remainingTimes = response.getData().getInteger("have_times");
                        lockMinutes = response.getData().getInteger("have_mins");
                        if (remainingTimes == 0) {
                            ToastUtils.showCenterTost("支付密码错误次数已达上限,请" + lockMinutes + "分钟后再试");
                        } else {
                            ToastUtils.showCenterTost("支付密码错误，还可以尝试" + remainingTimes + "次");
                        }
                        // Both the dots and the keyboard buffer are reset, so the next six digits
                        // form a new attempt.
                        passwordShowView.setCurrCount(0);
                        passwordKeyBoardView.clear();
                    } else {
                        onError(new ApiException(response.getStatus(), response.getMsg()));
                    }
                } catch (Exception e) {
                    // Any exception here, such as a missing key in data, is only printed and the
                    // screen stays as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    private void withdraw() {
        RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().withdrawCash(passwordKeyBoardView.getContent().toString(), "" + withdrawBean.getMoney(), withdrawBean.getName(), withdrawBean.getAccount()), this).subscribe(new HttpObserver<JSONObject>(context) {
            @Override
            public void onHandleSuccess(JSONObject object) {
                try {
                    if (object != null) {
                        // cash_days is passed on as the "days" extra of WithdrawSuccessActivity.
                        String days = object.getString("cash_days");
                        double myMoney = Double.parseDouble(AppPrefs.getUserInfo().getUser_info().getMoney());
                        // The cached balance is reduced locally: a stored "100.0" and a withdrawal
                        // of 30.0 save "70.0".
                        AppPrefs.getInstance().saveMoney((myMoney - withdrawBean.getMoney()) + "");
                        Intent intent=new Intent(context, WithdrawSuccessActivity.class);
                        intent.putExtra("days",days);
                        startActivity(intent);
                        finish();
                    } else {
                        // A null data object still counts as success and only returns RESULT_OK to
                        // the caller.
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed forgot-password flow restores three local attempts; nothing is sent to
        // the server here.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            remainingTimes = 3;
        }
    }
}
