/*
 * Binds scenic search results with a rounded cover image, an HTML-formatted name, area, score,
 * distance, labels and an optional recommendation reason. The reason line appears only when a
 * reason exists. It gets a leading photo icon through AppUtils.setTextStartImg when photo_grade is
 * not "0". A NumberFormatException in the middle steps is logged instead of thrown, and labels are
 * set after that guard.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.SearchScienceBean;
import com.bramelor.tourism.util.AppUtils;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.widget.IconFollowTextView;
import com.bramelor.tourism.widget.LabelView;

import java.util.List;

public class SearchScienceAdapter extends BaseQuickAdapter<SearchScienceBean.ListBean,BaseViewHolder> {
    public SearchScienceAdapter(int layoutResId, @Nullable List<SearchScienceBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchScienceBean.ListBean item) {
        bindScience(helper,item);
    }

    protected void bindScience(BaseViewHolder helper, SearchScienceBean.ListBean item) {
        // Recycled rows may still hold icons from an earlier item, so the icons are cleared before
        // the new name is set.
        ImageLoader2.glideRoundImg(mContext,item.getCover_pic(),helper.getView(R.id.businessIconIv));
        ((IconFollowTextView)helper.getView(R.id.businessNameTv)).clearIcons();
        try {
            // The name goes through Html.fromHtml, so HTML tags in c_name render as styled text. A
            // distance of "-1" shows a location-off notice; any other value is prefixed.
            helper.setText(R.id.businessNameTv, Html.fromHtml(item.getC_name()))
                    .setText(R.id.businessAreaTv, item.getArea_name())
                    .setText(R.id.busunieeScoreTv, item.getScore())
                    .setGone(R.id.travelDescTv, !TextUtils.isEmpty(item.getRec_reason()))
                    .setText(R.id.businessDistanceTv, item.getDistance().equalsIgnoreCase("-1")?"未开启定位":"距我" + item.getDistance());
            if(!TextUtils.isEmpty(item.getRec_reason())){
                // A photo_grade other than "0" (for example "2") draws the photo icon before the
                // reason. "0" sets plain text.
                if(!item.getPhoto_grade().equals("0")){
                    AppUtils.setTextStartImg(mContext,(TextView)helper.getView(R.id.travelDescTv),item.getRec_reason(),R.mipmap.icon_detail_photo);
                }else {
                    helper.setText(R.id.travelDescTv,item.getRec_reason());
                }
            }
        } catch (NumberFormatException e) {
            // Only NumberFormatException is caught; other exceptions from the block still
            // propagate.
            e.printStackTrace();
        }
        // Labels are applied even when the guarded block above stopped early.
        LabelView labelView=helper.getView(R.id.laybelView);
        labelView.setLabels(item.getC_label());
    }
}
