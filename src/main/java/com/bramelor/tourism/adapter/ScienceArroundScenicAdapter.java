/*
 * Binds nearby scenic spots with a cover thumbnail, labels, name, distance, description, area and
 * a photo badge. No child click listeners are added here.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.BusinessScenicaroundRes;

import java.util.List;

public class ScienceArroundScenicAdapter extends BaseQuickAdapter<BusinessScenicaroundRes.ListBean, BaseViewHolder> {
    public ScienceArroundScenicAdapter(int layoutResId, @Nullable List<BusinessScenicaroundRes.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessScenicaroundRes.ListBean item) {
        // The cast is needed for TMBaseViewHolder's image-URL and label setters. It throws
        // ClassCastException for any other holder type.
        bindScenic((TMBaseViewHolder) helper, item);
    }

    protected void bindScenic(TMBaseViewHolder helper, BusinessScenicaroundRes.ListBean item) {
        // The photo badge is visible only when photo_grade is positive. A distance of "-1" shows a
        // location-off notice instead of a distance.
        helper.setImageUrlThumbnail(mContext, R.id.imageIv, item.getCover_pic())
                .setLabels(R.id.labelsView, item.getC_label())
                .setGone(R.id.iv_photo, item.getPhoto_grade() > 0)
                .setText(R.id.nameTv, item.getC_name())
                .setText(R.id.distanceTv, item.getDistance().equals("-1")?"未开启定位":"距景区"+item.getDistance())
                .setText(R.id.descTv, item.getC_desc())
                .setText(R.id.areaTv, item.getArea_name());

    }
}
