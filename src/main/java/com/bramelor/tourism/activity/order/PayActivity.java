/*
 * Lets the user pay one order. It loads the order by the intent's id and shows its amount, the
 * user's balance and a payment countdown. The user can deduct balance and pick the "alipay" or
 * "wxpay" channel; using balance may first require setting a payment password or passing a
 * verification screen, whose results return through onActivityResult into applyBalance. Confirming
 * asks the server for payment parameters. If balance covers everything the flow finishes at once;
 * otherwise a payment helper takes over and the order is reloaded. Results from the helper
 * callback or the "success"/"fail" broadcasts all go through messageHandler, which opens the
 * result screen or shows a toast.
 */
package com.bramelor.tourism.activity.order;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.pay.AliPayHelper;
import com.bramelor.tourism.activity.my.EditBindPhoneActivity;
import com.bramelor.tourism.activity.my.ForgetPayPwdActivity;
import com.bramelor.tourism.bean.OrderBean;
import com.bramelor.tourism.feature.order.OrderResultActivity;
import com.bramelor.tourism.feature.person.PayVerifyActivity;
import com.bramelor.tourism.home.fragment.MyFragment;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.util.AppUtils;
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.view.MessageDialog;
import com.bramelor.tourism.widget.EmptyView;
import com.bramelor.tourism.wxapi.WxPayHelper;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

/**
 * 支付
 */
public class PayActivity extends BaseToolbarActivity implements View.OnClickListener, EmptyView.EmptyRefreshListener {
    private EmptyView emptyView;
    private RelativeLayout needMoneyLayout;
    private View contentLayout;
    private View balancePayLayout;
    private TextView commitButton, orderNameText, orderTimeText, orderMoneyText;
    private AliPayHelper aliPayHelper;
    private WxPayHelper wxPayHelper;
    private PayResultReceiver payResultReceiver;
    private PayCountDownTimer payCountDown;

    /**
     * Order id read from the "id" extra in initLayout and sent with every order and payment
     * request.
     */
    private String orderId;
    /**
     * Full order amount formatted on load; it is what the result screen receives as "payMoney",
     * even when balance paid part of it.
     */
    private String formattedMoney;
    /**
     * Holds only "alipay" or "wxpay". The default alone does not allow checkout, because commit
     * also needs payMethodChosen or balanceCoversAll.
     */
    private String payType = "alipay";

    private ImageView wxpayIcon, alipayIcon;
    private View alipayLayout, wxpayLayout;
    private TextView balanceNameText, balanceText, needMoneyText;
    private CheckBox balanceCheckBox;

    /**
     * userBalance is the balance shown in the balance row; balanceDeduction is the amount sent to
     * the server as the balance part of the payment, 0 when balance is not applied.
     */
    private double userBalance, balanceDeduction;
    /**
     * Filled from the loaded order; when yuyouFlag is 1 on a repeat payment, yuyouMoney replaces
     * userBalance and is taken off the amount due.
     */
    private double yuyouMoney;
    private int yuyouFlag;
    private boolean isFirstPay;//首次下单
    private boolean canUseBalance;

    /**
     * From the "isUpData" extra (default true); when set, leaving the screen broadcasts
     * "REFRESH_ORDER".
     */
    private boolean refreshOrderOnExit;
    private MessageDialog cancelPayDialog;
    /**
     * Request code for PayVerifyActivity; code 0 is used for the bind-phone and forgot-password
     * screens.
     */
    private final int payVerifyRequestCode = 1001;

    /**
     * Set when loading fails or the countdown expires; together with a live connection it lets
     * back skip the confirm dialog.
     */
    private boolean loadFailed = false;//加载失败或已超时

    /**
     * Cleared after one successful verification, so later balance toggles apply balance without
     * reopening the verify screen.
     */
    private boolean verifyPayPwdRequired = true;
    private MessageDialog payPwdDialog;
    private OrderBean orderBean;

    /**
     * True only when balance is applied and is at least the order amount; then commit pays without
     * a channel.
     */
    private boolean balanceCoversAll = false;
    private int payState = 0;
    private boolean payMethodChosen = false;

