/*
 * Renders a home-page list that mixes business cards and special-topic cards. Each entity reports
 * its own item type, and bindItem casts it to the matching HomeRes bean. Business rows load a
 * rounded cover and fill name, area, score, distance, recommendation text and labels. Any row that
 * is not a business row is treated as a special topic.
 */
package com.bramelor.tourism.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.HomeRes;
import com.bramelor.tourism.util.AppUtils;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.widget.IconFollowTextView;
import com.bramelor.tourism.widget.LabelView;

import java.util.List;

public class HomeBusinessAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int TYPE_SPECIAL = 0x01;
    public static final int TYPE_BUSINESS = 0x02;

    public HomeBusinessAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_BUSINESS, R.layout.item_home_business);
        addItemType(TYPE_SPECIAL, R.layout.item_home_special);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, MultiItemEntity item) {
        // The cast relies on business items being HomeRes.BusinessBean. Every other type falls to
        // the else branch and is cast to ScenicZtBean.
        if (item.getItemType() == TYPE_BUSINESS) {
            HomeRes.BusinessBean businessBean = (HomeRes.BusinessBean) item;
            ImageLoader2.glideRoundImg(mContext, businessBean.getCover_pic(), (ImageView) helper.getView(R.id.businessIconIv));
            ((IconFollowTextView) helper.getView(R.id.businessNameTv)).clearIcons();
            try {
                // A distance of "-1" shows the location-disabled text. Any other value is shown
                // after the "from me" prefix, as in 距我1.2km.
                helper.setText(R.id.businessNameTv, Html.fromHtml(businessBean.getC_name()))
                        .setText(R.id.businessAreaTv, businessBean.getArea_name())
                        .setText(R.id.busunieeScoreTv, businessBean.getScore())
                        .setGone(R.id.travelDescTv, !TextUtils.isEmpty(businessBean.getRec_reason()))
                        .setText(R.id.businessDistanceTv, businessBean.getDistance().equalsIgnoreCase("-1") ? "未开启定位" : "距我" + businessBean.getDistance());
                if (!TextUtils.isEmpty(businessBean.getRec_reason())) {
                    // A photo grade other than "0" puts a photo icon before the recommendation
                    // text. Otherwise the text is set alone.
                    if (!businessBean.getPhoto_grade().equals("0")) {
                        AppUtils.setTextStartImg(mContext, (TextView) helper.getView(R.id.travelDescTv), businessBean.getRec_reason(), R.mipmap.icon_detail_photo);
                    } else {
                        helper.setText(R.id.travelDescTv, businessBean.getRec_reason());
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            ((LabelView) helper.getView(R.id.laybelView)).setLabels(businessBean.getC_label());
        } else {
            HomeRes.ScenicZtBean scential = (HomeRes.ScenicZtBean) item;
            helper.setText(R.id.orderNosTv, Html.fromHtml(scential.getTitle()))
                    .setText(R.id.specialDescTv, scential.getDesc());
            ImageLoader2.glideRoundImg(mContext, scential.getCover_pic(), (ImageView) helper.getView(R.id.coverIv));
        }
    }
}
