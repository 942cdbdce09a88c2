/*
 * Lets the user buy electronic tickets for one goods item. initData posts the goods id (request
 * 1), and onSuccessListener fills the price, the bookable date range, the today/tomorrow tiles and
 * the identity mode, adding a first identity card when one is needed. The user picks an arrival
 * date from a tile or from CalanderActivity, which sets chosenDate. The user also sets a count,
 * and the EditText watcher recomputes the total and resizes the identity cards to match. Pay
 * validates the cards and posts the order (request 2); on success it opens PayActivity with the
 * returned order number.
 */
package com.bramelor.tourism.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.order.PayActivity;
import com.bramelor.tourism.base.BaseActivity;
import com.bramelor.tourism.util.AppUtils;
import com.bramelor.tourism.util.Logger;
import com.bramelor.tourism.view.ViewIdentityCard;

/**
 * Description:电子门票购买
 */

public class BuyTicketActivity extends BaseActivity implements View.OnClickListener {
    //用于显示身份证info
    private LinearLayout identityLayout;
    //商品id
    private String goodsId;
    //门票类型
    private String ticketType;
    private ImageView reduceView;
    private ImageView addButton;
    private EditText editNum;
    /**
     * 1 when the response marks today as bookable; any other value disables the first tile.
     */
    private int beginToday;
    private TextView firstLabel, firstDateText;
    private TextView secondLabel, secondDateText;
    /**
     * Becomes true once the calendar has returned a date; until then tapping the chosen-date row
     * does nothing.
     */
    private boolean secondDateEnabled = false;
    private String currentDate;
    private String beginDate;
    private String endDate;
    private LinearLayout firstView, secondView;
    private TextView moreButton;
    private LinearLayout afterLayout, beforeLayout;
    private TextView afterChooseDate;
    /**
     * Full date string sent as arrive_date. It stays null until a tile or the calendar sets it,
     * and pay refuses to submit while it is empty.
     */
    private String chosenDate;
    private TextView totalPrice;
    private TextView numText;
    private TextView payButton;
    /**
     * Last count parsed from the EditText by the watcher; the plus and minus buttons read the text
     * directly instead.
     */
    private int ticketCount;
    /**
     * Unit price kept as the server's string and parsed on each total calculation, so it must be
     * loaded before the count changes.
     */
    private String price;
    /**
     * Full date values behind the two tiles; the tiles themselves show shorter strings.
     */
    private String firstDayFull;
    private String secondDayFull;
    //联票状态  0 :不需要填写身份证信息   1：订单填写一份身份证信息   2:按份数，每人填写一份身份证
    private int idAuthMode;
    private String tag;

    @Override
    public void onSuccessListener(JSONObject res, int id, int status) {
        // The id is the request code passed to presenter.okPost: 1 is the goods detail and 2 is
        // the order confirmation.
        switch (id) {
            case 1:
                // Every view written below is bound in initListener, so that must have run before
                // this response is handled.
                JSONObject data = res.getJSONObject("data");  //获取data
                JSONObject ticket = data.getJSONObject("ticket");  //门票信息
                JSONObject date = data.getJSONObject("choose_date"); //日期
                currentDate = data.getString("today");
                price = ticket.getString("price");
                endDate = ticket.getString("end_date");
                beginDate = ticket.getString("begin_date");
                idAuthMode = ticket.getInteger("id_auth");
                // Any non-zero mode starts with one card, matching the count of one shown before
                // any editing.
                if (idAuthMode > 0) {
                    addIdentityCard();
                }
                //价格
                totalPrice.setText("¥ " + price);
                // Both labels are always "today" and "tomorrow"; only the availability of the
                // first tile depends on begin_today.
                beginToday = date.getInteger("begin_today");
                firstLabel.setText("今天");
                secondLabel.setText("明天");
                firstDayFull = date.getString("first_day_full");
                secondDayFull = date.getString("second_day_full");
                if (beginToday == 1) {
                    firstView.setBackgroundResource(R.drawable.shadow_white);
                    secondView.setBackgroundResource(R.drawable.shadow_white);
                    firstDateText.setText(date.getString("first_day"));
                    secondDateText.setText(date.getString("second_day"));
                } else {
                    secondView.setBackgroundResource(R.drawable.shadow_white);
                    firstDateText.setText("不可订");
                    firstLabel.setTextColor(getResources().getColor(R.color.color_999));
                    firstDateText.setTextColor(getResources().getColor(R.color.color_999));
                    secondDateText.setText(date.getString("second_day"));
                }
                break;
            // The order number from the confirmation response is passed as the "id" extra of the
            // payment screen.
            case 2:
                Intent payIntent = new Intent(this, PayActivity.class);
                payIntent.putExtra("id", res.getJSONObject("data").getString("order_no"));
                startActivity(payIntent);
                break;
        }
    }