    @Override
    protected void initView() {
        super.initView();
        speedyJump = false;
        setBackListener(this::onBackClick);

        commitButton = findViewById(R.id.commit);
        // Stays disabled until the order loads, because the click handlers read orderBean.
        commitButton.setEnabled(false);
        commitButton.setOnClickListener(this);
        balanceNameText = findViewById(R.id.balance_name);
        orderNameText = findViewById(R.id.order_name);
        orderTimeText = findViewById(R.id.orderTime);
        balanceText = findViewById(R.id.balance);
        orderMoneyText = findViewById(R.id.orderMoney);
        needMoneyText = findViewById(R.id.need_money);
        balanceCheckBox = findViewById(R.id.balance_cbx);
        needMoneyLayout = findViewById(R.id.need_layout);
        balancePayLayout = findViewById(R.id.balance_pay_layout);
        balancePayLayout.setOnClickListener(this);
        needMoneyLayout.setOnClickListener(this);

        wxpayIcon = findViewById(R.id.wxpay_iv);
        alipayIcon = findViewById(R.id.alipay_iv);
        alipayLayout = findViewById(R.id.alipay);
        wxpayLayout = findViewById(R.id.wxpay);
        alipayLayout.setOnClickListener(this);
        wxpayLayout.setOnClickListener(this);

        emptyView = findViewById(R.id.empty);
        emptyView.setListener(this);
        emptyView.setOverTimeBtnListener(this::onOverTimeClick);
        contentLayout = findViewById(R.id.layout);

        requestPhonePermission();
        initPasswordDialog();
    }

    private void onBackClick(View view) {
        exitPayConfirm();
    }

    private void onOverTimeClick(View view) {
        sendBroadcast(new Intent("finish"));
    }

