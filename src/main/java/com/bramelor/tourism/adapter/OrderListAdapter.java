/*
 * Binds order rows for a BaseQuickAdapter list, reusing OrderAdapter.statusText for the status
 * label. A cancel button appears only for unpaid orders, and a single operation button takes its
 * label from optText or is hidden. Taps on that button go to the OnAdapterButtonListener when one
 * is set, otherwise through the adapter's child-click mechanism.
 */
package com.bramelor.tourism.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.OrderBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 订单列表：按订单状态显示操作按钮（去付款、查看券码/发送短信、去评价、查看进度）和取消订单
 */
public class OrderListAdapter extends BaseQuickAdapter<OrderBean, TMBaseViewHolder> {
    private OnAdapterButtonListener listener;

    public OrderListAdapter(List<OrderBean> data) {
        super(R.layout.item_order_row, data);
    }

    public void setListener(OnAdapterButtonListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(TMBaseViewHolder helper, OrderBean item) {
        helper.setImageUrlThumbnail(mContext, R.id.orderCoverIv, item.getCover_pic());
        helper.setText(R.id.orderShopTv, item.getC_name())
                .setText(R.id.orderStatusTv, OrderAdapter.statusText(item.getStatus()))
                .setText(R.id.orderGoodsTv, item.getGoods_name() + " x" + item.getGoods_num())
                .setText(R.id.orderMoneyTv, "¥" + item.getTotal_money())
                .setText(R.id.orderCancelTv, "取消订单")
                .setGone(R.id.orderCancelTv, "unpaid".equals(item.getStatus()))
                .addOnClickListener(R.id.orderCancelTv);
        String opt = optText(item);
        TextView optView = helper.getView(R.id.orderOptTv);
        // Visibility is set on every bind so a recycled row never keeps a button for a status that
        // has none.
        optView.setVisibility(TextUtils.isEmpty(opt) ? View.GONE : View.VISIBLE);
        optView.setText(opt);
        if (listener != null) {
            optView.setOnClickListener(v -> listener.onAdapterButton(v, item));
        } else {
            // Without a listener, the button reports through BaseQuickAdapter's item-child click
            // callback instead.
            helper.addOnClickListener(R.id.orderOptTv);
        }
    }

    private String optText(OrderBean item) {
        if (item.getStatus() == null) {
            return null;
        }
        switch (item.getStatus()) {
            case "unpaid":
                return "去付款";
            case "unused":
                // Unused orders show 查看券码 when exchange is non-null and non-empty, and 发送短信
                // otherwise.
                return item.getExchange() != null && !item.getExchange().isEmpty() ? "查看券码" : "发送短信";
            case "comment":
                return "去评价";
            case "refund":
                return "查看进度";
            // Statuses without an action, and a null status, return null, which hides the button.
            default:
                return null;
        }
    }

    public interface OnAdapterButtonListener {
        void onAdapterButton(View view, OrderBean bean);
    }
}
