/*
 * Shows one message fetched by the id from the "id" extra: title, creation time, an HTML body in a
 * WebView, and an optional jump target kept in jumpUrl. initLayout captures the id, initData
 * triggers getDataFromServer, and the fetched jump_url decides whether the go_to button is
 * visible. Tapping go_to converts jumpUrl to a MessageModuleBean and routes on its module name to
 * a coupon, wallet, web, refund, travel, topic, business, goods, order or cash-log screen, or
 * sends broadcasts for the mine page. The toolbar delete action confirms through MessageDialog,
 * then calls the delete API and finishes with RESULT_OK.
 */
package com.bramelor.tourism.activity.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.BusinessDetailActivity;
import com.bramelor.tourism.activity.home.SpecialTopicPageActivity;
import com.bramelor.tourism.activity.home.TicketDetailsActivity;
import com.bramelor.tourism.activity.order.OrderDetailActivity;
import com.bramelor.tourism.activity.order.RefundResultActivity;
import com.bramelor.tourism.activity.travels.TravelsDetailActivity;
import com.bramelor.tourism.base.WebViewActivity;
import com.bramelor.tourism.bean.MessageModuleBean;
import com.bramelor.tourism.brodcast.BroadcastManager;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.feature.order.OrderActivity;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.GoodsNavigator;
import com.bramelor.tourism.view.MessageDialog;

/**
 * 消息详情界面
 */
public class MessageDetailActivity extends BaseToolbarActivity implements View.OnClickListener {

    /**
     * Renders the message body from an HTML string rather than loading a URL.
     */
    private WebView contentView;

    private TextView titleView;

    private TextView timeView;

    /**
     * Set from the "id" extra in initLayout; while it is empty, getDataFromServer sends no
     * request.
     */
    private String messageId;

    private View goToView;

    /**
     * The jump_url object from the last successful fetch; it stays null until then, and onClick
     * ignores taps while it is null.
     */
    private JSONObject jumpUrl;

    /**
     * Rebuilt on every delete tap by showDeleteDialog.
     */
    private MessageDialog dialog;