    /**
     * Dialog shown when balance is tapped but no payment password is set. Confirm opens the
     * bind-phone screen if no phone is stored, otherwise the forgot-password screen; both use
     * request code 0, so a RESULT_OK return applies balance.
     */
    private void initPasswordDialog() {
        payPwdDialog = new MessageDialog(this, new MessageDialog.ClickListener() {
            @Override
            public void onCancel() {
                payPwdDialog.close();
            }

            @Override
            public void onConfirm() {
                payPwdDialog.close();
                if (TextUtils.isEmpty(AppPrefs.getInstance().getPhone())) {
                    Intent intent = new Intent(context, EditBindPhoneActivity.class);
                    intent.putExtra("isBalance", true);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(context, ForgetPayPwdActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    private void requestPhonePermission() {
        new RxPermissions(activity)
                .request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(granted -> {
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payHandler != null && payRunnable != null) {
            payHandler.removeCallbacks(payRunnable);
        }
        cancelCountDown();
        // Pairs with the registerReceiver call in initLayout.
        unregisterReceiver(payResultReceiver);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_pay);
        orderId = getIntent().getStringExtra("id");
        // canUseBalance below is read from the "noBalance" extra with default true; only the
        // first-pay branch of the load uses it.
        refreshOrderOnExit = getIntent().getBooleanExtra("isUpData", true);
        isFirstPay = getIntent().getBooleanExtra("isFirst", false);
        canUseBalance = getIntent().getBooleanExtra("noBalance", true);

        wxPayHelper = new WxPayHelper(this);
        payResultReceiver = new PayResultReceiver();
        IntentFilter mfilter = new IntentFilter();
        mfilter.addAction("fail");
        mfilter.addAction("success");
        // Only "fail" and "success" actions reach PayResultReceiver; both are forwarded to
        // messageHandler.
        registerReceiver(payResultReceiver, mfilter);
        aliPayHelper = new AliPayHelper(this, new AliPayHelper.PayCallback() {
            @Override
            public void onPaySuccess() {
                // Routes success through messageHandler (what 288) so the countdown is cancelled
                // before the result screen opens.
                messageHandler.sendEmptyMessage(288);
            }

            @Override
            public void onPayFail(String errorMsg) {
                showPayError(errorMsg);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPayConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles both the toolbar back and the hardware back key. Any refresh broadcast is sent
     * before the dialog, so it goes out whether or not the user leaves.
     */
    private void exitPayConfirm() {
        if (refreshOrderOnExit) {
            sendBroadcast(new Intent("REFRESH_ORDER"));
        }
        // Built once and reused; the cancel button ("放弃支付") finishes the activity, and the confirm
        // callback does nothing.
        if (cancelPayDialog == null) {
            cancelPayDialog = new MessageDialog(activity, new MessageDialog.ClickListener() {
                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onConfirm() {

                }
            });
            cancelPayDialog.setType(2);
            cancelPayDialog.setTitle("温馨提示");
            cancelPayDialog.setOkStr("继续支付");
            cancelPayDialog.setCancelStr("放弃支付");
        }

        // After a failed load or timeout with the network up, there is nothing left to pay, so the
        // screen closes without asking.
        if (AppUtils.isConnected() && loadFailed) {//处理网络错误情况下返回不做提示
            finish();
        } else {
            cancelPayDialog.show("是否取消本次支付");
        }
    }

    @Override
    protected void initData() {
        getDataFromServer();
    }

    @Override
    public void getDataFromServer() {
        // Also called again after a channel payment starts and from the empty view's refresh, so
        // every visible field and the countdown are rewritten here.
        RxHelper.getObservable(ApiClient.getApiService().getPayOrder(orderId))
                .subscribe(new HttpObserver<JSONObject>(activity) {
                    @Override
                    public void onHandleSuccess(JSONObject jsonObject) {
                        emptyView.setVisibility(View.GONE);
                        // The first successful load unlocks commit; errors hide the button
                        // instead.
                        commitButton.setEnabled(true);
                        JSONObject jb = jsonObject.getJSONObject("order");
                        orderBean = JSON.toJavaObject(jb,OrderBean.class);
                        orderNameText.setText(orderBean.getGoods_name());
                        // Example: an amount of 100 is formatted once and shown on the button, the
                        // order amount and the amount due.
                        String money = StringUtils.fomatMoneyZero("" + orderBean.getAct_pay_money());
                        formattedMoney = money;
                        commitButton.setText("确认支付　¥" + money);
                        orderMoneyText.setText("¥" + money);
                        needMoneyText.setText("¥" + money);
                        userBalance = orderBean.getUser_money();
                        balanceText.setText("¥" + StringUtils.fomatMoneyZero("" + userBalance));
                        yuyouFlag = orderBean.getIs_yuyou_money();
                        yuyouMoney = orderBean.getYuyou_money();
                        // On a first payment the balance row stays usable unless the "noBalance"
                        // extra was false or the balance is exactly 0; then it shows the
                        // unselected icon and ignores taps.
                        if (isFirstPay) {
                            balanceNameText.setText("可用余额");
                            if (!canUseBalance || userBalance == 0) {
                                balanceCheckBox.setButtonDrawable(null);
                                balanceCheckBox.setButtonDrawable(getResources().getDrawable(R.mipmap.icon_pay_unselect));
                                balancePayLayout.setClickable(false);
                            }
                        } else {
                            // Repeat payment with balance already used (flag 1): the label
                            // changes, the used amount replaces the balance, and the due amount is
                            // the order amount minus it. Example: 100 − 30 shows "¥70.0" as a raw
                            // double.
                            if (yuyouFlag == 1) {
                                balanceNameText.setText("已使用余额");
                                userBalance = yuyouMoney;
                                balanceDeduction = 0;
                                balanceCheckBox.setButtonDrawable(getResources().getDrawable(R.mipmap.icon_pay_select));
                                double lastDeduction = new BigDecimal(orderBean.getAct_pay_money()).subtract(BigDecimal.valueOf(yuyouMoney)).doubleValue();
                                needMoneyText.setText("¥" + lastDeduction);
                                balanceText.setText("¥" + StringUtils.fomatMoneyZero("" + yuyouMoney));
                                commitButton.setText("确认支付　¥" + lastDeduction);
                            } else {
                                balanceCheckBox.setButtonDrawable(getResources().getDrawable(R.mipmap.icon_pay_unselect));
                            }
                            // On any repeat payment the balance choice is locked.
                            balancePayLayout.setClickable(false);
                        }
                        // free_pay_time is in seconds; 900 becomes 900000 ms for the countdown.
                        startCountDown(orderBean.getFree_pay_time() * 1000);
                    }

                    @Override
                    public void onHandleError(ApiException e) {
                        // Both error branches set this, so back can close without the dialog while
                        // connected.
                        loadFailed = true;
                        // Code -3 shows empty type 2 and also asks other screens to refresh
                        // orders; any other code shows type 16. Both hide the content and the
                        // commit button.
                        if(e.getErrorCode() != -3){
                            emptyView.setEmptyType(16);
                            emptyView.setVisibility(View.VISIBLE);
                            commitButton.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.GONE);
                        }else {
                            emptyView.setEmptyType(2);
                            emptyView.setVisibility(View.VISIBLE);
                            sendBroadcast(new Intent("REFRESH_ORDER"));
                            commitButton.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alipay:
                // Picking a channel enables commit when balance does not cover the whole amount.
                payMethodChosen = true;
                payType = "alipay";
                alipayIcon.setImageResource(R.mipmap.select);
                wxpayIcon.setImageResource(R.mipmap.unselect);
                break;
            case R.id.wxpay:
                payMethodChosen = true;
                payType = "wxpay";
                wxpayIcon.setImageResource(R.mipmap.select);
                alipayIcon.setImageResource(R.mipmap.unselect);
                break;
            case R.id.balance_pay_layout:
                // A second tap removes balance: the due amount returns to the full order amount
                // and the deduction resets to 0.
                if (balanceCheckBox.isChecked()) {
                    balanceCheckBox.setChecked(false);
                    String money = StringUtils.fomatMoneyZero(orderBean.getAct_pay_money());
                    needMoneyText.setText("¥" + money);
                    balanceCoversAll = false;
                    balanceDeduction = 0;
                    commitButton.setText("确认支付　¥" + money);
                } else {
                    // Balance can only be applied once the stored password state is 1; otherwise
                    // the set-password dialog is shown.
                    if (AppPrefs.getInstance().getPayPassWordState() != 1) {
                        payPwdDialog.setCancelStr("取消");
                        payPwdDialog.setOkStr("立即设置");
                        payPwdDialog.setType(2);
                        payPwdDialog.show("\n使用余额需要先设置支付密码\n");
                    } else {
                        // The verify screen receives the amount balance would pay, the smaller of
                        // order amount and balance. Example: order 100, balance 30 sends 30.0;
                        // balance 150 sends 100.0.
                        if (verifyPayPwdRequired) {
                            double payMoney;
                            if (Double.parseDouble(orderBean.getAct_pay_money()) <= userBalance) {
                                payMoney = Double.parseDouble(orderBean.getAct_pay_money());
                            } else {
                                payMoney = userBalance;
                            }
                            Intent intent = new Intent(activity, PayVerifyActivity.class);
                            intent.putExtra("isBalance", true);
                            intent.putExtra("money", payMoney);
                            startActivityForResult(intent, payVerifyRequestCode);
                        } else {
                            // Already verified in this session, so balance is applied directly.
                            applyBalance();
                        }
                    }
                }
                break;
            case R.id.commit:
                // With balance covering everything, no channel is needed; otherwise a channel must
                // have been picked first.
                if (balanceCoversAll) {
                    requestPayment();
                } else if (payMethodChosen) {
                    requestPayment();
                } else {
                    showToast("请选择支付方式!");
                }
                break;
        }
    }

    /**
     * Marks balance as used and splits the payment. Example: order 100 with balance 150 gives
     * deduction 100, due 0, and disables both channel rows; with balance 30 it gives deduction 30
     * and due 70.0.
     */
    private void applyBalance() {
        balanceCheckBox.setChecked(true);
        if (Double.parseDouble(orderBean.getAct_pay_money()) <= userBalance) {
            balanceCoversAll = true;
            needMoneyText.setText("¥0");
            // Channels are locked because the server request carries no remainder to pay.
            alipayLayout.setClickable(false);
            wxpayLayout.setClickable(false);
            alipayIcon.setImageResource(R.mipmap.icon_pay_unselect);
            wxpayIcon.setImageResource(R.mipmap.icon_pay_unselect);
            balanceDeduction = Double.parseDouble(orderBean.getAct_pay_money());
            commitButton.setText("确认支付　¥0");
        } else {
            balanceCoversAll = false;
            balanceDeduction = userBalance;
            // BigDecimal of the amount string minus the deduction avoids double subtraction error
            // in the displayed remainder.
            double lastDeduction = new BigDecimal(orderBean.getAct_pay_money()).subtract(BigDecimal.valueOf(balanceDeduction)).doubleValue();
            needMoneyText.setText("¥" + lastDeduction);
            commitButton.setText("确认支付　¥" + lastDeduction);
        }
    }

    /**
     * Sends order id, channel and balance deduction to the server; the JSON reply holds "pay_data"
     * for the chosen channel.
     */
    private void requestPayment() {
        if (!TextUtils.isEmpty(payType)) {
            RxHelper.getObservable(ApiClient.getApiService().getPayParams(orderId, payType, balanceDeduction), this)
                    .subscribe(new HttpObserver<JSONObject>(activity) {
                        @Override
                        public void onHandleSuccess(JSONObject jsonObject) {
                            // Balance paid it all, so success is reported directly with no channel
                            // step.
                            if (balanceCoversAll) {
                                messageHandler.sendEmptyMessage(288);
                            } else {
                                if (payType.equals("alipay")) {
                                    //支付宝
                                    aliPayHelper.pay(jsonObject.getString("pay_data"));
                                } else {
                                    //微信
                                    JSONObject object = jsonObject.getJSONObject("pay_data");
                                    // The "wxpay" helper pays only when payMethod() returns true.
                                    if (wxPayHelper.payMethod()) {
                                        wxPayHelper.pay(object);
                                    }
                                }
                                // After the channel payment starts, the deduction resets and the
                                // order reloads in repeat-payment mode. That load locks the
                                // balance row and shows any balance the order reports as already
                                // used.
                                balanceDeduction = 0;
                                isFirstPay = false;
                                getDataFromServer();
                            }
                        }

                        @Override
                        public void onHandleError(ApiException e) {

                        }
                    });
        } else {
            showToast("请选择支付方式");
        }
    }

    @Override
    public void onEmptyRefresh() {
        initData();
    }

    // 288：支付成功，16：支付失败
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the looper of the thread that created the activity, so receiver and callback
            // results touch views there. 288 cancels the countdown and opens the result screen; 16
            // shows msg.obj as a toast.
            switch (msg.what) {
                case 288:
                    cancelCountDown();
                    openOrderResult();
                    break;

                case 16:
                    showPayError(msg.obj.toString());
                    break;
            }
            return false;
        }
    });

    private void showPayError(String str) {
        showToast(str);
    }

    /**
     * Used when the countdown finishes or the remaining time is 1000 ms or less; empty type 368
     * replaces the content, and loadFailed lets back close at once.
     */
    private void showPayTimeout() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setEmptyType(368);
        contentLayout.setVisibility(View.GONE);
        loadFailed = true;
    }

    private Handler payHandler;
    private Runnable payRunnable;

    /**
     * 支付过期隐藏布局
     */
    private void startCountDown(long last) {
        // A second or less left counts as expired. Any running timer is cancelled first, so
        // reloads do not stack countdowns.
        if (last > 1000) {
            cancelCountDown();
            payCountDown = new PayCountDownTimer(last, 1000);
            payCountDown.start();
        } else {
            showPayTimeout();
        }
    }

    private class PayCountDownTimer extends CountDownTimer {
        public PayCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Example: 65000 ms left gives 65 seconds. The bold span starts at index 8, the length
            // of the "订单剩余支付时间" prefix, so only the formatted time is bold.
            long time = l / 1000;
            SpannableString str = StringUtils.getBoldString("订单剩余支付时间" + StringUtils.getFormatTime(time), 8, 8 + StringUtils.getFormatTime(time).length());
            orderTimeText.setText(str);
        }

        @Override
        public void onFinish() {
            orderTimeText.setText("订单剩余支付时间 00:00");
            showPayTimeout();
        }
    }

    private void cancelCountDown() {
        // Null until the first countdown starts; safe to call from onDestroy and success at any
        // time.
        if (payCountDown != null) {
            payCountDown.cancel();
        }
    }


    private void openOrderResult() {
        // Flags the static refresh field on MyFragment before the result screen opens. The order
        // id, channel and full amount go along as extras.
        MyFragment.needRefresh = true;
        Intent intent = new Intent(activity, OrderResultActivity.class);
        intent.putExtra("id", orderId);
        intent.putExtra("paytype", payType);
        intent.putExtra("payMoney", formattedMoney);
        startActivity(intent);
    }

    private class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "fail":
                    String error;
                    // The "data" extra becomes the message; without it a generic failure text is
                    // used.
                    if (intent.hasExtra("data")) {
                        error = intent.getStringExtra("data");
                    } else {
                        error = "支付失败";
                    }
                    messageHandler.sendMessage(messageHandler.obtainMessage(16, error));
                    break;

                case "success":
                    messageHandler.sendEmptyMessage(288);
                    // Only successes from this broadcast record the "goodspay" analytics event,
                    // not those from the helper callback.
                    MobclickAgent.onEvent(activity,"goodspay");
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A verified password unlocks balance for the rest of this screen and applies it.
        if (requestCode == payVerifyRequestCode && resultCode == RESULT_OK) {
            verifyPayPwdRequired = false;
            applyBalance();
        } else if (requestCode == 0 && resultCode == RESULT_OK) {
            applyBalance();
        }
    }

    @Override
    protected String getToolbarTitle() {
        return "立即支付";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
