/*
 * Lets the user request a refund for one order. It loads refund info for the order id passed in
 * the intent and builds one checkbox per refund reason the server returns. It also shows the goods
 * header, the refund amount and the refunded tickets, and posts the chosen reason on submit. The
 * reason checkboxes act as a single-choice group through the shared selectedIndex and
 * selectedReason fields, which the submit request reads. The order id and ticket list are set in
 * initLayout and must exist before initView builds the adapter and before either request runs. On
 * a successful submit the activity returns RESULT_OK and closes.
 */
package com.bramelor.tourism.activity.order;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.OrderDiscountAdapter;
import com.bramelor.tourism.bean.OrderBean;
import com.bramelor.tourism.bean.OrderDiscountBean;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.widget.OrderHeader;

import java.util.ArrayList;
import java.util.List;

public class RefundActivity extends BaseToolbarActivity {
    private TextView refundMoneyView, refundWayView, submitView;
    private RecyclerView ticketList;
    private OrderDiscountAdapter discountAdapter;
    private List<OrderDiscountBean> discountList;
    private OrderHeader header;
    private LinearLayout radioGroup;
    private String orderId;
    /**
     * Stays null until a reason is clicked, so a submit without any click sends null as the
     * reason; deselecting sets it to an empty string instead.
     */
    private String selectedReason = null;
    /**
     * Index into checkBoxes of the checked reason, or -1 when none is checked.
     */
    private int selectedIndex = -1;
    private List<CheckBox> checkBoxes;

    @Override
    protected void initView() {
        super.initView();
        header = (OrderHeader) findViewById(R.id.orderHead);
        header.setBackground(getResources().getColor(R.color.color_f7));
        ticketList = (RecyclerView) findViewById(R.id.ticketList);
        ticketList.setLayoutManager(new LinearLayoutManager(this));
        radioGroup = (LinearLayout) findViewById(R.id.radioGroup);
        refundMoneyView = (TextView) findViewById(R.id.refundMoney);
        refundWayView = (TextView) findViewById(R.id.refundWay);
        submitView = (TextView) findViewById(R.id.submit);
        submitView.setOnClickListener(v -> onSubmitClick(v));

        // The adapter is given discountList itself, so a later clear and addAll on that list
        // followed by notifyDataSetChanged refreshes the rows; discountList must already have been
        // created by initLayout at this point.
        discountAdapter = new OrderDiscountAdapter(discountList);
        ticketList.setAdapter(discountAdapter);
    }

    private void onSubmitClick(View v) {
        submitRefund2();
    }

    @Override
    protected void initData() {
        getDataFromServer();
    }

    @Override
    protected String getToolbarTitle() {
        return "申请退款";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void getDataFromServer() {
        // Without an order id there is nothing to query, so no request is made and the screen
        // stays unfilled.
        if (TextUtils.isEmpty(orderId)) return;
        RxHelper.getObservable(ApiClient.getApiService().getRefundInfo(orderId), this).subscribe(new HttpObserver<JSONObject>(context) {
            @Override
            public void onHandleSuccess(JSONObject json) {
                // The list is rebuilt before addReasons so that each checkbox tag matches its
                // position in it.
                checkBoxes = new ArrayList<>();
                if (json.containsKey("refund_reason")) {
                    JSONArray array = json.getJSONArray("refund_reason");
                    addReasons(array);
                }
                OrderBean bean = JSON.toJavaObject(json.getJSONObject("goods"), OrderBean.class);
                header.setData(bean);
                refundMoneyView.setText("¥" + json.getString("refund_money"));

                // An absent or empty refund_goods array leaves the current ticket rows unchanged.
                JSONArray array = json.getJSONArray("refund_goods");
                if (array != null && !array.isEmpty()) {
                    discountList.clear();
                    discountList.addAll(JSON.parseArray(array.toJSONString(), OrderDiscountBean.class));
                    discountAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void addReasons(JSONArray array) {
        if (array == null || array.isEmpty()) return;
        for (int i = 0; i < array.size(); i++) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setButtonDrawable(R.drawable.selector_radio_button);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            checkBoxes.add(checkBox);
            // The tag equals the list index, since each box is appended to checkBoxes just before,
            // and the click handler uses it to find the box; for example, clicking the third
            // reason reads tag 2, unchecks the box at the old selectedIndex and stores 2.
            checkBox.setTag(i);
            checkBox.setPadding(10, 15, 10, 15);
            checkBox.setTextColor(getResources().getColor(R.color.color_333));
            checkBox.setTextSize(12);
            checkBox.setLayoutParams(layoutParams);
            checkBox.setText(array.getString(i));
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) checkBox.getTag();
                    // Clicking a different box unchecks the previous one to keep a single choice;
                    // clicking the selected box again clears the selection, and the checkbox's own
                    // toggle on click leaves it unchecked.
                    if (selectedIndex != index) {
                        if (selectedIndex != -1) {
                            checkBoxes.get(selectedIndex).setChecked(false);
                        }
                        selectedIndex = index;
                        checkBoxes.get(selectedIndex).setChecked(true);
                        selectedReason = checkBox.getText().toString();
                    } else {
                        selectedIndex = -1;
                        selectedReason = "";
                    }
                }
            });
            radioGroup.addView(checkBox);
        }
    }


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_refund);
        discountList = new ArrayList<>();
        orderId = getIntent().getStringExtra("id");
    }


    private void submitRefund2() {
        if (TextUtils.isEmpty(orderId)){
            return;
        }

        // The reason is sent as it stands, so it may be null or empty when nothing is selected.
        RxHelper.getObservable(ApiClient.getApiService().submitRefund(orderId, selectedReason), this).subscribe(new HttpObserver<JSONObject>(context) {
            @Override
            public void onHandleSuccess(JSONObject json) {
                showToast(getMsg());
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
