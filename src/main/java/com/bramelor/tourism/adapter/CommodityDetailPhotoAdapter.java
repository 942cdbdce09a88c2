/*
 * Loads each photo's pic_url as a rounded image into goodsThumbIv; the layout comes from the
 * caller, and the adapter starts with no data until items are set.
 */
package com.bramelor.tourism.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.CommodityDetail;
import com.bramelor.tourism.util.ImageLoader2;

public class CommodityDetailPhotoAdapter extends BaseQuickAdapter<CommodityDetail.PhotoBean, BaseViewHolder> {


    public CommodityDetailPhotoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityDetail.PhotoBean item) {
        ImageLoader2.glideRoundImg(mContext,item.getPic_url(),(ImageView) helper.getView(R.id.goodsThumbIv));
    }
}
