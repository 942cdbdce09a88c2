/*
 * Binds BillBean records into item_bill rows with name, time, source type and a signed amount with
 * a matching icon; rows whose flag is set also show a month header with the total.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.BillBean;
import com.bramelor.tourism.util.TimeUtils;

import java.util.List;

public class BillListAdapter extends BaseQuickAdapter<BillBean, BaseViewHolder> {

    public BillListAdapter(@Nullable List<BillBean> data) {
        super(R.layout.item_bill, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BillBean bean) {
        // The header block is shown or hidden on every bind, so a reused holder never keeps a
        // header from another row.
        if (bean.isFlag()) {
            holder.getView(R.id.timeLayout).setVisibility(View.VISIBLE);
            holder.setText(R.id.billTotalMoneyTx, bean.getTotalMoney());
            // Parses create_time with the pattern "yyyy-MM-dd HH:mm" and reprints only its year
            // and month in the "yyyy年MM月" pattern.
            holder.setText(R.id.time, TimeUtils.formatTime("yyyy年MM月", TimeUtils.String2Date("yyyy-MM-dd HH:mm", bean.getCreate_time())));
        }else{
            holder.getView(R.id.timeLayout).setVisibility(View.GONE);
        }
        holder.setText(R.id.name, bean.getGoods_name());
        holder.setText(R.id.create_time, bean.getCreate_time());
        holder.setText(R.id.type, bean.getSource_type());
        // Above zero gets "+ " and the add icon; zero or below prints the raw number with the
        // reduce icon.
        if (bean.getMoney()>0) {
            holder.setText(R.id.create_money, "+ " + bean.getMoney());
            holder.setImageResource(R.id.icon, R.mipmap.bill_item_add);
        } else {
            holder.setText(R.id.create_money, bean.getMoney() + "");
            holder.setImageResource(R.id.icon, R.mipmap.bill_item_reduce);
        }
    }
}
