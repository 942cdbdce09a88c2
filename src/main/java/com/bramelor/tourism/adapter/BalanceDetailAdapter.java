/*
 * Binds BalanceBean records into item_balancedetail rows showing source type, time and amount,
 * with the amount styled by its sign.
 */
package com.bramelor.tourism.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.BalanceBean;

import java.util.List;

/**
 * @Description: 余额明细适配器
 */
public class BalanceDetailAdapter extends BaseQuickAdapter<BalanceBean, BaseViewHolder> {
    public BalanceDetailAdapter(List<BalanceBean> data) {
        super(R.layout.item_balancedetail, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BalanceBean bean) {
        //金额   收入+红色    支出黑色
        TextView textView = holder.getView(R.id.monetTV);
        holder.setText(R.id.operationType, bean.getSource_type());
        holder.setText(R.id.time, bean.getCreate_time());
        // Only amounts above zero count as income and get a "+ " prefix in red; zero and negative
        // amounts print as they are in color_333, so 0 shows as a plain, dark "0".
        if (bean.getMoney() > 0) {
            textView.setText("+ " + bean.getMoney());
            textView.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            textView.setText(bean.getMoney() + "");
            textView.setTextColor(mContext.getResources().getColor(R.color.color_333));
        }
    }
}
