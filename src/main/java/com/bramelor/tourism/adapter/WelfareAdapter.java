/*
 * Shows welfare entries as images only: each item_welfare row loads the entry's thumbnail URL into
 * welfareImg through ImageLoader2.glide.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.WelfareBean;
import com.bramelor.tourism.util.ImageLoader2;

import java.util.List;

public class WelfareAdapter extends BaseQuickAdapter {

    public WelfareAdapter(@Nullable List data) {
        super(R.layout.item_welfare, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Every data entry must be a WelfareBean; any other object fails this cast when the row is
        // bound.
        convertWelfare(baseViewHolder, (WelfareBean) o);
    }

    protected void convertWelfare(BaseViewHolder helper, WelfareBean  item) {
        ImageLoader2.glide(mContext, item.getThumb(), (ImageView) helper.getView(R.id.welfareImg));
    }
}
