/*
 * Confirmation shown after a withdrawal, with the payout delay taken from the "days" extra and two
 * buttons. The home button sends the "finish" and "home" broadcasts through BroadcastManager, in
 * that order. The balance button opens BalanceActivity and closes this screen.
 */
package com.bramelor.tourism.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.brodcast.BroadcastManager;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;

public class WithdrawSuccessActivity extends BaseToolbarActivity {
    private TextView backMyBalanceView;
    private TextView backHomeView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_withdraw_success);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        super.initView();
        TextView msgView = (TextView) findViewById(R.id.msg_tv);
        backHomeView = (TextView) findViewById(R.id.backHome);
        backMyBalanceView = (TextView) findViewById(R.id.backMyBalance);


        backMyBalanceView.setOnClickListener(this);
        backHomeView.setOnClickListener(this);
        // The delay text comes from the caller's "days" string extra, placed inside the fixed
        // sentence.
        msgView.setText("我们将于"+getIntent().getStringExtra("days")+"个工作日内将提现款转入您的支付宝账户");
    }

    @Override
    public void getDataFromServer() {

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backHome:
                // Unlike the balance button, this path makes no finish call of its own.
                BroadcastManager.getInstance(this).sendBroadcast("finish");
                BroadcastManager.getInstance(this).sendBroadcast("home");
                break;
            case R.id.backMyBalance:
                Intent intent = new Intent(activity, BalanceActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected String getToolbarTitle() {
        return "提现";
    }
}
