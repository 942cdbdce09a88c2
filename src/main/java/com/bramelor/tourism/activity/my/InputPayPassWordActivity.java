/*
 * Collects the pay password for a withdrawal whose amount, real name and account arrive in the
 * parcelable "bean" extra, and sends all four to the withdrawCash API when submit is tapped. On
 * success it sets RESULT_OK, lowers the locally saved balance by the withdrawn amount, opens
 * WithdrawSuccessActivity and finishes. The forgot-password link opens ForgetPayPwdActivity with a
 * "data" extra of "flag".
 */
package com.bramelor.tourism.activity.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.WithdrawBean;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.widget.MyLoginAnimEditText;

public class InputPayPassWordActivity extends BaseToolbarActivity {

    /**
     * Password input; submitWithdraw checks its text for emptiness before any request is sent.
     */
    private MyLoginAnimEditText inputPwd;

    /**
     * Withdrawal details from the "bean" extra; submitWithdraw reads money, name and account from
     * it, and the success handler subtracts its money from the saved balance.
     */
    private WithdrawBean withdrawBean;

    @Override
    protected void initView() {
        super.initView();
        inputPwd = (MyLoginAnimEditText) findViewById(R.id.input_pay_pwd);
        findViewById(R.id.forgetPayPwd).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void getDataFromServer() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.forgetPayPwd:
                Intent intent = new Intent(this, ForgetPayPwdActivity.class);
                intent.putExtra("data", "flag");
                startActivity(intent);
                break;
            case R.id.submit:
                submitWithdraw();
                break;
        }
    }

    @Override
    protected void initData() {
        // Read once here; submitWithdraw dereferences it, so the launching screen has to supply
        // the "bean" extra.
        withdrawBean = getIntent().getParcelableExtra("bean");
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter: the single request is made directly through ApiClient in submitWithdraw.
        return null;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_input_pay_password);
    }

    //***** 自定义工具方法*******************************************************************

    /**
     * 点击了提现
     */
    private void submitWithdraw() {
        String pwd = inputPwd.getText();
        // An empty password shows the errorPayPwd toast and returns before any network call.
        if (TextUtils.isEmpty(pwd)) {
            showToast(getString(R.string.errorPayPwd));
            return;
        }

        // The amount is turned into text by concatenation, so a value of 100.5 is sent as "100.5".
        String money = withdrawBean.getMoney() + "";
        String realname = withdrawBean.getName();
        String account = withdrawBean.getAccount();

        RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().withdrawCash(pwd, money, realname, account), this)
                .subscribe(new HttpObserver<JSONObject>(activity) {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        // The result is set before the balance update, so the caller still gets
                        // RESULT_OK if that update throws.
                        setResult(RESULT_OK);
                        try {
                            // 更新本地保存的余额
                            String moneyNum = AppPrefs.getUserInfo().getUser_info().getMoney();
                            // A missing or non-numeric stored balance throws here; the catch skips
                            // the local update, and the success screen still opens.
                            double money = Double.parseDouble(moneyNum);
                            money -= withdrawBean.getMoney();
                            // Example: a stored balance of "500" and a withdrawal of 120 save
                            // "380.0", because a double concatenated with an empty string keeps
                            // its decimal part.
                            AppPrefs.getInstance().saveMoney(money + "");
                        } catch (Exception e) {
                        }
                        Intent intent = new Intent(InputPayPassWordActivity.this, WithdrawSuccessActivity.class);
                        startActivity(intent);
                        // Finishing removes this screen, so Back from the success screen does not
                        // return to the password entry.
                        finish();
                    }
                });
    }

    @Override
    protected String getToolbarTitle() {
        return "提现";
    }

}