    /**
     * Both requests report failures the same way, by a toast of the error text.
     */
    @Override
    public void onErrorListener(String error, int id, int status, int len) {
        showToast(error);
    }

    /**
     * Reads the goods id, toolbar title and ticket type from the launching intent; ticketType is
     * later sent as c_type.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_buyticket);
        goodsId = getIntent().getStringExtra("id");  //获取id和标题
        tag = getIntent().getStringExtra("tag");
        ticketType = getIntent().getStringExtra("data");
        identityLayout = (LinearLayout) findViewById(R.id.indentity_layout);  //查找身份证容器
    }

    /**
     * Besides wiring listeners, this binds most view fields, so later code that touches them
     * depends on it having run.
     */
    @Override
    protected void initListener() {
        setToolbarTitle(tag);  //设置标题
        firstView = (LinearLayout) findViewById(R.id.first_view);
        secondView = (LinearLayout) findViewById(R.id.second_view);
        firstLabel = (TextView) findViewById(R.id.first_tv);
        firstDateText = (TextView) findViewById(R.id.first_date_tv);
        secondLabel = (TextView) findViewById(R.id.second_tv);
        secondDateText = (TextView) findViewById(R.id.second_date_tv);
        moreButton = (TextView) findViewById(R.id.more);
        afterLayout = (LinearLayout) findViewById(R.id.view_after);
        beforeLayout = (LinearLayout) findViewById(R.id.view_before);
        afterChooseDate = (TextView) findViewById(R.id.after_choose_date);
        totalPrice = (TextView) findViewById(R.id.total);
        numText = (TextView) findViewById(R.id.num);
        payButton = (TextView) findViewById(R.id.pay);
        reduceView = (ImageView) findViewById(R.id.reduce);
        addButton = (ImageView) findViewById(R.id.add);
        editNum = (EditText) findViewById(R.id.edit_num);
        addButton.setOnClickListener(this);
        reduceView.setOnClickListener(this);
        firstView.setOnClickListener(this);
        secondView.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        afterLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        findViewById(R.id.go_cal).setOnClickListener(this);
        // Both onTextChanged and afterTextChanged recompute the count, cards and total. Any
        // setText on editNum, including the one in increaseCount or decreaseCount, re-enters this
        // watcher.
        editNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field is skipped, so clearing the text leaves the previous ticketCount
                // and total in place.
                if (!TextUtils.isEmpty(editNum.getText().toString())) {
                    ticketCount = Integer.parseInt(editNum.getText().toString().trim());
                    syncIdentityCards(ticketCount);
                    totalPrice.setText("¥ " + AppUtils.formatDouble(ticketCount * Double.parseDouble(price), 2));
                    showTotal(ticketCount);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                final String tempString = editNum.getText().toString();
                // A lone "0" is replaced by "1". That setText re-enters the watcher, which then
                // runs the normal branch with count 1.
                if (editable.toString().length() == 1 && tempString.equals("0")) {
                    //数量不能为0，重置为1
                    editable.clear();
                    reduceView.setImageResource(R.mipmap.reduce_unable);
                    editNum.setText("1");
                } else if (!TextUtils.isEmpty(tempString)) {
                    // The minus icon shows as disabled at exactly 1, the lowest count
                    // decreaseCount allows.
                    if (Integer.parseInt(editNum.getText().toString()) == 1) {
                        reduceView.setImageResource(R.mipmap.reduce_unable);
                    } else {
                        reduceView.setImageResource(R.mipmap.reduce_able);
                    }
                    ticketCount = Integer.parseInt(editNum.getText().toString().trim());
                    syncIdentityCards(ticketCount);
                    totalPrice.setText("¥ " + AppUtils.formatDouble(ticketCount * Double.parseDouble(price), 2));
                    showTotal(ticketCount);
                }
            }
        });
    }

    /**
     * With price "12.5" and num 3 this shows formatDouble(37.5, 2) as the total and "3位旅客" as the
     * traveller count.
     */
    private void showTotal(int num) {
        totalPrice.setText("¥ " + AppUtils.formatDouble(num * Double.parseDouble(price), 2));
        numText.setText(num + "位旅客");
    }

    /**
     * 编辑身份证信息
     **/
    private void syncIdentityCards(int num) {
        // Keeps the identity cards in step with the ticket count according to the id_auth mode
        // read from the goods response.
        switch (idAuthMode) {
            case 0: //不需要填写身份证信息
                identityLayout.setVisibility(View.GONE);
                break;
            case 1: //订单填写一份身份证信息
                // Mode 1 needs one card per order, so a card is added only when the container is
                // empty and the count is otherwise ignored.
                if (identityLayout.getChildCount() > 0) {
                } else {
                    addIdentityCard();
                }
                break;
            case 2: //按份数填写
                // A count of zero or less leaves the cards untouched rather than removing them
                // all.
                if (num <= 0) {
                    return;
                }
                // Mode 2 needs one card per ticket. With 2 cards and num 5, diff is 3 and three
                // cards are appended; with num 1, diff is -1 and one view is removed starting at
                // index 1, so the first cards keep their entered data.
                int currentNum = identityLayout.getChildCount();  //获取当前容器子view个数
                int diff = num - currentNum; //当前份数 和 上次份数 差值
                if (diff > 0) {
                    for (int i = 0; i < diff; i++) {
                        addIdentityCard();
                    }
                } else if (diff < 0) {
                    identityLayout.removeViews(num, Math.abs(diff));
                }
                break;
        }
    }

    /**
     * Makes the container visible before appending, so adding a card always shows the identity
     * section.
     */
    public void addIdentityCard() {
        identityLayout.setVisibility(View.VISIBLE);
        ViewIdentityCard card = new ViewIdentityCard(this);
        identityLayout.addView(card);
        // The label is taken after addView, so it equals the new card's 1-based position, e.g. the
        // third card gets "旅客3". This holds because removal in syncIdentityCards only drops cards
        // from the end.
        card.setName("旅客" + identityLayout.getChildCount());
    }

    /**
     * Runs before each increment: it shows the container for modes 1 and 2, makes sure mode 1 has
     * its single card, and hides it for mode 0.
     */
    private void setTransparentStatusBar() {
        switch (idAuthMode) {
            case 0:
                identityLayout.setVisibility(View.GONE);
                break;
            case 1:
                identityLayout.setVisibility(View.VISIBLE);
                if (identityLayout.getChildCount() > 0) {
                } else {
                    addIdentityCard();
                }
                break;
            case 2:
                identityLayout.setVisibility(View.VISIBLE);
                //按份数
                break;
        }
    }

    /**
     * Runs before each decrement; only mode 0 changes anything, by hiding the identity container.
     */
    private void isLollipopOrLater() {
        int childCount = identityLayout.getChildCount();
        switch (idAuthMode) {
            case 0:
                identityLayout.setVisibility(View.GONE);
                break;
            case 2:
                boolean isVisible = identityLayout.getVisibility() == View.VISIBLE ? true : false;
                //按份数
                break;
        }
    }

    //列表遍历取值
    private String buildIdentityJson() {
        // A hidden container means no identity data is required, so null is returned and the
        // caller leaves id_auth out of the request.
        if (identityLayout.getVisibility() == View.GONE) {
            return null;
        }
        int childCount = identityLayout.getChildCount();
        JSONArray array = new JSONArray();
        // Cards are checked in order and the first one with an empty name, empty id or an id
        // rejected by AppUtils.isIndentityCard stops the loop with a toast and a null result.
        for (int i = 0; i < childCount; i++) {
            ViewIdentityCard card = (ViewIdentityCard) identityLayout.getChildAt(i);
            JSONObject obj = new JSONObject();
            String name = card.getName();
            String identity = card.getIdentity();
            if (TextUtils.isEmpty(name)) {
                showToast("真实姓名");
                return null;
            }

            if (TextUtils.isEmpty(identity)) {
                showToast("身份证号");
                return null;
            }

            if (!AppUtils.isIndentityCard(identity)) {
                showToast("请正确输入旅客" + (i + 1) + "的身份证");
                return null;
            }

            try {
                obj.put("name", name);
                obj.put("id_no", identity);
                array.add(obj);
            } catch (Exception ex) {
            }
        }
        // Returns a JSON array string of {name, id_no} objects, one per card; with no cards this
        // is an empty array, not null.
        return array.toString();
    }

    /**
     * The response arrives in onSuccessListener with id 1.
     */
    @Override
    protected void initData() {
        //请求商品详情
        JSONObject params = new JSONObject();
        params.put("goods_id", goodsId);
        //需要传入商品id
        presenter.okPost("https://api.example/business/goodsinfo", params, 1, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:  //加
                increaseCount();
                break;
            case R.id.reduce:  //减
                decreaseCount();
                break;
            case R.id.first_view:  //今天
                // Today can be chosen only when begin_today was 1; selecting it highlights the
                // first tile and resets the second.
                if (beginToday == 1) {
                    chosenDate = firstDayFull;
                    firstView.setBackgroundResource(R.drawable.shadow_blue);
                    secondView.setBackgroundResource(R.drawable.shadow_white);
                } else {
                    showToast("今天不可选");
                }
                break;
            case R.id.second_view:  //明天
                // Tomorrow is always selectable, with no availability check.
                chosenDate = secondDayFull;
                firstView.setBackgroundResource(R.drawable.shadow_white);
                secondView.setBackgroundResource(R.drawable.shadow_blue);
                break;
            // The calendar receives the bookable range, today's date and the current choice, so it
            // can show the existing selection.
            case R.id.more:
                Logger.e("第1次", "第1次");  //未选择入园时间
                Intent intent = new Intent(getApplicationContext(), CalanderActivity.class);
                intent.putExtra("begin_date", beginDate);
                intent.putExtra("end_date", endDate);
                intent.putExtra("current_date", currentDate);
                intent.putExtra("choose_date", chosenDate);
                startActivityForResult(intent, 0);
                break;
            case R.id.view_after:  //已选择的时间
                // Reopening the calendar from the chosen-date row works only after a first
                // calendar pick has succeeded.
                if (secondDateEnabled) {
                    Logger.e("第二次", "第二次");
                    Intent intent1 = new Intent(getApplicationContext(), CalanderActivity.class);
                    intent1.putExtra("begin_date", beginDate);
                    intent1.putExtra("end_date", endDate);
                    intent1.putExtra("current_date", currentDate);
                    intent1.putExtra("choose_date", chosenDate);
                    // onActivityResult does not check requestCode, so results for codes 0 and 1
                    // are handled the same way.
                    startActivityForResult(intent1, 1);
                }
                break;
            // The arrival date is required. The request is built in one of two ways depending on
            // whether identity cards are shown.
            case R.id.pay:
                if (TextUtils.isEmpty(chosenDate)) {
                    showToast("请选择入园时间");
                    return;
                }
                // Here buildIdentityJson returns null because the container is hidden, so id_auth
                // is not added and the order is sent without identity data.
                if (identityLayout.getVisibility() == View.GONE) {  //不需要填写身份证信息
                    JSONObject params = buildCommonParams();
                    params.put("c_type", ticketType);
                    params.put("goods_id", goodsId);
                    params.put("goods_num", editNum.getText().toString());
                    params.put("arrive_date", chosenDate);
                    String id_auth = buildIdentityJson();
                    if (!TextUtils.isEmpty(id_auth)) {
                        params.put("id_auth", id_auth);
                    }
                    presenter.okPost("https://api.example/order/confirm", params, 2, 0);
                    return;
                }
                // With cards visible, a null result means validation failed and a toast was
                // already shown, so no request is sent.
                String id_auth = buildIdentityJson();
                if (!TextUtils.isEmpty(id_auth)) {
                    JSONObject params = buildCommonParams();
                    params.put("c_type", ticketType);
                    params.put("goods_id", goodsId);
                    params.put("goods_num", editNum.getText().toString());
                    params.put("arrive_date", chosenDate);
                    params.put("id_auth", id_auth);
                    presenter.okPost("https://api.example/order/confirm", params, 2, 0);
                }
                break;
        }
    }

    //减号
    private void decreaseCount() {
        isLollipopOrLater();  //判断
        // An empty field counts as 1, so the result is clamped at 1 and the field is refilled with
        // "1".
        String num = TextUtils.isEmpty(editNum.getText().toString()) ? "1" : editNum.getText().toString();
        int count = Integer.parseInt(num);
        count = count - 1;
        // Going below 1 is blocked: a count of 1 stays at 1 instead of becoming 0.
        if (count < 1) {
            editNum.setText("1");
            count = 1;
        } else {
            editNum.setText(count + "");
        }
        showTotal(count);
    }

    //加号
    private void increaseCount() {
        setTransparentStatusBar();
        // An empty field counts as 0, so the first tap shows 1. The setText triggers the watcher,
        // which also resizes the identity cards.
        String num = TextUtils.isEmpty(editNum.getText().toString()) ? "0" : editNum.getText().toString();
        int count = Integer.parseInt(num);
        count = count + 1;
        editNum.setText(count + "");
        showTotal(count);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 0 with a non-null intent is handled; the "date" extra becomes the
        // chosen arrival date.
        if (resultCode == 0) {
            if (data != null) {
                secondDateEnabled = true;
                chosenDate = data.getStringExtra("date");
                showToast(chosenDate);
                beforeLayout.setVisibility(View.GONE);
                afterLayout.setVisibility(View.VISIBLE);
                // The date is expected as three dash-separated parts, and only the second and
                // third are shown, so a year-month-day value displays as month-day.
                String[] dates = chosenDate.split("-");
                afterChooseDate.setText(dates[1] + "-" + dates[2]);
            }
        }
    }
}
