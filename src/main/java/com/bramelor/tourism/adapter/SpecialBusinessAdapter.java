/*
 * Binds a special topic's businesses with a rounded cover image loaded through ImageLoader2, the
 * business name and the area name. No child click listeners are registered.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.SpecialTopicBean;
import com.bramelor.tourism.util.ImageLoader2;

import java.util.List;

public class SpecialBusinessAdapter extends BaseQuickAdapter<SpecialTopicBean.BusinessBean, BaseViewHolder> {
    public SpecialBusinessAdapter(int layoutResId, @Nullable List<SpecialTopicBean.BusinessBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpecialTopicBean.BusinessBean item) {
        bindBusiness(helper,item);
    }

    protected void bindBusiness(BaseViewHolder helper, SpecialTopicBean.BusinessBean item) {
        ImageLoader2.glideRoundImg(mContext,item.getCover_pic(),helper.getView(R.id.businessIv));
        // c_name fills the title and area_name fills the area line.
        helper.setText(R.id.businessTitleTv,item.getC_name())
                .setText(R.id.areaTv,item.getArea_name());
    }
}
