/*
 * Shows one tab of the user's orders as a paged pull-to-refresh list and handles the per-order
 * actions: detail, pay, refund and a confirmed cancel. Pages are posted with request code 1 and
 * answered in onSuccessListener, which stages the parsed orders and posts a message code to the
 * handler, which then updates the list or the empty view. The shared loaded flag, set by every
 * requestPage call and reset by setType or by broadcasts, keeps getData from requesting twice.
 * Subclasses change only the request filter, the adapter argument and the broadcast action their
 * receiver listens for.
 */
package com.bramelor.tourism.fragment.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.order.OrderDetailActivity;
import com.bramelor.tourism.activity.order.PayActivity;
import com.bramelor.tourism.activity.order.RefundActivity;
import com.bramelor.tourism.adapter.OrderAdapter;
import com.bramelor.tourism.base.BaseFragment;
import com.bramelor.tourism.bean.OrderBean;
import com.bramelor.tourism.listener.HttpResponseListener;
import com.bramelor.tourism.listener.OrderResultCallback;
import com.bramelor.tourism.util.Logger;
import com.bramelor.tourism.view.MessageDialog;
import com.bramelor.tourism.widget.EmptyView;

import java.util.ArrayList;

public class AllFragment extends BaseFragment implements OrderAdapter.OrderClickListener, HttpResponseListener<OrderBean>, MessageDialog.ClickListener, EmptyView.EmptyRefreshListener {

    private LRecyclerView listView = null;
    protected OrderAdapter adapter;
    private LRecyclerViewAdapter wrapperAdapter = null;
    /**
     * Next page to request; it starts at 1 and grows only when a page comes back non-empty, so
     * load-more can reuse it as is.
     */
    protected int pageNo = 1;
    protected EmptyView emptyView;
    /**
     * Staging list refilled on each successful page and handed to the adapter by handler message
     * 272.
     */
    private ArrayList<OrderBean> orders;
    /**
     * Sent as the type parameter of every list request; setType changes it and restarts paging.
     */
    protected int orderType;
    protected OrderResultCallback resultListener;
    protected RefreshBroad refreshReceiver;
    private MessageDialog confirmDialog;
    /**
     * Order id and adapter position saved by onCancel and used once the dialog is confirmed.
     */
    private String orderId;
    private int position;

