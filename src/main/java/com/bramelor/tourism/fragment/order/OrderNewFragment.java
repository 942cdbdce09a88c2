/*
 * Shows a paged list of the user's orders, filtered by a status tab and by an order type picked
 * from a drop-down popup, and routes taps on rows and on row buttons to payment, detail, product,
 * rating, SMS or code-dialog actions. Each reload goes through onStatisticsStart, which requests a
 * page for the current tabIndex and orderType and turns the JSON "list" into OrderBean items; a
 * status of -2 instead clears stored preferences and switches the screen to its logged-out state.
 * A broadcast receiver registered in initView and unregistered in onDestroy reacts to login,
 * logout, refresh and tab-switch actions sent from elsewhere. Login state is checked again on
 * every resume.
 */
package com.bramelor.tourism.fragment.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.CommodityDetailActivity;
import com.bramelor.tourism.activity.home.ScoreActivity;
import com.bramelor.tourism.activity.order.OrderDetailActivity;
import com.bramelor.tourism.activity.order.PayActivity;
import com.bramelor.tourism.adapter.OrderListAdapter;
import com.bramelor.tourism.bean.OrderBean;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.BaseObserver;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.ObservableHelper;
import com.bramelor.tourism.httplibrary.api.ApiManager;
import com.bramelor.tourism.mvp.BaseListFragment;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.util.TabLayoutUtils;
import com.bramelor.tourism.view.DiscountCodeDialog;
import com.bramelor.tourism.view.OrderFilterPopup;
import com.bramelor.tourism.widget.EmptyView;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：订单
 */

