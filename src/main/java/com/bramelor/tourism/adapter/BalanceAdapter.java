/*
 * Binds withdrawal-detail rows: type, time, a signed amount and, when present, the failure reason.
 */
package com.bramelor.tourism.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bramelor.tourism.R;
import com.bramelor.tourism.base.BaseRecyclerAdapter;
import com.bramelor.tourism.bean.BalanceBean;
import com.bramelor.tourism.util.StringUtils;

/**
 * 提现明细：类型、时间、金额、失败原因
 */
public class BalanceAdapter extends BaseRecyclerAdapter<BalanceBean> {

    public BalanceAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TMBaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_balance_row, parent, false));
    }

    @Override
    protected void onBindData(RecyclerView.ViewHolder holder, int position, BalanceBean item) {
        TMBaseViewHolder helper = (TMBaseViewHolder) holder;
        // An empty source_type falls back to the label 提现.
        helper.setText(R.id.balanceTypeTv, TextUtils.isEmpty(item.getSource_type()) ? "提现" : item.getSource_type())
                .setText(R.id.balanceTimeTv, item.getCreate_time())
                .setText(R.id.balanceMoneyTv, (item.getMoney() > 0 ? "+" : "") + StringUtils.formatDouble(item.getMoney(), 2))
                .setTextColor(R.id.balanceMoneyTv, item.getMoney() > 0 ? 0xFFFF5555 : 0xFF333333)
                .setText(R.id.balanceFailTv, item.getFail_msg())
                .setGone(R.id.balanceFailTv, !TextUtils.isEmpty(item.getFail_msg()));
    }
}