    public void setListener(OrderResultCallback resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    protected void initArgs(Bundle savedInstanceState) {
        // Registers on the activity here, so getActivity must be non-null by the time initArgs
        // runs; onDestroy unregisters the same receiver.
        initBroad();
        orders = new ArrayList<>();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_item, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the plain AllFragment loads from this check; the subclasses override this method
        // and call getData when they become visible.
        if (listView != null && simpleName.equals("AllFragment"))
            getData();
    }

    public void initBroad() {
        refreshReceiver = new RefreshBroad();
        IntentFilter filter = new IntentFilter();
        filter.addAction("Refresh_ALL");
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    /**
     * Resets paging and clears loaded so the next getData fetches page 1 for the new type; the
     * adapter may not exist yet if views are unbound.
     */
    public void setType(int type) {
        this.orderType = type;
        pageNo = 1;
        loaded = false;
        if (adapter != null)
            adapter.clear();
    }

    @Override
    protected void loadData() {
        getData();
    }

    protected void createAdapter() {
        adapter = new OrderAdapter(getContext(), 0);
    }

    @Override
    protected void bindViews(View view) {
        emptyView = (EmptyView) view.findViewById(R.id.empty);
        emptyView.setListener(this);
        listView = (LRecyclerView) view.findViewById(R.id.list);
        createAdapter();
        adapter.setClick(this);
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        listView.setAdapter(wrapperAdapter);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //refresh data here
                adapter.clear();
                pageNo = 1;
                // Calls requestPage directly rather than getData, so a pull refresh ignores the
                // loaded flag.
                requestPage(pageNo);
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // load more data here
                requestPage(pageNo);
            }
        });
    }

    @Override
    public void onSuccessListener(JSONObject object, int requestCode, int from) {
        // Code 1 is a page of the order list and code 2 is the cancel request sent from onConfirm,
        // matching the codes passed to okPost.
        switch (requestCode) {
            case 1:
                try {
                    JSONObject data = object.getJSONObject("data");
                    // The whole data object is passed to the listener before the orders are
                    // parsed, whether or not the page holds any orders.
                    if (resultListener != null) {
                        resultListener.onReturn(data);
                    }
                    JSONArray array = data.getJSONArray("orders");
                    orders.clear();
                    if (array != null && array.size() > 0) {
                        pageNo++;
                        for (int i = 0; i < array.size(); i++) {
                            OrderBean order = JSON.toJavaObject(array.getJSONObject(i), OrderBean.class);
                            orders.add(order);
                        }
                        this.handler.sendEmptyMessage(272);
                    } else {
                        // An empty first page shows the empty view (288); an empty later page, for
                        // example page 3 after two full pages, just marks the list as having no
                        // more (304).
                        if (pageNo == 1) {
                            this.adapter.clear();
                            this.handler.sendEmptyMessage(288);
                        } else {
                            this.handler.sendEmptyMessage(304);
                        }
                    }
                    return;
                } catch (Exception e) {
                    // Any parsing failure, such as a missing data object, is shown as an empty
                    // list.
                    this.handler.sendEmptyMessage(288);
                    return;
                }
            case 2:
                showToast(object);
                if (resultListener != null) {
                    JSONObject json = new JSONObject();
                    // Tells the listener to switch to position 2 after a successful cancel.
                    json.put("position", 2);
                    resultListener.onReturn(json);
                }
                if (simpleName.equals("PayFragment")) {
                    getActivity().sendBroadcast(new Intent("order_first").putExtra("isOk", true));
                }
                if (simpleName.equals("AllFragment")) {
                    // Removes the row saved by onCancel and sends Refresh_PAY with isLoad false,
                    // which clears the pay tab's loaded flag so it fetches again when shown.
                    adapter.remove(position);
                    getActivity().sendBroadcast(new Intent("Refresh_PAY").putExtra("isLoad", false));
                }
                break;
        }
    }

    @Override
    public void onErrorListener(String msg, int tag, int from, int code) {
        // List requests (tag 1) with code -2 go to the listener as status -2 instead of changing
        // the view; other list errors post 320, and errors from any other request are only shown
        // as a toast.
        if (tag == 1) {
            switch (code) {
                case -2:
                    if (resultListener != null) {
                        JSONObject object = new JSONObject();
                        object.put("status", -2);
                        resultListener.onReturn(object);
                    }
                    break;
                default:
                    this.handler.sendEmptyMessage(320);
                    break;
            }
        } else {
            showToast(msg);
        }
    }

    @Override
    public void onUsed(OrderBean order, int position) {
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra("id", order.getOrder_id());
        startActivity(intent);
    }

    @Override
    public void onCancel(OrderBean order, int position) {
        orderId = order.getOrder_id();
        this.position = position;
        // The dialog is built once and reused; this fragment is its click listener, so the answer
        // comes back through onConfirm or onCancel().
        if (confirmDialog == null) {
            confirmDialog = new MessageDialog(getContext(), this);
        }
        confirmDialog.show("是否决定取消该订单？");
    }

    @Override
    public void onPay(OrderBean order, int position) {
        Intent intent = new Intent(getActivity(), PayActivity.class);
        intent.putExtra("id", order.getOrder_no());
        intent.putExtra("isUpData", false);
        startActivity(intent);
    }

    @Override
    public void onRefund(OrderBean order, int position) {
        Intent intent = new Intent(getActivity(), RefundActivity.class);
        intent.putExtra("id", order.getOrder_id());
        startActivity(intent);
    }

    /**
     * Runs on the thread that created the fragment, so the view changes requested from
     * onSuccessListener and onErrorListener happen there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 272:
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // Adds the staged page to the orders already shown; a refresh empties the
                    // adapter first, so page 1 starts from an empty list.
                    adapter.addAll(orders);
                    listView.refreshComplete(10);//每页显示的
                    break;
                case 288:
                    wrapperAdapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    emptyView.setEmptyType(2);
                    break;
                case 304:
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    listView.refreshComplete(10);
                    listView.setNoMore(true);
                    break;
                case 320:
                    // A failure on page 1 leaves nothing to show, so the empty view with type 16
                    // appears; on later pages the list keeps its rows and gets a reload hook that
                    // goes through getData.
                    if (pageNo == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        emptyView.setEmptyType(16);
                    } else {
                        listView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                            @Override
                            public void reload() {
                                getData();
                            }
                        });
                    }
                    break;
            }
            return false;
        }
    });

    public void getData() {
        // Does nothing before bindViews or while a request has already been made for the current
        // state; requestPage sets loaded, so only setType or a broadcast re-enables this path.
        if (listView != null && !loaded) {
            requestPage(pageNo);
        }
    }

    protected void requestPage(int page) {
        loaded = true;
        JSONObject object = buildCommonParams();
        object.put("page", page);
        object.put("type", orderType);
        http.okPost("http://appapiv1.yuyouzhilv.com/user/orders", object, 1, 1);
    }

    @Override
    public void onEmptyRefresh() {
        requestPage(pageNo);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        confirmDialog.close();
        // The id is cleared after sending, so confirming again without a new onCancel sends
        // nothing.
        if (!TextUtils.isEmpty(orderId)) {
            JSONObject object = buildCommonParams();
            object.put("order_id", orderId);
            http.okPost("http://appapiv1.yuyouzhilv.com/order/cancel", object, 2, 2);
            orderId = null;
        }
    }

    @Override
    public void onRecyclerViewItem(View v, int position, OrderBean item) {
        Intent intent = new Intent(getContext(), OrderDetailActivity.class);
        intent.putExtra("id", item.getOrder_id());
        intent.putExtra("tag", item.getStatus());
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(refreshReceiver);
    }

    /**
     * An inner class so it can reset the enclosing fragment's adapter and paging; each fragment's
     * initBroad registers it for one action, so only that case runs.
     */
    public class RefreshBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean isUp = intent.getBooleanExtra("tag", false);
            switch (action) {
                case "Refresh_ALL":
                    // Refresh_ALL and Refresh_PAY let the sender overwrite loaded through isLoad;
                    // with isLoad false and no tag extra the list is not reloaded now but getData
                    // will fetch on the next visible call.
                    if (intent.hasExtra("isLoad")) {
                        loaded = intent.getBooleanExtra("isLoad", false);
                    }
                    // Reloads from page 1 if the tab has already loaded once or the sender set the
                    // tag extra to true.
                    if (loaded || isUp) {
                        Logger.e(simpleName, "Refresh_ALL");
                        adapter.clear();
                        pageNo = 1;
                        requestPage(pageNo);
                    }
                    break;
                case "Refresh_PAY":
                    if (intent.hasExtra("isLoad")) {
                        loaded = intent.getBooleanExtra("isLoad", false);
                    }
                    if (loaded || isUp) {
                        Logger.e(simpleName, "Refresh_PAY");
                        adapter.clear();
                        pageNo = 1;
                        requestPage(pageNo);
                    }
                    break;
                case "Refresh_UNUSERD":
                    // This action has no isLoad handling, so it reloads only when the tab has
                    // already loaded or tag is true.
                    if (loaded || isUp) {
                        Logger.e(simpleName, "Refresh_UNUSERD");
                        adapter.clear();
                        pageNo = 1;
                        requestPage(pageNo);
                    }
                    break;
                case "Refresh_REFUND":
                    if (loaded || isUp) {
                        Logger.e(simpleName, "Refresh_REFUND");
                        adapter.clear();
                        pageNo = 1;
                        requestPage(pageNo);
                    }
                    break;
            }
        }
    }

    public void enableRefresh(boolean refresh) {
        // Before bindViews has run there is no list, so the call has no effect.
        if (listView != null) {
            listView.setPullRefreshEnabled(refresh);
        }
    }
}
