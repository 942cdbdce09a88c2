/*
 * Lets the user book rooms of one house type. It shows the stay details passed in through the
 * intent, and the plus and minus buttons keep the room count in the order bean between 1 and the
 * smaller of the available rooms and 5. One guest-name card is kept for each room added. Tapping
 * the pay area copies every card's name and the contact phone into the order bean, and a
 * confirmation dialog must be accepted before onConfirm posts the order. A pay broadcast closes
 * the screen, and onDestroy drops that registration.
 */
package com.bramelor.tourism.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.base.BaseActivity;
import com.bramelor.tourism.bean.HouseListReqBean;
import com.bramelor.tourism.bean.HouseOrderBean;
import com.bramelor.tourism.bean.HouseUiBean;
import com.bramelor.tourism.brodcast.BroadcastManager;
import com.bramelor.tourism.view.MessageDialog;
import com.bramelor.tourism.view.ViewIdentityCard;
import com.bramelor.tourism.widget.MyLoginAnimEditText;

import java.math.BigDecimal;
import java.util.ArrayList;

public class HouseOrderEditActivity extends BaseActivity implements View.OnClickListener, MessageDialog.ClickListener {

    /**
     * Request number passed to okPost for the order post, and matched in onErrorListener to pick
     * out that request's errors.
     */
    private static final int ORDER_REQUEST_CODE = 1;

    private ImageView reduceButton, addButton;

    private HouseUiBean uiBean;
    private HouseOrderBean orderBean;
    private HouseListReqBean.HouseBean house;

    private TextView bedTypeTip, startWeek, startDate, endWeek, endDate, dayCount, bedType, breakfastTip, moneyTip, houseCount, moneyCount;
    private MyLoginAnimEditText mobileEdit;

    private MessageDialog dialog;

    private LinearLayout idAuthGroup;
    private View payGroup;

    @Override
    protected void initView(Bundle bundle) {
        setContentView(R.layout.activity_house_order_edit);
        // The dialog reports its buttons to this activity's onConfirm and onCancel, so the order
        // is only posted after the user accepts the notice.
        dialog = new MessageDialog(this, this);
        dialog.setCancelStr("取消");
        dialog.setTitle("订单确认");
        dialog.setOkStr("确认支付");
        // 注册广播
        BroadcastManager.getInstance(this).addAction("com.bramelor.tourism.action_pay", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any pay broadcast ends the booking screen; the receiver stays registered until
                // onDestroy removes the action.
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        // The "bean" extra is required: uiBean, its order bean and its house bean are used here
        // without null checks, and initData and onClick read all three.
        uiBean = getIntent().getParcelableExtra("bean");
        orderBean = uiBean.getHouseOrderBean();
        house = uiBean.getHouseBean();
        setToolbarTitle("预订" + uiBean.getName() + house.getHouse_name());

        bedTypeTip = (TextView) findViewById(R.id.bedTypeTipTv);
        startWeek = (TextView) findViewById(R.id.startWeekTv);
        startDate = (TextView) findViewById(R.id.syartTimeTv);
        endWeek = (TextView) findViewById(R.id.endWeekTv);
        endDate = (TextView) findViewById(R.id.endTimeTv);
        dayCount = (TextView) findViewById(R.id.countTv);
        bedType = (TextView) findViewById(R.id.bedTypeTv);
        breakfastTip = (TextView) findViewById(R.id.fastTipYv);
        moneyTip = (TextView) findViewById(R.id.moneyTipTv);
        houseCount = (TextView) findViewById(R.id.houseCountTv);
        moneyCount = (TextView) findViewById(R.id.moneyCountTv);
        mobileEdit = (MyLoginAnimEditText) findViewById(R.id.mobileEt);

        idAuthGroup = (LinearLayout) findViewById(R.id.idAuthGroup);

        payGroup = findViewById(R.id.payGroup);
        reduceButton = (ImageView) findViewById(R.id.reduceIv);
        addButton = (ImageView) findViewById(R.id.addIv);
    }

    @Override
    protected void initData() {
        reduceButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        payGroup.setOnClickListener(this);

        // Adds the first guest-name card, labelled with the starting goods_num.
        isLollipopOrLater();

        bedTypeTip.setText(house.getAcreage() + "平米·" + house.getBed_type());
        startWeek.setText(uiBean.getStartWeek());
        startDate.setText(uiBean.getStartDate());
        endWeek.setText(uiBean.getEndWeek());
        endDate.setText(uiBean.getEndDate());
        dayCount.setText("共" + uiBean.getDayCount() + "晚");
        bedType.setText(house.getBed_type());
        // Only the exact string "1" counts as including breakfast; any other value, null included,
        // shows the no-breakfast text.
        breakfastTip.setText("1".equals(house.getHas_breakfast()) ? "含早餐" : "不含早餐");

        // Price for one room over the whole stay: price times nights, e.g. "200" × 3 = 600, shown
        // as 600.0 because of doubleValue. The price must be a numeric string or the BigDecimal
        // constructor throws.
        moneyTip.setText("¥" + (new BigDecimal(house.getPrice())).multiply(BigDecimal.valueOf(uiBean.getDayCount())).doubleValue() + " ( " + uiBean.getDayCount() + "晚 )");

        mobileEdit.setEditText(userSession.getPhone());

        // Fills in the room count, the total and the button states for the starting count.
        refreshSummary();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reduceIv:
                // Never drops below one room; the last card is removed with the decrement, so the
                // cards and the count move together.
                if (orderBean.getGoods_num() - 1 >= 1) {
                    orderBean.setGoods_num(orderBean.getGoods_num() - 1);
                    removeRoomCard();
                    refreshSummary();
                }
                break;
            case R.id.addIv:
                // The count may rise only while the next value stays within both the house's
                // available rooms and 5; each accepted increment appends one card labelled with
                // the new count.
                if (orderBean.getGoods_num() + 1 <= house.getHouse_num() && orderBean.getGoods_num() + 1 <= 5) {
                    orderBean.setGoods_num(orderBean.getGoods_num() + 1);
                    isLollipopOrLater();
                    refreshSummary();
                }
                break;
            case R.id.payGroup:
                ArrayList<HouseOrderBean.IdAuth> idAuths = new ArrayList<>();
                // Walks the cards in display order. The first blank name stops payment with a
                // toast naming that room (i + 1), flags its field and leaves id_auth untouched.
                for (int i = 0; i < idAuthGroup.getChildCount(); i++) {
                    ViewIdentityCard group = (ViewIdentityCard) idAuthGroup.getChildAt(i);
                    String name = group.getName();
                    if (TextUtils.isEmpty(name)) {
                        showToast("请输入房间" + (i + 1) +"入住人姓名");
                        group.getNameEdit().error();
                        return;
                    }
                    HouseOrderBean.IdAuth idAuth = new HouseOrderBean.IdAuth();
                    idAuth.setName(name);
                    idAuths.add(idAuth);
                }
                // Replaces the whole guest list on each valid tap, so names edited after a failed
                // attempt are picked up.
                orderBean.setId_auth(idAuths);
                if (TextUtils.isEmpty(mobileEdit.getText())) {
                    showToast("请输入联系人电话");
                    mobileEdit.error();
                    return;
                }
                // Only the length is checked: any 11 characters pass, and 10 or 12 are rejected.
                if (mobileEdit.getText().length() != 11) {
                    showToast("联系人手机号码格式不正确");
                    mobileEdit.error();
                    return;
                }
                orderBean.setMobile(mobileEdit.getText());
                // Nothing is sent here; the post happens only in onConfirm, after the user accepts
                // this notice.
                dialog.show("此订单预订成功后不可取消或退订，若未入住将收取您全额房费");
                break;
        }
    }

