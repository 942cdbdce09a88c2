/*
 * Binds travel-note cards: the author's head image, a rounded cover, the title, the author's name,
 * the creation time and the like count. The caller supplies the row layout, which must contain
 * every view id used in bindTravel.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.HomeRes;
import com.bramelor.tourism.util.ImageLoader2;

import java.util.List;

public class HomeTravelAdapter extends BaseQuickAdapter<HomeRes.TravelBean, BaseViewHolder> {

    public HomeTravelAdapter(@LayoutRes int layoutResId, @Nullable List<HomeRes.TravelBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRes.TravelBean item) {
        bindTravel(helper, item);
    }

    protected void bindTravel(BaseViewHolder helper, HomeRes.TravelBean item) {
        // The head image goes through glideHead and the cover through glideRoundImg, so the two
        // images are loaded through different helpers.
        ImageLoader2.glideHead(mContext, item.getHead_img(), (ImageView) helper.getView(R.id.headIconIv));
        ImageLoader2.glideRoundImg(mContext, item.getCover_pic(), (ImageView) helper.getView(R.id.imgIv));
        helper.setText(R.id.titleTv, item.getArt_title())
                .setText(R.id.nameTv, item.getUsername())
                .setText(R.id.timeTv, item.getCreate_time())
                .setText(R.id.likeCountTv, item.getFav_num());
    }
}
