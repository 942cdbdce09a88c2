/*
 * Shows one bill fetched by the id string passed in the intent. getDataFromServer fills the views
 * from the response. It chooses an add or reduce icon by the amount's sign and splits the amount
 * text at its dot into a whole part and a decimal part shown in separate views.
 */
package com.bramelor.tourism.activity.my;

import android.widget.ImageView;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.BillBean;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.mvp.BasePresenter;

public class BillDetailActivity extends BaseToolbarActivity {

    private ImageView iconImage;
    private TextView nameText;
    private TextView integerText;
    private TextView decimalText;
    private TextView stateText;
    private TextView goodsNameText;
    private TextView orderNoText;
    private TextView payWayText;
    private TextView payTimeText;


    @Override
    protected void initView() {
        super.initView();
        iconImage = findViewById(R.id.bill_icon);
        nameText = findViewById(R.id.bill_name);

        integerText = findViewById(R.id.bill_moneyB);
        decimalText = findViewById(R.id.bill_moneyS);

        stateText = findViewById(R.id.bill_state);
        goodsNameText = findViewById(R.id.goods_name);
        orderNoText = findViewById(R.id.order_no);
        payWayText = findViewById(R.id.pay_way);
        payTimeText = findViewById(R.id.bill_pay_time);
    }

    @Override
    protected void initData() {
        getDataFromServer();

    }

    @Override
    protected String getToolbarTitle() {
        return "账单详情";
    }

    @Override
    public void getDataFromServer() {
        // Uses the intent's id extra as the bill key.
        RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().getBillDetail(getIntent().getStringExtra("id")), this)
                .subscribe(new HttpObserver<BillBean>(activity) {
                    @Override
                    public void onHandleSuccess(BillBean billBean) {
                        String moneyString = "" + billBean.getMoney();
                        // Only amounts above zero get a plus sign and the add icon; zero and below
                        // use the reduce icon.
                        if (billBean.getMoney() > 0) {
                            moneyString = "+" + moneyString;
                            iconImage.setImageResource(R.mipmap.bill_detail_add);
                        } else {
                            iconImage.setImageResource(R.mipmap.bill_detail_reduce);
                        }
                        // Splits at the first dot, e.g. 12.5 becomes +12.5 with index 3, giving
                        // +12 and .5. The text must contain a dot for the substring calls to work.
                        int index = moneyString.indexOf(".");
                        integerText.setText(moneyString.substring(0, index));
                        // The decimal part keeps the dot itself.
                        decimalText.setText(moneyString.substring(index, moneyString.length()));

                        nameText.setText(billBean.getC_name());
                        stateText.setText(billBean.getTrade_type());
                        goodsNameText.setText(billBean.getGoods_name());
                        orderNoText.setText(billBean.getOrder_no());
                        payWayText.setText(billBean.getPay_type());
                        payTimeText.setText(billBean.getCreate_time());
                    }
                });

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_bill_detail);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