    @Override
    protected void initView() {
        super.initView();
        contentView = (WebView) findViewById(R.id.message_content);
        titleView = (TextView) findViewById(R.id.messageTitle);
        timeView = (TextView) findViewById(R.id.messageTime);

        goToView = findViewById(R.id.go_to);
        goToView.setOnClickListener(this);

        // The toolbar's right text action asks for confirmation instead of deleting at once.
        setRightTextListener("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
    }

    private void showDeleteDialog() {
        dialog = new MessageDialog(activity, new MessageDialog.ClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // Only confirm deletes; cancel leaves the message and the screen as they are.
                deleteMessage2();
            }
        });
        dialog.setOkStr("确定");
        dialog.show("是否删除?");
    }

    @Override
    protected void initData() {
        // Depends on initLayout having stored messageId already; without it getDataFromServer does
        // nothing.
        getDataFromServer();
    }

    /**
     * 删除消息
     */
    private void deleteMessage2() {
        RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().deleteMessage(messageId), this)
                .subscribe(new HttpObserver<JSONObject>(activity) {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        // RESULT_OK replaces the 272 result set on load; MessageListActivity
                        // refreshes for request code 272 whatever the result code is.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    public void getDataFromServer() {
        if (!TextUtils.isEmpty(messageId)) {
            RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().getMessageInfo(messageId), this)
                    .subscribe(new HttpObserver<JSONObject>(activity) {
                        @Override
                        public void onHandleSuccess(JSONObject data) {
                            try {
                                // Set as soon as details arrive, so returning to the list
                                // refreshes it even if the user does nothing else here.
                                setResult(272);
                                titleView.setText(data.getString("title"));
                                timeView.setText(data.getString("create_time"));
                                String body = data.getString("body");
                                // With a null base URL the body is loaded as in-memory HTML in
                                // UTF-8, and relative links in it have no page origin to resolve
                                // against.
                                contentView.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
                                jumpUrl = data.getJSONObject("jump_url");

                                // go_to is shown only when jump_url exists with a non-empty
                                // module; a refund_info jump is hidden again when the title
                                // contains "退款失败", so that message gets no button even though its
                                // module is set.
                                if (jumpUrl != null && jumpUrl.containsKey("module")) {
                                    if (!TextUtils.isEmpty(jumpUrl.getString("module"))) {
                                        goToView.setVisibility(View.VISIBLE);
                                        if ("refund_info".equals(jumpUrl.getString("module")) && data.getString("title").contains("退款失败")) {
                                            goToView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        goToView.setVisibility(View.GONE);
                                    }
                                } else {
                                    goToView.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Shared field: initLayout keeps the launching intent in it, and onClick overwrites it with
     * each outgoing intent.
     */
    private Intent intent;

    @Override
    public void onClick(View v) {
        // Nothing happens before details load or when the message carries no jump_url.
        if (jumpUrl == null) return;
        MessageModuleBean messageModuleBean = JSON.toJavaObject(jumpUrl, MessageModuleBean.class);
        switch (v.getId()) {
            case R.id.go_to:

                // A module name not listed below matches no case, so the tap does nothing.
                switch (messageModuleBean.getModule()) {
                    case "coupons":
                        intent = new Intent(this, MyCouponListActivity.class);
                        startActivity(intent);
                        break;
                    case "wallet":
                        intent = new Intent(this, BalanceActivity.class);
                        startActivity(intent);
                        break;
                    case "my":
                        // Sends "finish" and then "mine" through BroadcastManager without
                        // finishing this activity itself; the receivers decide what follows.
                        BroadcastManager.getInstance(activity).sendBroadcast("finish");
                        BroadcastManager.getInstance(activity).sendBroadcast("mine");
                        break;
                    case "web":
                        intent = new Intent(this, WebViewActivity.class);
                        // The web, refund, travel, topic, business and goods cases all read their
                        // target id or URL from the bean's params object.
                        intent.putExtra("web_url", messageModuleBean.getParams().getUrl());
                        startActivity(intent);
                        break;
                    case "refund_info":
                        intent = new Intent(this, RefundResultActivity.class);
                        intent.putExtra("id", messageModuleBean.getParams().getOrder_no());
                        startActivity(intent);
                        break;
                    case "travel_info":
                        intent = new Intent(this, TravelsDetailActivity.class);
                        intent.putExtra("id", messageModuleBean.getParams().getArt_id());
                        startActivity(intent);
                        break;

                    case "special_info":
                        intent = new Intent(this, SpecialTopicPageActivity.class);
                        intent.putExtra("id", messageModuleBean.getParams().getSpecial_id());
                        startActivity(intent);
                        break;
                    case "business_info":
                        // The params type picks a HomeTypeEnum; ticket types open
                        // TicketDetailsActivity, and every other type opens BusinessDetailActivity
                        // with the enum passed as "bean".
                        HomeTypeEnum typeBean = HomeTypeEnum.getTypeEnumByType(messageModuleBean.getParams().getType());
                        switch (typeBean) {
                            case TICKER_TYPE:
                                intent = new Intent(this, TicketDetailsActivity.class);
                                intent.putExtra("id", messageModuleBean.getParams().getCid());
                                startActivity(intent);
                                break;
                            default:
                                intent = new Intent(this, BusinessDetailActivity.class);
                                intent.putExtra("id", messageModuleBean.getParams().getCid());
                                intent.putExtra("bean", typeBean);
                                startActivity(intent);
                                break;
                        }
                        break;
                    case "goods_info":
                        // Goods navigation is delegated to GoodsNavigator with the params type and
                        // goods id.
                        GoodsNavigator.launchGoodInfoUI(activity, messageModuleBean.getParams().getType(), messageModuleBean.getParams().getGoods_id());
                        break;

                    case "orders":
                        // The same intent is first sent as an "ORDERS_REFUND" broadcast and then
                        // starts OrderActivity; RESULT_OK is set and this screen finishes
                        // afterwards.
                        intent = new Intent(this, OrderActivity.class);
                        intent.setAction("ORDERS_REFUND");
                        sendBroadcast(intent);
                        setResult(RESULT_OK);
                        startActivity(intent);
                        finish();
                        break;
                    case "order_info":
                        intent = new Intent(this, OrderDetailActivity.class);
                        intent.putExtra("id", messageModuleBean.getParams().getOrder_no());
                        startActivity(intent);
                        break;
                    case "cash_log":
                        intent = new Intent(this, BalanceListActivity.class);
                        startActivity(intent);
                        break;
                }
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initLayout() {
        // The launching intent is read here so messageId is known before initData triggers the
        // fetch.
        intent = getIntent();
        setContentView(R.layout.activity_message_detail);
        if (intent != null && intent.hasExtra("id")) {
            messageId = intent.getStringExtra("id");
        }
    }

    @Override
    protected String getToolbarTitle() {
        return "消息详情";
    }

}
