/*
 * Collects a recommended business (name, category, address within a station, and an optional
 * reason) and posts it. The station comes from the intent and can be replaced through
 * SwitchCityActivity. The category comes from four icon buttons. The toolbar's right text copies
 * the edit fields into the bean and runs validation. On success a one-button dialog thanks the
 * user, and confirming it closes the screen.
 */
package com.bramelor.tourism.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.base.BaseActivity;
import com.bramelor.tourism.bean.RecommendBusinessBean;
import com.bramelor.tourism.bean.StationBean;
import com.bramelor.tourism.view.MessageDialog;
import com.bramelor.tourism.widget.LimitEditText;
import com.bramelor.tourism.widget.MyLoginAnimEditText;

public class RecommendStoreActivity extends BaseActivity implements View.OnClickListener, MessageDialog.ClickListener {

    private RecommendBusinessBean business;

    private MyLoginAnimEditText nameEdit;
    private TextView typeText;
    private MyLoginAnimEditText addressEdit;
    private LimitEditText reasonEdit;
    private ImageView scenicButton, foodButton, hotelButton, specialtyButton;

    private MessageDialog dialog;

    private View errorLine;

    @Override
    protected void initView(Bundle bundle) {
        setContentView(R.layout.activity_recommend_store);
        // The "bean" extra must hold a StationBean; its id and name seed the bean and label the
        // address field's button.
        StationBean stationBean = (StationBean) getIntent().getSerializableExtra("bean");
        business = new RecommendBusinessBean();
        business.setStation_id(stationBean.getStation_id());
        business.setPlaceName(stationBean.getStation_name());
        // Its confirm button ends the screen through onConfirm.
        dialog = new MessageDialog(this, this, 1);
        dialog.setOkStr("知道啦");
    }

    @Override
    protected void initListener() {
        setToolbarTitle("商家推荐");
        setRightText("提交");

        nameEdit = (MyLoginAnimEditText) findViewById(R.id.name);
        typeText = (TextView) findViewById(R.id.type);
        addressEdit = (MyLoginAnimEditText) findViewById(R.id.address);
        // The button shows the station name followed by " - ", ahead of the typed address.
        addressEdit.setButton(business.getPlaceName() + " - ");
        addressEdit.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecommendStoreActivity.this, SwitchCityActivity.class);
                intent.putExtra("data", business.getPlaceName());
                // Request code 0x110 is sent, but onActivityResult does not check it and accepts
                // any RESULT_OK result that carries data.
                startActivityForResult(intent, 0x110);
            }
        });
        errorLine = findViewById(R.id.error_line);

        reasonEdit = (LimitEditText) findViewById(R.id.reason);

        scenicButton = (ImageView) findViewById(R.id.button1);
        foodButton = (ImageView) findViewById(R.id.button2);
        hotelButton = (ImageView) findViewById(R.id.button3);
        specialtyButton = (ImageView) findViewById(R.id.button4);

        scenicButton.setOnClickListener(this);
        foodButton.setOnClickListener(this);
        hotelButton.setOnClickListener(this);
        specialtyButton.setOnClickListener(this);

        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are copied again on every submit, so corrections made after a failed
                // check are picked up.
                business.setName(nameEdit.getText());
                business.setReason(reasonEdit.getText());
                business.setAddress(addressEdit.getText());
                isLollipopOrLater();
            }
        });
    }

    @Override
    protected void initData() {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == Activity.RESULT_OK) {
            StationBean stationBean = (StationBean) data.getSerializableExtra("bean");
            // The station id is turned into a String with + "" before it is stored.
            business.setStation_id(stationBean.getStation_id() + "");
            business.setPlaceName(stationBean.getStation_name());
            addressEdit.setButton(business.getPlaceName() + " - ");
        }
    }

    @Override
    public void onSuccessListener(JSONObject response, int code, int successCode) {
        // Any success callback shows the thank-you dialog; the add-business post is the only
        // request this screen makes.
        dialog.show("感谢你的推荐，客服人员会尽快进行跟进");
    }

    @Override
    public void onErrorListener(String msg, int num, int successCode, int errorCode) {
        showToast(msg);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        dialog.close();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each category tap first restores the normal error-line colour and resets all four icons,
        // so only the tapped icon stays blue.
        errorLine.setBackgroundColor(getResources().getColor(R.color.parting_line));
        setTransparentStatusBar();
        switch (v.getId()) {
            // button1 to button4 give c_type 1, 3, 2 and 4; button2 (food) maps to 3 and button3
            // (hotel) maps to 2, so the codes do not follow button order.
            case R.id.button1:
                scenicButton.setImageResource(R.drawable.ic_scenic_blue);
                business.setC_type(1);
                typeText.setText("类别 - 景区");
                break;
            case R.id.button2:
                foodButton.setImageResource(R.drawable.ic_food_blue);
                business.setC_type(3);
                typeText.setText("类别 - 美食");
                break;
            case R.id.button3:
                hotelButton.setImageResource(R.drawable.ic_hotel_blue);
                business.setC_type(2);
                typeText.setText("类别 - 住宿");
                break;
            case R.id.button4:
                typeText.setText("类别 - 特色");
                business.setC_type(4);
                specialtyButton.setImageResource(R.drawable.ic_specialty_blue);
                break;
        }
    }

    // 重置所有类别按钮为未选中图标
    private void setTransparentStatusBar() {
        // Puts every category button back to its unselected icon; onClick calls this before
        // highlighting the tapped one.
        scenicButton.setImageResource(R.drawable.ic_scenic_press);
        foodButton.setImageResource(R.drawable.ic_food_press);
        hotelButton.setImageResource(R.drawable.ic_hotel_press);
        specialtyButton.setImageResource(R.drawable.ic_specialty_press);
    }

    // 校验输入并提交推荐
    private void isLollipopOrLater() {
        // Checks run in the order name, category, address. The first failure shows a toast and
        // stops, so each submit reports one problem. A blank name also resets the error line to
        // its normal colour.
        if (TextUtils.isEmpty(business.getName())) {
            showToast("请输入商家名称");
            nameEdit.error();
            errorLine.setBackgroundColor(getResources().getColor(R.color.parting_line));
        } else if (business.getC_type() == 0) {
            showToast("请选择商家类别");
            errorLine.setBackgroundColor(getResources().getColor(R.color.red));
        } else if (TextUtils.isEmpty(business.getAddress())) {
            showToast("请输入商家详细地址");
            addressEdit.error();
        } else {
            JSONObject jsonObject = buildCommonParams();
            jsonObject.put("c_type", business.getC_type());
            jsonObject.put("name", business.getName());
            jsonObject.put("station_id", business.getStation_id());
            // The sent address is the station name directly followed by the typed text, with no "
            // - " between them. The reason is sent even when it is empty.
            jsonObject.put("address", business.getPlaceName() + business.getAddress());
            jsonObject.put("reason", business.getReason());
            presenter.okPost("https://appapi.shop.example/business/addbusiness", jsonObject);
        }
    }

}
