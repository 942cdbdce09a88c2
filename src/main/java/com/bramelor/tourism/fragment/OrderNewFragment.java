/*
 * Shows the signed-in user's orders as a paged list, filtered by the selected tab and by a type
 * picked from a filter popup. Both values go into every getOrderList request. Tab changes, filter
 * picks and broadcasts handled by the inner receiver all lead to refresh(). Row buttons and row
 * taps branch on the order's status string to open payment, refund progress, rating or detail
 * screens, send an SMS, show an exchange dialog or cancel the order. Login state decides the empty
 * view and whether the tabs show. The receiver registered in initView must stay paired with the
 * unregister call in onDestroy.
 */
package com.bramelor.tourism.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.ScoreActivity;
import com.bramelor.tourism.activity.order.OrderDetailActivity;
import com.bramelor.tourism.activity.order.PayActivity;
import com.bramelor.tourism.activity.order.RefundResultActivity;
import com.bramelor.tourism.adapter.OrderListAdapter;
import com.bramelor.tourism.bean.OrderBean;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.mvp.BaseListFragment;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.util.GoodsNavigator;
import com.bramelor.tourism.view.DiscountCodeDialog;
import com.bramelor.tourism.view.OrderFilterPopup;
import com.bramelor.tourism.widget.EmptyView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class OrderNewFragment extends BaseListFragment<OrderBean> implements PopupWindow.OnDismissListener, OrderFilterPopup.OnFilterSelectListener, EmptyView.EmptyLoginListener {
    /**
     * Position of the selected tab, updated by onTabSelected and sent as the second argument of
     * getOrderList.
     */
    private int tabIndex = 0;
    private TabLayout tabLayout;
    private LinearLayout centerLayout;
    private View orderBar;
    private TextView centerText;
    /**
     * Filter type chosen through onButtonClick, starting at 0 and sent as the third argument of
     * getOrderList.
     */
    private int orderType = 0;
    /**
     * Built on the first tap of the center layout, reused for later taps and closed in onDestroy.
     */
    private OrderFilterPopup optionPopup;
    /**
     * Built by the first showExchangePopup call and reused for every order afterwards.
     */
    private DiscountCodeDialog exchangePopup;
    /**
     * Registered on the host activity in initView and unregistered in onDestroy.
     */
    private OrderStatusReceiver orderReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        orderReceiver = new OrderStatusReceiver();
        // Each action added here has a matching case in OrderStatusReceiver.onReceive; an action
        // added without a case there falls through the switch and does nothing.
        IntentFilter refundFilter = new IntentFilter();
        refundFilter.addAction("login_success");
        refundFilter.addAction("ORDERS_REFUND");
        refundFilter.addAction("REFRESH_ORDER");
        refundFilter.addAction("order_first");
        refundFilter.addAction("order_out");
        // The receiver is registered on the activity rather than the fragment, so onDestroy must
        // unregister it through getActivity() as well.
        getActivity().registerReceiver(orderReceiver, refundFilter);

        centerLayout = (LinearLayout) view.findViewById(R.id.center_layout);
        orderBar = view.findViewById(R.id.orderBar);
        centerText = (TextView) view.findViewById(R.id.centerText);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        centerLayout.setOnClickListener(v -> showOptionMenu(v));
        // The filter label stays disabled until a list response arrives; the second flatMap
        // enables it and updateEmptyState disables it again when logged out.
        centerText.setEnabled(false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position is stored before refresh() so the next getOrderList call already
                // uses the new tab.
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

    /**
     * Toggles the filter popup. The first call builds it and wires this fragment as both its
     * selection and dismiss listener; later calls show it anchored to orderBar when hidden, or
     * close it when shown.
     */
    private void showOptionMenu(View anchor) {
        if (optionPopup == null) {
            optionPopup = new OrderFilterPopup(getContext());
            optionPopup.setListener(this);
            optionPopup.setOnDismissListener(this);
        }
        if (!optionPopup.isShow()) {
            optionPopup.show(orderBar);
        } else {
            optionPopup.close();
        }
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Single reload entry used by the tabs, the filter, the receiver and loadData; it defers to
     * the base class.
     */
    @Override
    protected void refresh() {
        super.refresh();
    }

    @Override
    protected void loadData() {
        // The initial load goes through the same refresh path as user-triggered reloads.
        refresh();
    }


    @Override
    protected Observable<List<OrderBean>> onStatisticsStart() {
        // The first flatMap checks the status. On -2 it clears AppPrefs, reruns updateEmptyState
        // and fails the stream with an ApiException carrying that status and message; any other
        // status passes the response on unchanged. The second flatMap turns it into a list of
        // OrderBean.
        return RxHelper.getObservable(ApiServiceProvider.getApiService().getOrderList(getPage(), tabIndex, orderType))
                .flatMap(new Function<BaseResult<JSONObject>, ObservableSource<BaseResult<JSONObject>>>() {
                    @Override
                    public ObservableSource<BaseResult<JSONObject>> apply(final BaseResult<JSONObject> response) throws Exception {
                        if (response.getStatus() == -2) {
                            AppPrefs.getInstance().clear();
                            updateEmptyState();
                            return Observable.error(new ApiException(response.getStatus(), response.getMsg()));
                        } else {
                            // Re-emits the same response as one item and then completes.
                            return Observable.create(new ObservableOnSubscribe<BaseResult<JSONObject>>() {
                                @Override
                                public void subscribe(ObservableEmitter<BaseResult<JSONObject>> e) throws Exception {
                                    e.onNext(response);
                                    e.onComplete();
                                }
                            });
                        }
                    }
                })
                .flatMap(new Function<BaseResult<JSONObject>, ObservableSource<List<OrderBean>>>() {
                    @Override
                    public ObservableSource<List<OrderBean>> apply(BaseResult<JSONObject> response) throws Exception {
                        // The page size comes from the response through the inherited
                        // parsePageSize and feeds the base class paging.
                        setPageSize(parsePageSize(response));
                        List<OrderBean> result = new ArrayList<>();
                        // Type 2 matches the logged-in branch of updateEmptyState.
                        emptyView.setEmptyType(2);
                        // The empty view is attached only once; later pages keep the one already
                        // set.
                        if (getAdapter().getEmptyView() == null) {
                            getAdapter().setEmptyView(emptyView);
                        }
                        centerText.setEnabled(true);
                        JSONArray listJson = response.getData().getJSONArray("list");
                        // An empty "list" array leaves result empty, and that empty list is still
                        // emitted as one item.
                        if (!listJson.isEmpty()) {
                            List<OrderBean> listBean = listJson.toJavaList(OrderBean.class);
                            result.addAll(listBean);
                        }
                        // Passing one List to fromArray emits the whole list as a single item, not
                        // its elements.
                        return Observable.fromArray(result);
                    }
                });
    }

    @Override
    protected BaseQuickAdapter createAdapter(List<OrderBean> datas) {
        return new OrderListAdapter(datas);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        OrderBean bean = getItem(position);
        switch (view.getId()) {
            case R.id.orderOptTv:
                if (bean == null) return;
                switch (bean.getStatus()) {
                    case "unpaid"://待付款
                        Intent payIntent = new Intent(activity, PayActivity.class);
                        payIntent.putExtra("isUpData", false);
                        payIntent.putExtra("id", bean.getOrder_no());
                        startActivity(payIntent);
                        break;

                    case "refund"://退款：查看进度
                        Intent refundIntent = new Intent(activity, RefundResultActivity.class);
                        refundIntent.putExtra("id", bean.getOrder_no());
                        startActivity(refundIntent);
                        break;

                    case "unused"://发送短信
                        // The label is compared with a fixed text. A successful sendOrderSms sets
                        // a different label, so the next tap on that row opens showExchangePopup
                        // instead of sending again.
                        TextView statusTv = (TextView) view;
                        if ("发送短信".equals(statusTv.getText().toString())) {
                            sendOrderSms(bean.getOrder_no(), statusTv);
                        } else {
                            showExchangePopup(bean);
                        }
                        break;

                    case "comment":
                        Intent intent = new Intent(getContext(), ScoreActivity.class);
                        // The rating screen gets order_id, while the payment, refund and detail
                        // screens get order_no.
                        intent.putExtra("id", bean.getOrder_id());
                        intent.putExtra("type", 2);
                        intent.putExtra("title", bean.getC_name() + "·" + bean.getGoods_name());
                        // The extra carries the same string as the REFRESH_ORDER action registered
                        // in initView.
                        intent.putExtra("REFRESH_ORDER", "REFRESH_ORDER");
                        // goods_type "1" to "4" map to specific HomeTypeEnum values; any other
                        // string, such as "5" or "", falls to SPECIALTY_TYPE.
                        switch (bean.getGoods_type()) {
                            case "1":
                                intent.putExtra("bean", HomeTypeEnum.TICKER_TYPE);//门票
                                break;
                            case "2":
                                intent.putExtra("bean", HomeTypeEnum.HOTEL_TYPE);//客栈
                                break;
                            case "3":
                                intent.putExtra("bean", HomeTypeEnum.FOOD_TYPE);//美食
                                break;
                            case "4":
                                intent.putExtra("bean", HomeTypeEnum.TRAVEL_PRODUCT_TYPE);//旅游产品
                                break;
                            default:
                                intent.putExtra("bean", HomeTypeEnum.SPECIALTY_TYPE);//特产
                                break;
                        }
                        startActivity(intent);
                        break;
                }
                break;
            case R.id.orderCancelTv:
                //取消订单
                cancelOrder(position);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OrderBean bean = (OrderBean) adapter.getData().get(position);
        switch (bean.getStatus()) {
            case "unpaid"://待付款
                Intent intent = new Intent(activity, PayActivity.class);
                intent.putExtra("isUpData", false);
                intent.putExtra("id", bean.getOrder_no());
                startActivity(intent);
                break;

            case "cancel"://已取消
                // goods_type is parsed with Integer.valueOf, so a non-numeric value throws
                // NumberFormatException here.
                GoodsNavigator.launchGoodInfoUI((Activity) getContext(), Integer.valueOf(bean.getGoods_type()), bean.getGoods_id());
                break;

            default:
                Intent intent1 = new Intent(activity, OrderDetailActivity.class);
                intent1.putExtra("id", bean.getOrder_no());
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(orderReceiver);
        if (optionPopup != null) optionPopup.close();
        if (exchangePopup != null) exchangePopup.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateEmptyState();
    }

    /**
     * Logged out: disables the filter label, hides the tabs and sets empty type 6 with this
     * fragment as the login listener. Logged in: shows the tabs and sets type 2. Both branches set
     * the empty view on the adapter.
     */
    private void updateEmptyState() {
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
    public void onButtonClick(int type, String name) {
        centerText.setText(name);
        this.orderType = type;
        refresh();
    }

    /**
     * 发送短信
     */
    private void sendOrderSms(String newState, TextView smsTv) {
        RxHelper.getObservable(ApiServiceProvider.getApiService().sendOrderSMS(newState))
                .subscribe(new HttpObserver<JSONObject>(activity) {
                    @Override
                    public void onHandleSuccess(JSONObject response) {
                        OrderNewFragment.this.showToast("短信已发送，请查看短信");
                        smsTv.setText("短信已发送");
                    }

                    @Override
                    public void onHandleError(ApiException ex) {
                        super.onHandleError(ex);
                        OrderNewFragment.this.showToast(ex.getMessage());
                    }
                });
    }

    /**
     * Cancels by the order_id of the item at position. On success it marks that local item "close"
     * and redraws only that row instead of reloading the list.
     */
    private void cancelOrder(int position) {
        RxHelper.getObservable(ApiServiceProvider.getApiService().orderCancel(getItem(position).getOrder_id()))
                .subscribe(new HttpObserver<JSONObject>(activity, false) {
                    @Override
                    public void onHandleSuccess(JSONObject response) {
                        OrderNewFragment.this.showToast("取消成功");
                        OrderNewFragment.this.getItem(position).setStatus("close");
                        OrderNewFragment.this.getAdapter().notifyItemChanged(position);
                    }

                    @Override
                    public void onHandleError(ApiException ex) {
                        super.onHandleError(ex);
                        OrderNewFragment.this.showToast(ex.getMessage());
                    }
                });
    }

    /**
     * Passes goods_type, c_name, a quantity text and the exchange value to the shared dialog. For
     * example, goods_name "Ticket" with goods_num 2 gives "Ticketx2".
     */
    private void showExchangePopup(OrderBean bean) {
        if (exchangePopup == null) {
            exchangePopup = new DiscountCodeDialog(getContext());
        }
        exchangePopup.show(bean.getGoods_type(), bean.getC_name(),
                bean.getGoods_name() + "x" + bean.getGoods_num(), bean.getExchange());
    }

    @Override
    public void onEmptyLogin() {
        checkLoginOrRedirect();
    }

    /**
     * "login_success" and "REFRESH_ORDER" reload the list. "ORDERS_REFUND" and "order_first"
     * select a tab, which reloads through onTabSelected only when that tab is not already
     * selected, because onTabReselected is empty. "order_out" clears the local rows and resets the
     * empty view without a request.
     */
    private class OrderStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "login_success":
                case "REFRESH_ORDER":
                    refresh();
                    break;
                case "ORDERS_REFUND"://退款跳转
                    // This needs at least four tabs in the layout; getTabAt returns null for a
                    // missing index.
                    tabLayout.getTabAt(3).select();
                    break;
                case "order_first":
                    tabLayout.getTabAt(0).select();
                    break;
                case "order_out":
                    getAdapter().getData().clear();
                    getAdapter().notifyDataSetChanged();
                    updateEmptyState();
                    break;
            }

        }
    }
}
