/*
 * Binds BusinessScenicaroundRes.ListBean entries to rows of a layout chosen by the caller. The
 * list library calls convert for each row, and convert hands off to convertItem.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.bean.BusinessScenicaroundRes;

import java.util.List;

public class ScienceArroundHotelAdapter extends BaseQuickAdapter<BusinessScenicaroundRes.ListBean, BaseViewHolder> {


    public ScienceArroundHotelAdapter(int layoutResId, @Nullable List<BusinessScenicaroundRes.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessScenicaroundRes.ListBean item) {

        convertItem(helper, item);

    }

    /**
     * This hook is empty, so rows keep their layout defaults unless a subclass overrides it to
     * fill in the views.
     */
    protected void convertItem(BaseViewHolder helper, BusinessScenicaroundRes.ListBean item){}
}
