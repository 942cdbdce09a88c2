package com.bramelor.tourism.feature.person.vip;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.TMBaseViewHolder;
import com.bramelor.tourism.data.model.IntegralExchangeRecorderParser;

import java.util.List;

public class IntegralExchangeRecorderAdapter extends BaseQuickAdapter<IntegralExchangeRecorderParser.ListBean, TMBaseViewHolder> {
    public IntegralExchangeRecorderAdapter(int layoutResId, @Nullable List<IntegralExchangeRecorderParser.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(TMBaseViewHolder helper, IntegralExchangeRecorderParser.ListBean item) {
        helper.itemView.setEnabled(false);
        helper.setText(R.id.tv_vip_gift_name,item.getGoods_name())
                .setText(R.id.tv_vip_gift_time,item.getExchange_time())
                .setText(R.id.tv_vip_gift_integral,"-"+item.getScore_total()+"积分");
        helper.setImageUrlThumbnail(mContext,R.id.iv_vip_gift_image,item.getCover_pic());
    }
}
