/*
 * Shows one balance entry passed in by the caller, then fills in its details from the server.
 * initLayout reads the parcelable bean extra and decides income or expense from the sign of its
 * money before the layout is set. initView then uses that flag for the title, type label and
 * color. getDataFromServer requests details by the bean's log id, writes the amount from the
 * passed bean and fills the other fields from the response.
 */
package com.bramelor.tourism.activity.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.BalanceBean;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.mvp.BasePresenter;

public class BalanceDetailActivity extends BaseToolbarActivity {

    private TextView moneyText;
    private TextView typeText;
    private TextView contentText;
    private TextView numberText;
    private TextView timeText;
    private TextView reasonText;
    private View reasonLayout;
    private BalanceBean balance;
    /**
     * True when the passed amount is above zero; zero counts as expense.
     */
    private boolean isIncome=false;

    @Override
    protected void initView() {
        super.initView();
        moneyText = findViewById(R.id.transaction_money);
        typeText = findViewById(R.id.transaction_type);
        contentText = findViewById(R.id.transaction_content);
        numberText = findViewById(R.id.transaction_no);
        timeText = findViewById(R.id.transaction_time);
        reasonText=findViewById(R.id.transaction_reason);
        reasonLayout=findViewById(R.id.reasonLayout);

        // Relies on isIncome already being set in initLayout.
        if (isIncome) {
            setToolbarTitle("收入详情");
            typeText.setText("收入");
            moneyText.setTextColor(getResources().getColor(R.color.red));
        }else{
            typeText.setText("支出");
            setToolbarTitle("支出详情");
            moneyText.setTextColor(getResources().getColor(R.color.color_333));
        }
    }

    @Override
    protected void initData() {
        getDataFromServer();
    }

    @Override
    protected String getToolbarTitle() {
        // Null because initView sets the title from isIncome.
        return null;
    }

    @Override
    public void getDataFromServer() {
        RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().balanceInfo(balance.getLog_id()), this)
                .subscribe(new HttpObserver<BalanceBean>(activity) {
                    @Override
                    public void onHandleSuccess(BalanceBean jsonObject) {
                        // The amount comes from the bean in the intent, not from the response.
                        // Above zero it gets a plus sign and red; otherwise it is shown as is.
                        if (balance.getMoney()>0){
                            moneyText.setText("+"+balance.getMoney());
                            moneyText.setTextColor(getResources().getColor(R.color.red));
                        }else{
                            moneyText.setText(""+balance.getMoney());
                            moneyText.setTextColor(getResources().getColor(R.color.color_333));
                        }
                        contentText.setText(jsonObject.getSource_type());
                        numberText.setText(jsonObject.getBill_no());
                        timeText.setText(jsonObject.getCreate_time());
                        // The reason row appears only when a fail message is present; nothing here
                        // hides it again.
                        if(!TextUtils.isEmpty(jsonObject.getFail_msg())){
                            reasonLayout.setVisibility(View.VISIBLE);
                            reasonText.setText(jsonObject.getFail_msg());
                        }
                    }
                });
    }

    @Override
    protected void initLayout() {
        // Must run before initView, which reads isIncome; without a bean extra, balance is null
        // and the next line throws.
        balance=getIntent().getParcelableExtra("bean");
        isIncome=balance.getMoney()>0;
        setContentView(R.layout.activity_balance_detail);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
