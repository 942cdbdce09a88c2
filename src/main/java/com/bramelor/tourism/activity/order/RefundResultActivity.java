/*
 * Shows the progress of a refund for the order id passed in the intent. It fetches one refund
 * record and fills in the amount, the account, an estimated arrival date and three timeline items
 * for application, review and payout. The timeline follows nested statuses. verify_status decides
 * the first review step, re_verify_status a second review once the first passes, and back_status
 * the payout step once both pass. The apply item is filled on every load. The review and payout
 * items are made visible in code only when their status fields are non-empty.
 */
package com.bramelor.tourism.activity.order;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.RefundDetailBean;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.TimeUtils;
import com.bramelor.tourism.widget.RefundItemView;

import java.util.Calendar;

public class RefundResultActivity extends BaseToolbarActivity {
    private TextView refundMoneyView, refundWayView, refundTimeView;
    private RefundItemView applyItem, verifyItem, finishItem;
    /**
     * One Calendar instance is reused to compute the arrival estimate from the refund time.
     */
    private Calendar calendar;

    @Override
    protected void initView() {
        super.initView();
        refundMoneyView = (TextView) findViewById(R.id.refundMoney);
        refundWayView = (TextView) findViewById(R.id.refundWay);
        refundTimeView = (TextView) findViewById(R.id.refundTime);
        applyItem = (RefundItemView) findViewById(R.id.itemView1);
        verifyItem = (RefundItemView) findViewById(R.id.itemView2);
        finishItem = (RefundItemView) findViewById(R.id.itemView3);
        calendar = Calendar.getInstance();
    }

    @Override
    protected void initData() {
        getDataFromServer();
    }

    @Override
    protected String getToolbarTitle() {
        return "退款详情";
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_refund_detail);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void getDataFromServer() {
        // The id is read straight from the intent on each call and passed to the request without a
        // check.
        RxHelper.getObservable(ApiClient.getApiService().getRefundResult(getIntent().getStringExtra("id")), this)
                .subscribe(new HttpObserver<RefundDetailBean>(context) {
                    @Override
                    public void onHandleSuccess(RefundDetailBean bean) {
                        showRefundDetail(bean);
                    }
                });
    }

    private void showRefundDetail(RefundDetailBean bean) {
        refundMoneyView.setText("¥" + bean.getRefund_money());
        refundWayView.setText(bean.getRefund_account());
        // The refund time is parsed with the pattern yyyy-MM-dd HH:mm before the estimate is
        // derived from it.
        calendar.setTime(TimeUtils.String2Date("yyyy-MM-dd HH:mm", bean.getRefund_time()));
        // Adds seven days by raising the day of year; a lenient Calendar carries the overflow into
        // the next year, so in a 365-day year day 362 plus 7 gives 369, which becomes day 4 of the
        // following year.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 7);
        String reson = "预计最晚<font color=#ff5555>" + TimeUtils.formatTime("yyyy-MM-dd", calendar.getTime()) + "</font>日到账";
        // The estimated date is wrapped in a font tag and passed through Html.fromHtml so that it
        // shows in the highlight colour.
        refundTimeView.setText(Html.fromHtml(reson));
        applyItem.setTitle("退款申请已提交");
        applyItem.setTime(bean.getRefund_time());
        applyItem.setContent("退款申请已成功提交");
        // Sets the review time first; the pending branches below replace it with the refund time,
        // and a second-review rejection replaces it with re_verify_time.
        if (!TextUtils.isEmpty(bean.getVerify_time())) {
            verifyItem.setTime(bean.getVerify_time());
        }
        if (!TextUtils.isEmpty(bean.getVerify_status())) {
            verifyItem.setVisibility(View.VISIBLE);
            // Status values other than "0", "1" and "-1" match no case, leaving the item visible
            // with only the time set above.
            switch (bean.getVerify_status()) {
                case "0"://待审核中
                    verifyItem.setTime(bean.getRefund_time());
                    verifyItem.setTitle("乐行待审核中");
                    verifyItem.setTitleColor(getResources().getColor(R.color.color_333));
                    verifyItem.setContent("退款申请已提交至乐行官方");
                    break;
                case "1"://审核通过
                    // Passing the first review is not final: the item text depends on the second
                    // review status, and if that status is empty the item keeps only its time.
                    if (!TextUtils.isEmpty(bean.getRe_verify_status())) {
                        switch (bean.getRe_verify_status()) {
                            case "0"://待审核中
                                verifyItem.setTime(bean.getRefund_time());
                                verifyItem.setTitle("乐行待审核中");
                                verifyItem.setTitleColor(getResources().getColor(R.color.color_333));
                                verifyItem.setContent("退款申请已提交至乐行官方");
                                break;
                            case "-1"://审核未通过
                                verifyItem.setTitle("乐行审核未通过");
                                verifyItem.setTitleColor(getResources().getColor(R.color.red));
                                verifyItem.setContent(bean.getVerify_msg());
                                verifyItem.setTime(bean.getRe_verify_time());
                                break;
                            case "1":
                                verifyItem.setTitle("乐行审核通过");
                                verifyItem.setContent("退款申请已提交至" + bean.getRefund_account());
                                if (!TextUtils.isEmpty(bean.getFinish_time())) {
                                    finishItem.setTime(bean.getFinish_time());
                                }

                                // The payout item is shown only after both reviews pass and
                                // back_status is non-empty; an unrecognised back_status still
                                // makes it visible, with only the finish time set.
                                if (!TextUtils.isEmpty(bean.getBack_status())) {
                                    switch (bean.getBack_status()) {
                                        case "0"://退款入账中
                                            if (!TextUtils.isEmpty(bean.getVerify_time())) {
                                                // While the payout is in progress, the review time
                                                // replaces the finish time set just above, when it
                                                // is present.
                                                finishItem.setTime(bean.getVerify_time());
                                            }
                                            finishItem.setTitle("退款入账中");
                                            finishItem.setTitleColor(getResources().getColor(R.color.color_333));
                                            // This text embeds the current text of refundTimeView,
                                            // so the arrival estimate must already have been set
                                            // above before this branch runs.
                                            finishItem.setContent("银联正将退款入账至您的支付账户中," + refundTimeView.getText().toString() + ",如逾期未收到，具体咨询银联客服。");
                                            break;
                                        case "1"://退款完成
                                            // The account is compared with the literal balance
                                            // label; any other account gets the card payout
                                            // message with finish_time inserted inside a font tag.
                                            if ("余额".equals(bean.getRefund_account())) {
                                                finishItem.setContent("钱款已退回至余额,请注意查收。");
                                            } else {
                                                String reson2 = "银联已在<font color=#ff5555>" + bean.getFinish_time() + "</font>日前将退款入账至您的支付账户,如逾期未收到，具体咨询银联客服。";
                                                finishItem.setContent(reson2);
                                            }
                                            finishItem.setTitle("退款完成");
                                            break;
                                        case "-1"://退款失败
                                            finishItem.setTitle("退款失败");
                                            finishItem.setTitleColor(getResources().getColor(R.color.red));
                                            finishItem.setContent("钱款将退回至钱包余额，请注意查收。");
                                            break;
                                    }
                                    finishItem.setVisibility(View.VISIBLE);
                                }

                                break;

                        }

                    }
                    break;
                case "-1"://审核未通过
                    verifyItem.setTitle("乐行审核未通过");
                    verifyItem.setTitleColor(getResources().getColor(R.color.red));
                    verifyItem.setContent(bean.getVerify_msg());
                    break;
            }
        }
    }
}
