/*
 * Lists the ticket goods of one category, lets the user pick a quantity of exactly one of them,
 * and turns that choice into an order. Each onResume posts the category id, and the reply rebuilds
 * the ticket list and resets the shown total. The adapter's add and reduce callbacks zero every
 * other row, so goodsId and number track the ticket last changed. The pay button checks login,
 * then submitOrder posts goodsId and number, and the confirm reply opens PayActivity with the
 * order number.
 */
package com.bramelor.tourism.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.order.PayActivity;
import com.bramelor.tourism.adapter.TicketAdapter;
import com.bramelor.tourism.base.BaseActivity;
import com.bramelor.tourism.bean.ImageBean;
import com.bramelor.tourism.bean.OrderBean;
import com.bramelor.tourism.bean.TicketBean;
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.view.BigImageDialog;
import com.bramelor.tourism.view.ExplainDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 美食门票购买
 */
public class BuyFoodActivity extends BaseActivity implements View.OnClickListener, TicketAdapter.OnButtonListener {

    //购买
    private RecyclerView ticketList;
    /**
     * Backing list shared with TicketAdapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<TicketBean> tickets;
    private TicketAdapter adapter;
    /**
     * categoryId comes from the "id" extra and is sent as cid; type comes from the "data" extra,
     * sets the title when it is "4" and is sent as c_type on order confirm.
     */
    private String categoryId,type;
    private TextView totalPriceView;
    /**
     * Quantity of the selected ticket, copied from the bean after each add or reduce; submitOrder
     * rejects values below 1.
     */
    private int number;
    /**
     * Goods id of the selected ticket; cleared on every resume, so an order can only be sent after
     * a fresh add or reduce.
     */
    private String goodsId;
    private TextView payButton;
    private BigImageDialog imageDialog;
    private ExplainDialog explainDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_food_buy);
        tickets = new ArrayList<>();
        categoryId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("data");
        imageDialog = new BigImageDialog(this);
    }

    @Override
    protected void initListener() {
        if(type.equals("4")){
            setToolbarTitle("特色专享");
        }

        //购买门票
        ticketList = (RecyclerView) findViewById(R.id.food_buy_list);
        ticketList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TicketAdapter(this, tickets);
        adapter.setOnButtonListener(this);
        ticketList.setAdapter(adapter);

        //总价显示
        totalPriceView = (TextView) findViewById(R.id.total_price);

        //支付按钮
        payButton = (TextView) findViewById(R.id.pay_button);
        payButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload below replaces every bean, so the old selection is dropped here to keep a
        // stale id from being ordered.
        goodsId = null;
        JSONObject json = buildCommonParams();
        json.put("cid",categoryId);
        // The trailing 1, 1 tag this request so its reply is handled by case 1 in
        // onSuccessListener.
        httpClient.okPost("https://api.travel-app.example/business/goods",json,1,1);
    }

    @Override
    public void onSuccessListener(JSONObject result, int resquestCode, int beanCode) {
        switch (beanCode) {
            case 1:
                // Clearing before refilling keeps repeated resumes from stacking duplicate rows.
                tickets.clear();
                JSONArray jsonArray = result.getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < jsonArray.size(); i++) {
                    TicketBean ticketBean = JSON.toJavaObject(jsonArray.getJSONObject(i), TicketBean.class);
                    if (!ticketBean.getPic().isEmpty()) {
                        // The first image flagged is_cover == 1 becomes the row's cover; if none
                        // is flagged, the cover is left unset.
                        for (ImageBean imageBean : ticketBean.getPic()) {
                            if (imageBean.getIs_cover() == 1) {
                                ticketBean.setCover(imageBean.getPic());
                                break;
                            }
                        }
                    }
                    tickets.add(ticketBean);
                }
                // The rebuilt list has no selection yet, so the shown total starts back at zero.
                totalPriceView.setText("¥0.00");
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // Reply to the order confirm request; only the order number is passed on, under
                // the "id" extra, for PayActivity.
                OrderBean orderBean = JSON.toJavaObject(result.getJSONObject("data"), OrderBean.class);
                Intent orderSubmitIntent = new Intent(this, PayActivity.class);
                orderBean.setC_type(type);
                orderSubmitIntent.putExtra("id",orderBean.getOrder_no());
                startActivity(orderSubmitIntent);
                break;
        }
    }

    @Override
    public void onErrorListener(String errorResult, int resquestCode, int errorCode, int beanCode) {
        showToast(errorResult);
    }

    @Override
    public void onAdd(int position, TicketBean ticketBean) {
        // Only one ticket may carry a quantity: every other row is zeroed and only the tapped row
        // is incremented.
        for (int current = 0; current < tickets.size(); current++) {
            if (current != position) {
                tickets.get(current).setNumber(0);
            } else {
                ticketBean.add();
                // A num of -1 is treated as no stock limit, so the count is checked against 999
                // instead; otherwise it is checked against num. The toast fires when the count
                // equals that limit after add().
                if (ticketBean.getNum() != -1 && ticketBean.getNumber() == ticketBean.getNum()) {
                    showToast("已达到最大库存数");
                } else if (ticketBean.getNum() == -1 && ticketBean.getNumber() == 999) {
                    showToast("已达到最大购买数量");
                }
            }
        }
        goodsId = ticketBean.getGoods_id();
        number = ticketBean.getNumber();
        // The total is count times unit price rounded to two places, e.g. 3 × 12.5 gives ¥37.50.
        totalPriceView.setText("¥"+ StringUtils.formatDouble(ticketBean.getNumber() * ticketBean.getPrice(), 2));
        // Passing the list as payload refreshes every row, since rows other than the tapped one
        // may have been reset to zero.
        adapter.notifyItemRangeChanged(0, tickets.size(),tickets);
    }

    @Override
    public void onReduce(int position, TicketBean ticketBean) {
        // Same single-selection rule as onAdd, but the tapped row is decremented; the total is
        // recomputed the same way.
        for (int current = 0; current < tickets.size(); current++) {
            if (current != position) {
                tickets.get(current).setNumber(0);
            } else {
                ticketBean.reduce();
            }
        }
        goodsId = ticketBean.getGoods_id();
        number = ticketBean.getNumber();
        totalPriceView.setText("¥"+StringUtils.formatDouble(ticketBean.getNumber() * ticketBean.getPrice(), 2));
        adapter.notifyItemRangeChanged(0, tickets.size(),tickets);
    }

    @Override
    public void onExplain(int position, TicketBean ticketBean) {
        explainDialog = new ExplainDialog(this);
        // Prefixing an empty string turns a null body into the text "null" instead of passing
        // null.
        explainDialog.showDialog(""+ticketBean.getBody());
    }

    @Override
    public void onBigImage(int position, TicketBean ticketBean) {
        // The viewer is only shown when the ticket has at least one image.
        if(!ticketBean.getPic().isEmpty()){
            imageDialog.show(ticketBean.getPic());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_button:
                // A user who is not logged in is sent to login instead of submitting.
                if (userSession.getIsLogin()) {
                    submitOrder();
                } else {
                    goToLogin();
                }
                break;
        }
    }

    private void submitOrder() {
        // Guards against an empty list, no chosen ticket (goodsId is null after a resume) or a
        // zero quantity.
        if (tickets.size() < 1 || TextUtils.isEmpty(goodsId) || number < 1) {
            showToast("请选择一件商品！");
            return;
        }
        JSONObject json = buildCommonParams();
        json.put("c_type",type);
        json.put("goods_id",goodsId);
        json.put("goods_num",number);
        // Tagged 2, 2 so the reply lands in case 2 of onSuccessListener and opens payment.
        httpClient.okPost("https://api.travel-app.example/order/confirm",json,2,2);
    }

}
