/*
 * Binds BusinessDetail.TravelBean items into item_business_detai_travel rows, each showing the
 * article title and the favourite count.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.BusinessDetail;

import java.util.List;

public class BusinessDetaiTravelAdapter extends BaseQuickAdapter {
    public BusinessDetaiTravelAdapter(@Nullable List data) {
        super(R.layout.item_business_detai_travel, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Each item must be a TravelBean; any other type throws ClassCastException here.
        fillTravelItem(helper,(BusinessDetail.TravelBean) item);
    }
    protected void fillTravelItem(BaseViewHolder helper, BusinessDetail.TravelBean bean) {
        helper.setText(R.id.travelNameTv,bean.getArt_title())
                .setText(R.id.travelLikeCountTv,bean.getFav_num());
    }
}