    // 提交订单
    private void setTransparentStatusBar() {
        // Sends the common parameters plus the order bean's fields. It is called only from
        // onConfirm, after onClick has filled in mobile and id_auth.
        JSONObject jsonObject = buildCommonParams();
        jsonObject.put("c_type", orderBean.getC_type());
        jsonObject.put("goods_id", orderBean.getGoods_id());
        jsonObject.put("goods_num", orderBean.getGoods_num());
        jsonObject.put("arrive_date", orderBean.getArrive_date());
        jsonObject.put("leave_date", orderBean.getLeave_date());
        jsonObject.put("mobile", orderBean.getMobile());
        // id_auth is sent as a JSON text string inside the request object, not as a nested array.
        jsonObject.put("id_auth", JSON.toJSONString(orderBean.getId_auth()));
        // Tagged with ORDER_REQUEST_CODE so onErrorListener can recognise this request's failures.
        presenter.okPost("https://appapi.shop.example/order/confirm", jsonObject, ORDER_REQUEST_CODE, 0);
    }

    // 添加一个房间的入住人姓名输入卡片
    private void isLollipopOrLater(){
        // Builds a name-only card with the identity field hidden, labelled with the current
        // goods_num, so callers must update goods_num first.
        ViewIdentityCard identityCard = new ViewIdentityCard(this);
        identityCard.setIdentityCardGone();
        identityCard.setName("房间" + orderBean.getGoods_num());
        identityCard.setHint("入住人姓名");
        idAuthGroup.addView(identityCard);
    }

    private void removeRoomCard() {
        // Drops the last card, the one for the highest room number; onClick calls this only after
        // a decrement that leaves at least one room.
        idAuthGroup.removeViewAt(idAuthGroup.getChildCount() - 1);
    }

    private void refreshSummary() {
        houseCount.setText(orderBean.getGoods_num() + "间");
        BigDecimal price = new BigDecimal(house.getPrice());
        // The total is price × rooms × nights in BigDecimal, e.g. "200" × 2 × 3 = 1200; the
        // price's scale is kept, so "200.00" shows 1200.00.
        moneyCount.setText("¥" + price.multiply(BigDecimal.valueOf(orderBean.getGoods_num())).multiply(BigDecimal.valueOf(uiBean.getDayCount())));
        reduceButton.setEnabled(orderBean.getGoods_num() > 1);
        // Plus stays enabled below min(house_num, 5): with 3 rooms it allows up to 3, with 8 rooms
        // up to 5. onClick checks the same limit again.
        addButton.setEnabled(orderBean.getGoods_num() < (house.getHouse_num() <= 5 ? house.getHouse_num() : 5));
    }

    @Override
    public void onSuccessListener(JSONObject response, int code, int successCode) {
    }

    @Override
    public void onErrorListener(String msg, int num, int successCode, int errorCode) {
        // Only errors from the order post show a toast; other request numbers are ignored.
        if (num == ORDER_REQUEST_CODE) {
            if (errorCode == -1) {
                showToast(msg);
            } else {
                showToast(msg);
            }
        }
    }

    @Override
    public void onConfirm() {
        // Closes the notice, then posts the order using the data onClick stored.
        dialog.close();
        setTransparentStatusBar();
    }

    @Override
    public void onCancel() {}

    @Override
    protected void onDestroy() {
        // Unregisters the pay action before teardown, so the receiver can no longer finish this
        // instance.
        BroadcastManager.getInstance(this).destroy("com.bramelor.tourism.action_pay");
        super.onDestroy();
    }

}
