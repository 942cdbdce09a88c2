/*
 * Binds order rows for the order tabs and routes button taps to an OrderClickListener. Each row
 * shows cover, shop, status text, goods with quantity and total, then chooses buttons from the
 * status. Unpaid rows get cancel and pay, unused rows get use plus refund when can_refund is "1",
 * and every other status gets a view-order button. statusText maps status codes to labels and is
 * shared with OrderListAdapter.
 */
package com.bramelor.tourism.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.base.BaseRecyclerAdapter;
import com.bramelor.tourism.bean.OrderBean;

/**
 * 订单列表（全部、待付款、待使用、退款各页）：按订单状态显示操作按钮
 */
public class OrderAdapter extends BaseRecyclerAdapter<OrderBean> {
    private OrderClickListener click;

    /**
     * @param type 页签：0全部 1待付款 2待使用 3退款
     */
    public OrderAdapter(Context context, int type) {
        super(context);
    }

    public void setClick(OrderClickListener click) {
        this.click = click;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TMBaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_row, parent, false));
    }

    @Override
    protected void onBindData(RecyclerView.ViewHolder holder, int position, OrderBean item) {
        TMBaseViewHolder helper = (TMBaseViewHolder) holder;
        helper.setImageUrlThumbnail(context, R.id.orderCoverIv, item.getCover_pic());
        helper.setText(R.id.orderShopTv, item.getC_name())
                .setText(R.id.orderStatusTv, statusText(item.getStatus()))
                .setText(R.id.orderGoodsTv, item.getGoods_name() + " x" + item.getGoods_num())
                .setText(R.id.orderMoneyTv, "¥" + item.getTotal_money());
        TextView cancelView = helper.getView(R.id.orderCancelTv);
        TextView optView = helper.getView(R.id.orderOptTv);
        // Hidden first on every bind because a recycled row may still show the button from an
        // unpaid or refundable order.
        cancelView.setVisibility(View.GONE);
        if ("unpaid".equals(item.getStatus())) {
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setText("取消订单");
            cancelView.setOnClickListener(v -> {
                // Positions are looked up at tap time with indexOf, so they track removals made
                // after binding; equal beans report the first match.
                if (click != null) click.onCancel(item, getDataList().indexOf(item));
            });
            // The operation button is never hidden here, so every row shows one of 去支付, 去使用 or
            // 查看订单.
            optView.setText("去支付");
            optView.setOnClickListener(v -> {
                if (click != null) click.onPay(item, getDataList().indexOf(item));
            });
        } else if ("unused".equals(item.getStatus())) {
            // can_refund is compared as the string "1"; any other value, including null, leaves
            // the refund button hidden.
            if ("1".equals(item.getCan_refund())) {
                cancelView.setVisibility(View.VISIBLE);
                cancelView.setText("申请退款");
                cancelView.setOnClickListener(v -> {
                    if (click != null) click.onRefund(item, getDataList().indexOf(item));
                });
            }
            optView.setText("去使用");
            optView.setOnClickListener(v -> {
                if (click != null) click.onUsed(item, getDataList().indexOf(item));
            });
        } else {
            optView.setText("查看订单");
            optView.setOnClickListener(v -> {
                if (click != null) click.onUsed(item, getDataList().indexOf(item));
            });
        }
    }

    static String statusText(String status) {
        // A null status and any unlisted code both yield an empty label.
        if (status == null) {
            return "";
        }
        switch (status) {
            case "unpaid":
                return "待付款";
            case "unused":
                return "待使用";
            case "comment":
                return "待评价";
            case "over":
                return "已完成";
            // Both close and cancel map to the same 已关闭 label.
            case "close":
            case "cancel":
                return "已关闭";
            case "expire":
                return "已过期";
            case "refund":
                return "退款中";
            case "refund_end":
                return "退款完成";
            default:
                return "";
        }
    }

    public interface OrderClickListener {
        void onCancel(OrderBean order, int position);

        void onPay(OrderBean order, int position);

        void onRefund(OrderBean order, int position);

        void onUsed(OrderBean order, int position);
    }
}
