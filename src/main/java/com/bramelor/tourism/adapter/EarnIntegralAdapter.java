/*
 * Shows earn-points tasks, each with a name, an earned/allowed progress text and a status badge.
 * The badge reads complete or to-do by comparing earned points with the allowed points.
 */
package com.bramelor.tourism.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.data.model.EarnIntegralParser;

import java.util.List;

public class EarnIntegralAdapter extends BaseQuickAdapter<EarnIntegralParser.TaskBean, BaseViewHolder> {


    public EarnIntegralAdapter(@Nullable List<EarnIntegralParser.TaskBean> data) {
        super(R.layout.item_earn_integral, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EarnIntegralParser.TaskBean item) {
        bindTask(helper, item);
    }

    protected void bindTask(BaseViewHolder helper, EarnIntegralParser.TaskBean item) {
        helper.setText(R.id.name_tv, item.getName());
        // A deserved value of -1 shows no cap, as "(3/--)". Otherwise 3 earned out of 10 shows as
        // "(3/10积分)".
        if(item.getDeserved()==-1){
            helper.setText(R.id.integral_tv, "("+item.getGet()+"/--)");
        }else {
            helper.setText(R.id.integral_tv, "("+item.getGet()+"/"+item.getDeserved()+"积分)");
        }
        TextView statusTv = helper.getView(R.id.status_tv);
        // A task counts as complete only when earned equals deserved exactly. Both branches set
        // text, color and background, because recycled rows keep what the previous item set.
        if(item.getGet()==item.getDeserved()){
            statusTv.setText("已完成");
            statusTv.setTextColor(Color.parseColor("#CCCCCC"));
            statusTv.setBackground(null);
        }else {
            statusTv.setText("去完成");
            statusTv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            statusTv.setBackground(mContext.getResources().getDrawable(R.drawable.shap_border_radius_theme));
        }
    }
}
