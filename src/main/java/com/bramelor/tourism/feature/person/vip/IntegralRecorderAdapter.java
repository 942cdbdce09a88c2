/*
 * Binds each score record to a row showing its source name, creation time and signed score. Type 1
 * is shown with "+" in color_D89C54; any other type is shown with "-" in color_898D93.
 */
package com.bramelor.tourism.feature.person.vip;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.TMBaseViewHolder;
import com.bramelor.tourism.data.model.UserScorerecordParser;

import java.util.List;

public class IntegralRecorderAdapter extends BaseQuickAdapter<UserScorerecordParser.ListBean, TMBaseViewHolder> {

    public IntegralRecorderAdapter(int layoutResId, @Nullable List<UserScorerecordParser.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(TMBaseViewHolder helper, UserScorerecordParser.ListBean item) {
        bindItem(helper, item);
    }

    /**
     * convert only forwards to this protected method, so a subclass can change the binding by
     * overriding it.
     */
    protected void bindItem(TMBaseViewHolder helper, UserScorerecordParser.ListBean item) {
        helper.setText(R.id.tv_item_record_title, item.getSource_name())
                .setText(R.id.tv_item_record_date, item.getCreate_time())
                .setText(R.id.tv_item_record_integral, (item.getType() == 1 ? "+" : "-") + item.getScore())
                .setTextColor(R.id.tv_item_record_integral, mContext.getResources()
                        .getColor(item.getType() == 1 ? R.color.color_D89C54 : R.color.color_898D93));
    }

}
