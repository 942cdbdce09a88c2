/*
 * Shows the rooms of one shop for a chosen stay and starts booking one of them. Stay dates are
 * kept twice: as yyyy-MM-dd strings in startDate and endDate for requests and orders, and as
 * display text plus a night count in houseUi, which is also handed to the booking screen. initData
 * fills both with tomorrow through the day after, each onResume posts shopId and the dates to
 * reload rooms, and DateActivity's result rewrites both sets. Tapping a room's cover, detail or
 * purchase child opens an image viewer, the description dialog or HouseOrderEditActivity.
 */
package com.bramelor.tourism.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.ReservationsAdapter;
import com.bramelor.tourism.brodcast.BroadcastManager;
import com.bramelor.tourism.base.BaseActivity;
import com.bramelor.tourism.bean.HouseListReqBean;
import com.bramelor.tourism.bean.HouseOrderBean;
import com.bramelor.tourism.bean.HouseUiBean;
import com.bramelor.tourism.bean.ImageBean;
import com.bramelor.tourism.util.TimeUtils;
import com.bramelor.tourism.view.BigImageDialog;
import com.bramelor.tourism.view.ExplainDialog;
import com.bramelor.tourism.widget.DateDisplayView;
import com.bramelor.tourism.widget.calender.CalenderCell;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReservationsActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener {
    private RecyclerView houseListView;
    //创建数据适配器
    private ReservationsAdapter adapter;
    private DateDisplayView dateView;
    private String shopId;
    private ExplainDialog explainDialog;
    private BigImageDialog imageDialog;
    /**
     * Placeholder values; setDefaultDates overwrites both with real dates.
     */
    private String startDate = "2018-01-05";
    private String endDate = "2018-01-06";
    /**
     * Holds the display dates, weekdays, night count, shop name and chosen room; it is put as the
     * "bean" extra when booking.
     */
    private HouseUiBean houseUi = new HouseUiBean();
    /**
     * Last room list reply; its c_name becomes the shop name in houseUi.
     */
    private HouseListReqBean houseList;

    @Override
    public void onSuccessListener(JSONObject jsonObject, int requestCode, int beanCode) {
        // Only requestCode 1, the room list posted by loadHouses, is handled.
        switch (requestCode) {
            case 1:
                houseList = jsonObject.getObject("data", HouseListReqBean.class);
                houseUi.setName(""+houseList.getC_name());
                // setNewData replaces the adapter's rows with the reply's list.
                adapter.setNewData(houseList.getList());
                adapter.notifyDataSetChanged();
                break;
        }
    }


    @Override
    public void onErrorListener(String error, int requestCode, int errorCode, int beanCode) {
        switch (requestCode) {
            case 1:
                showToast(error);
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reservations);
        //注册监听
        BroadcastManager.getInstance(this).addAction("com.bramelor.tourism.action_pay", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        });
    }

    @Override
    protected void initListener() {
        setToolbarTitle("预订客房");
        houseListView = (RecyclerView) findViewById(R.id.hoseListRv);
        houseListView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no rows; the list arrives in onSuccessListener.
        adapter = new ReservationsAdapter(R.layout.item_reservations, null);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        houseListView.setAdapter(adapter);
        dateView = (DateDisplayView) findViewById(R.id.displayView);
        dateView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        shopId = getIntent().getStringExtra("id");
        // setDefaultDates writes to dateView, so it relies on initListener having already found
        // that view.
        setDefaultDates();
    }

    /**
     * The default stay is tomorrow to the day after, one night. For a Monday, the start is Tuesday
     * and the end is Wednesday, each shown with its weekday name above the date.
     */
    private void setDefaultDates() {
        //获取Calendar实例
        Calendar calendar = Calendar.getInstance();
        // The calendar is advanced in place, so the second add below lands one day after the
        // start, not after today.
        calendar.add(Calendar.DAY_OF_MONTH,1);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        houseUi.setStartWeek(TimeUtils.valeOfWeek(week));
        long startTimeInMillis = calendar.getTimeInMillis();
        houseUi.setStartDate(TimeUtils.formatTime("yyyy年M月dd日",startTimeInMillis));
        // Request form of the start date, kept separate from the display form set just above.
        startDate = TimeUtils.formatTime("yyyy-MM-dd",startTimeInMillis);
        calendar.add(Calendar.DAY_OF_MONTH,1);
        int endWeek = calendar.get(Calendar.DAY_OF_WEEK);
        houseUi.setEndWeek(TimeUtils.valeOfWeek(endWeek));
        long endTimeInMillis = calendar.getTimeInMillis();
        houseUi.setEndDate(TimeUtils.formatTime("yyyy年M月dd日",endTimeInMillis));
        endDate = TimeUtils.formatTime("yyyy-MM-dd",endTimeInMillis);
        houseUi.setDayCount(1);
        // Each side is the weekday on one line and the date on the next; the third string is the
        // night count label.
        dateView.setTime(houseUi.getStartWeek() + "\n" + houseUi.getStartDate()
                , houseUi.getEndWeek() + "\n" + houseUi.getEndDate()
                , "共 " + houseUi.getDayCount() + " 晚");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rooms are reloaded on every resume so they follow dates picked in DateActivity, whose
        // result is delivered before onResume runs.
        loadHouses();
    }

    private void loadHouses() {
        JSONObject json = buildCommonParams();
        json.put("cid", shopId);
        json.put("start_date", startDate);
        json.put("end_date", endDate);
        // Tagged requestCode 1, the only code that onSuccessListener and onErrorListener act on.
        httpClient.okPost("https://api.travel-app.example/business/house", json, 1, 0);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Every row's child views share this handler; the row's bean is looked up by position, and
        // the view id picks the action.
        final HouseListReqBean.HouseBean houseBean = (HouseListReqBean.HouseBean) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.coverLayout:
                // The image dialog is created on first use and reused for later taps.
                if (imageDialog == null) {
                    imageDialog = new BigImageDialog(ReservationsActivity.this);
                }
                List<HouseListReqBean.HouseBean.PicBean> list = houseBean.getPic();
                // Room pictures are copied into ImageBean objects by URL because the viewer takes
                // ImageBean; a room with no pictures gives an empty list.
                List<ImageBean> images = new ArrayList<>();
                if (list != null && !list.isEmpty()) {
                    for (HouseListReqBean.HouseBean.PicBean bean : list) {
                        ImageBean image = new ImageBean();
                        image.setPic_url(bean.getPic());
                        images.add(image);
                    }
                }
                imageDialog.show(images);
                break;
            case R.id.purchaseTv:
                if (userSession.getIsLogin()) {
                    purchase(houseBean);
                } else {
                    goToLogin();
                }
                break;
            case R.id.lookDetailTv:
                // The description dialog only opens when the room has a non-empty body.
                if (!TextUtils.isEmpty(houseBean.getBody())) {
                    explainDialog = new ExplainDialog(this);
                    explainDialog.showDialog(houseBean.getBody());
                }
                break;
        }
    }

    /**
     * Builds the order draft from the current request dates with c_type 2 and a quantity of one,
     * attaches it and the room to houseUi, and passes houseUi to the edit screen along with the
     * display dates and night count last set on it.
     */
    private void purchase(HouseListReqBean.HouseBean houseBean) {
        houseUi.setHouseBean(houseBean);
        HouseOrderBean houseOrderBean = new HouseOrderBean();
        houseOrderBean.setArrive_date(startDate);
        houseOrderBean.setLeave_date(endDate);
        houseOrderBean.setC_type(2);
        houseOrderBean.setGoods_id(houseBean.getHouse_id());
        houseOrderBean.setGoods_num(1);
        houseUi.setHouseOrderBean(houseOrderBean);
        Intent intent = new Intent(this, HouseOrderEditActivity.class);
        intent.putExtra("bean",houseUi);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.displayView:
                Intent intent = new Intent(this, DateActivity.class);
                // The current left text, right text and count are joined with commas so
                // DateActivity can open on the shown range; the reply comes back under request
                // code 272.
                intent.putExtra("data", dateView.getLeftText() + "," + dateView.getRightText() + "," + dateView.getCount());
                startActivityForResult(intent, 272);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on code 272 with RESULT_OK and both cells present; a cancelled picker leaves
        // the dates unchanged.
        if (requestCode == 272 && RESULT_OK == resultCode && data.hasExtra("bean") && data.hasExtra("data")) {
            CalenderCell fromCalenderCell = (CalenderCell) data.getSerializableExtra("bean");
            CalenderCell togoCalenderCell = (CalenderCell) data.getSerializableExtra("data");
            dateView.setDate(fromCalenderCell, togoCalenderCell);
            // The two picks can arrive in either order, so the earlier one always becomes the
            // start. For a pick of day 9 and then day 7, the start is day 7 and the end is day 9.
            if (fromCalenderCell.timeInMillis < togoCalenderCell.timeInMillis) {
                startDate = TimeUtils.formatTime("yyyy-MM-dd",fromCalenderCell.timeInMillis);
                houseUi.setStartDate(TimeUtils.formatTime("yyyy年MM月dd日",fromCalenderCell.timeInMillis));
                houseUi.setStartWeek(TimeUtils.valeOfWeek(fromCalenderCell.dayOfWeek));
                endDate = TimeUtils.formatTime("yyyy-MM-dd",togoCalenderCell.timeInMillis);
                houseUi.setEndDate(TimeUtils.formatTime("yyyy年MM月dd日",togoCalenderCell.timeInMillis));
                houseUi.setEndWeek(TimeUtils.valeOfWeek(togoCalenderCell.dayOfWeek));
            } else {
                startDate = TimeUtils.formatTime("yyyy-MM-dd",togoCalenderCell.timeInMillis);
                houseUi.setStartDate(TimeUtils.formatTime("yyyy年MM月dd日",togoCalenderCell.timeInMillis));
                houseUi.setStartWeek(TimeUtils.valeOfWeek(togoCalenderCell.dayOfWeek));
                endDate = TimeUtils.formatTime("yyyy-MM-dd",fromCalenderCell.timeInMillis);
                houseUi.setEndDate(TimeUtils.formatTime("yyyy年MM月dd日",fromCalenderCell.timeInMillis));
                houseUi.setEndWeek(TimeUtils.valeOfWeek(fromCalenderCell.dayOfWeek));
            }
            // The night count is read from dateView after setDate and is pushed to both houseUi
            // and the adapter.
            houseUi.setDayCount(dateView.getDayCount());
            adapter.setDayCount(dateView.getDayCount());
        }
    }

    @Override
    protected void onDestroy() {
        // 注销支付广播监听
        BroadcastManager.getInstance(this).destroy("com.bramelor.tourism.action_pay");
        super.onDestroy();
    }


}