public class OrderNewFragment extends BaseListFragment implements PopupWindow.OnDismissListener,
        OrderListAdapter.OnAdapterButtonListener, OrderFilterPopup.OnFilterSelectListener, EmptyView.EmptyLoginListener {

    private TabLayout tabLayout;
    private View orderBar;
    private LinearLayout centerLayout;
    private TextView centerText;
    private OrderReceiver receiver;
    /**
     * Position of the selected tab, sent as the status filter of every list request; stays 0 until
     * a tab is selected.
     */
    private int tabIndex = 0;
    /**
     * Set only by onButtonClick from the filter popup and sent with every list request.
     */
    private int orderType = 0;
    /**
     * Created on first use and then reused, as is the dialog below; onDestroy closes whichever
     * exists.
     */
    private OrderFilterPopup popup;
    private DiscountCodeDialog dialog;

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The receiver is registered on the activity, so onDestroy must unregister it from that
        // same activity.
        receiver = new OrderReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("login_success");
        filter.addAction("ORDERS_REFUND");
        filter.addAction("REFRESH_ORDER");
        filter.addAction("order_first");
        filter.addAction("order_out");
        getActivity().registerReceiver(receiver, filter);

        centerLayout = (LinearLayout) view.findViewById(R.id.center_layout);
        orderBar = view.findViewById(R.id.orderBar);
        centerText = (TextView) view.findViewById(R.id.centerText);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        centerLayout.setOnClickListener((v) -> {
            showMorePopup(v);
        });
        // Disabled until a page loads with a status other than -2; updateLoginState disables it
        // again whenever the user is logged out.
        centerText.setEnabled(false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position is stored before refresh so the new request carries the new status
                // filter; reselecting the current tab triggers nothing.
                tabIndex = tab.getPosition();
                refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void showMorePopup(View view) {
        if (popup == null) {
            popup = new OrderFilterPopup(getContext());
            popup.setListener(this);
            popup.setOnDismissListener(this);
        }
        // A tap toggles the popup: it opens anchored under orderBar, and a second tap closes it.
        if (!popup.isShow()) {
            popup.show(orderBar);
        } else {
            popup.close();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Posting defers the indicator change to a later main-thread message instead of running it
        // during initData.
        tabLayout.post(() -> setTabIndicator());
    }

    private void setTabIndicator(){
        TabLayoutUtils.setIndicator(tabLayout,10,10);
    }

    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected Observable<List> onStatisticsStart() {
        // getPage, tabIndex and orderType are read once, when the request is built, so a later
        // change only takes effect on the next refresh.
        return ObservableHelper.getObservable(ApiManager.getApiService().getOrderList(getPage(), tabIndex, orderType))
                .map(new Function<BaseResult<JSONObject>, List>() {
                    @Override
                    public List apply(BaseResult<JSONObject> result) throws Exception {
                        // The page size is taken from the result before the status is checked, so
                        // it is set even for a -2 response.
                        setPageSize(parsePageSize(result));
                        List list = new ArrayList();
                        // -2 is handled as a lost session: preferences are cleared and the empty
                        // list is returned along with the logged-out empty view.
                        if (result.getStatus() == -2) {
                            AppPrefs.getInstance().clear();
                            updateLoginState();
                        } else {
                            // Empty type 2 is the normal no-orders view, as opposed to type 6 used
                            // while logged out.
                            emptyView.setEmptyType(2);
                            getAdapter().setEmptyView(emptyView);
                            centerText.setEnabled(true);
                            JSONArray array = result.getData().getJSONArray("list");
                            if (!array.isEmpty()) {
                                int size = array.size();
                                for (int i = 0; i < size; i++) {
                                    list.add(JSON.toJavaObject(array.getJSONObject(i), OrderBean.class));
                                }
                            }
                        }
                        return list;
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected BaseQuickAdapter createAdapter(List list) {
        OrderListAdapter adapter = new OrderListAdapter(list);
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OrderBean bean = (OrderBean) adapter.getData().get(position);
        // Rows without a status or order number are ignored rather than opening a screen with a
        // missing id.
        if (bean == null || TextUtils.isEmpty(bean.getStatus())
                || TextUtils.isEmpty(bean.getOrder_no())) {
            return;
        }
        Intent intent;
        // Example: status "unpaid" opens PayActivity with the order number as "id", "cancel" opens
        // the product with goods_id, and any other status such as "comment" opens
        // OrderDetailActivity.
        switch (bean.getStatus()) {
            case "unpaid":  // 待付款
                intent = new Intent(getContext(), PayActivity.class);
                intent.putExtra("isUpData", false);
                intent.putExtra("id", bean.getOrder_no());
                startActivity(intent);
                break;
            case "cancel":  // 取消订单-跳转到商品详情
                intent = new Intent(getContext(), CommodityDetailActivity.class);
                intent.putExtra("id", bean.getGoods_id());
                startActivity(intent);
                break;
            default:
                intent = new Intent(getContext(), OrderDetailActivity.class);
                intent.putExtra("id", bean.getOrder_no());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
        if (popup != null) {
            popup.close();
        }
        if (dialog != null) {
            dialog.close();
        }
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecking on resume makes a login or logout done on another screen update the tabs and
        // empty view when the user returns.
        updateLoginState();
    }

    private void updateLoginState() {
        // Logged out: tabs are hidden and empty type 6 gets this fragment as its login listener,
        // so tapping it reaches onEmptyLogin.
        if (!isLoggedIn()) {
            centerText.setEnabled(false);
            tabLayout.setVisibility(View.GONE);
            emptyView.setEmptyType(6);
            emptyView.setLoginListener(this);
            getAdapter().setEmptyView(emptyView);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            emptyView.setEmptyType(2);
            getAdapter().setEmptyView(emptyView);
        }
    }

    @Override
    public void onButtonClick(int type, String text) {
        // The popup passes both the label to show and the type to filter by; the list is reloaded
        // with the new type.
        centerText.setText(text);
        this.orderType = type;
        refresh();
    }

    @Override
    public void onAdapterButton(View view, OrderBean bean) {
        if (bean == null) {
            return;
        }
        Intent intent;
        // Only "unused" and "comment" orders react to the row button; any other status does
        // nothing.
        switch (bean.getStatus()) {
            case "unused":   // 待使用
                TextView textView = (TextView) view;
                // The button's current label picks the action, so after a successful SMS, which
                // changes the label, the same button opens the code dialog instead.
                if ("发送短信".equals(textView.getText().toString())) {
                    sendSms(bean.getOrder_no(), textView);
                } else {
                    showGoodsDialog(bean);
                }
                break;
            case "comment":  // 待评价
                intent = new Intent(getContext(), ScoreActivity.class);
                intent.putExtra("id", bean.getOrder_id());
                intent.putExtra("type", 2);
                intent.putExtra("title", bean.getC_name() + "·" + bean.getGoods_name());
                // The value equals the action name this fragment's receiver handles as a refresh.
                intent.putExtra("REFRESH_ORDER", "REFRESH_ORDER");
                // Example: goods_type "2" passes HOTEL_TYPE, "3" passes FOOD_TYPE, and anything
                // else, including "1", passes SPECIALTY_TYPE.
                switch (bean.getGoods_type()) {
                    case "2":   // 住
                        intent.putExtra("bean", HomeTypeEnum.HOTEL_TYPE);
                        break;
                    case "3":   // 吃
                        intent.putExtra("bean", HomeTypeEnum.FOOD_TYPE);
                        break;
                    default:    // 特产
                        intent.putExtra("bean", HomeTypeEnum.SPECIALTY_TYPE);
                        break;
                }
                startActivity(intent);
                break;
        }
    }

    private void sendSms(String orderNo, TextView textView) {
        ObservableHelper.getObservable(ApiManager.getApiService().sendOrderSMS(orderNo))
                .subscribe(new BaseObserver<JSONObject>(activity) {
                    @Override
                    public void onHandleSuccess(JSONObject jsonObject) {
                        showToast("短信已发送，请查看短信");
                        // Replacing the label is what stops later taps from matching "发送短信" in
                        // onAdapterButton.
                        textView.setText("短信已发送");
                    }

                    @Override
                    public void onHandleError(ApiException e) {
                        // The base handling runs first, then the error message is shown to the
                        // user as a toast.
                        super.onHandleError(e);
                        showToast(e.getMessage());
                    }
                });
    }

    private void showGoodsDialog(OrderBean bean) {
        if (dialog == null) {
            dialog = new DiscountCodeDialog(getContext());
        }
        // The third argument joins name and count, e.g. goods "Ticket" with count 2 gives
        // "Ticketx2".
        dialog.show(bean.getGoods_type(), bean.getC_name(),
                bean.getGoods_name() + "x" + bean.getGoods_num(), bean.getExchange());
    }

    @Override
    public void onEmptyLogin() {
        // Called from the logged-out empty view; the login check or redirect is left to the base
        // class.
        checkLoginOrRedirect();
    }

    private class OrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Login success and explicit refresh both reload the current tab with the current
            // filter.
            switch (intent.getAction()) {
                case "login_success":    // 登录成功
                case "REFRESH_ORDER":    // 刷新订单列表
                    refresh();
                    break;
                case "ORDERS_REFUND":    // 切换到退款列表
                    // Selecting tab 3 reloads through onTabSelected, but if tab 3 is already
                    // selected no reload happens.
                    tabLayout.getTabAt(3).select();
                    break;
                case "order_first":      // 切换到第一个标签页
                    tabLayout.getTabAt(0).select();
                    break;
                case "order_out":        // 退出登录
                    // The old orders are removed and the adapter notified before switching the
                    // empty view, so the logged-out empty view can show in place of the previous
                    // user's orders.
                    getAdapter().getData().clear();
                    getAdapter().notifyDataSetChanged();
                    updateLoginState();
                    break;
            }
        }
    }
}
