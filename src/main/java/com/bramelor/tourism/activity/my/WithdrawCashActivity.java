/*
 * Withdrawal screen: shows the balance, fills the payout account from the server, checks the
 * inputs and passes a WithdrawBean to PayVerifyActivity. initData calls getDataFromServer, whose
 * response replaces the cached balance and sets amount, the value submit sends. submit starts
 * PayVerifyActivity with request code 0, and a RESULT_OK return closes this screen.
 * dispatchTouchEvent hides the soft keyboard when a touch starts outside the focused text field.
 */
package com.bramelor.tourism.activity.my;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.WithdrawBean;
import com.bramelor.tourism.feature.person.PayVerifyActivity;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.widget.MyLoginAnimEditText;

public class WithdrawCashActivity extends BaseToolbarActivity {
    private TextView moneyTv;
    private TextView commitView;
    public MyLoginAnimEditText accountNoEdit;
    public MyLoginAnimEditText accountNameEdit;
    private WithdrawBean withdrawBean;
    /**
     * The full balance string from the server. It stays "0" until the response arrives, so an
     * early submit stops at the must-be-positive check.
     */
    private String amount = "0";

    @Override
    protected void initView() {
        super.initView();
        speedyJump = false;
        moneyTv = (TextView) findViewById(R.id.tv_1);
        commitView = (TextView) findViewById(R.id.commit);
        accountNoEdit = (MyLoginAnimEditText) findViewById(R.id.account_no);
        accountNameEdit = (MyLoginAnimEditText) findViewById(R.id.account_name);

        // Shows the cached balance until getDataFromServer overwrites it.
        moneyTv.setText(AppPrefs.getUserInfo().getUser_info().getMoney());
        commitView.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        getDataFromServer();
    }

    @Override
    public void getDataFromServer() {
        RxHelper.getObservable(ApiClient.getApiService().getBalanceDefaultAccount(),this)
        .subscribe(new HttpObserver<JSONObject>(this){
            @Override
            public void onHandleSuccess(JSONObject t) {
                // A missing or malformed field is printed and skipped. Fields set before the
                // failure keep their new values.
                try {
                    amount = t.getString("money");
                    moneyTv.setText(amount);
                    accountNameEdit.setEditText(t.getString("cash_name"));
                    accountNoEdit.setEditText(t.getString("cash_account"));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_withdrawcash);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.commit:
                submit();
                break;
        }
    }

    private void submit() {
        String money = amount;
        String name = accountNameEdit.getText();
        String account = accountNoEdit.getText();

        // Checks run in this order: name, account, amount. Each stops at its first failure with a
        // toast, and the two field checks also mark their field as in error.
        if(TextUtils.isEmpty(name)){
            showToast("请输入支付宝姓名");
            accountNameEdit.error();
            return;
        }
        if(TextUtils.isEmpty(account)){
            showToast("请输入支付宝账号");
            accountNoEdit.error();
            return;
        }

        // Example: a money of "3.5" parses to 3.5, passes the positive check and fails the 5
        // minimum; "12" passes both.
        double amount = Double.parseDouble(money);
        if(amount<=0){
            showToast("提现金额必须大于0");
            return;
        }
        if(amount<5){
            showToast("提现金额不低于5元");
            return;
        }

        // The bean is created once and reused, with each field overwritten on every submit.
        if(withdrawBean ==null){
            withdrawBean = new WithdrawBean();
        }

        withdrawBean.setAccount(account);
        withdrawBean.setName(name);
        withdrawBean.setMoney(amount);


        Intent intent = new Intent(this,PayVerifyActivity.class);
        intent.putExtra("bean",withdrawBean);
        // Request code 0 links this launch to the check in onActivityResult.
        startActivityForResult(intent,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return closes the screen. Any other result returns here with the inputs
        // kept.
        if(requestCode == 0 && resultCode == RESULT_OK){
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a down press, the keyboard is hidden if the touch is outside the focused EditText,
        // and normal dispatch follows. Other events go to the window and fall back to onTouchEvent
        // if unhandled.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public  boolean isShouldHideInput(View v, MotionEvent event) {
        // Bounds come from the view's window position and size. Example: left 100, top 200, width
        // 300 and height 50 give right 400 and bottom 250. A touch at (50, 220) has x not above
        // left, so the result is true and the keyboard hides. Points on the edges count as
        // outside.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    @Override
    protected String getToolbarTitle() {
        return "提现";
    }
}
