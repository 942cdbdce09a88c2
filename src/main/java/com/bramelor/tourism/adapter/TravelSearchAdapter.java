/*
 * Lists scenic search results, writing each entry's area and name into areaTv and nameTv. For each
 * row, convert delegates to bindScenic.
 */
package com.bramelor.tourism.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.TravelSearchRes;

public class TravelSearchAdapter extends BaseQuickAdapter<TravelSearchRes.ScenicBean, BaseViewHolder> {


    /**
     * No initial list is passed, so rows appear only after data is set on the adapter.
     */
    public TravelSearchAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TravelSearchRes.ScenicBean item) {
        bindScenic(helper,item);
    }

    protected void bindScenic(BaseViewHolder helper,TravelSearchRes.ScenicBean item){
        helper.setText(R.id.areaTv,item.getArea())
                .setText(R.id.nameTv,item.getC_name());

    }

}
