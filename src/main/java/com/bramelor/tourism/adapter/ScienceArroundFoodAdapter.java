/*
 * Shows one row per nearby business, built from the single goods entry in its goods_list:
 * thumbnail, labels, business name and distance, goods name, description, prices and chosen count.
 * When the business count is above one, a total bar appears and becomes clickable. The top area is
 * clickable on every row. Both clicks are reported through the adapter's item child click
 * listener.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.BusinessScenicaroundRes;
import com.bramelor.tourism.util.StringUtils;

import java.util.List;

public class ScienceArroundFoodAdapter extends BaseQuickAdapter<BusinessScenicaroundRes.ListBean, BaseViewHolder> {
    public ScienceArroundFoodAdapter(int layoutResId, @Nullable List<BusinessScenicaroundRes.ListBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, BusinessScenicaroundRes.ListBean item) {
        // The holder must be a TMBaseViewHolder, which supplies the image-URL and label setters.
        // Any other holder makes this cast throw ClassCastException.
        bindFood((TMBaseViewHolder) helper, item);
    }
    protected void bindFood(TMBaseViewHolder helper, BusinessScenicaroundRes.ListBean item) {
        helper
                .setImageUrlThumbnail(mContext, R.id.imageIv, item.getGoods_list().getGoods_thumb())
                .setLabels(R.id.labelsView, item.getGoods_list().getGoods_label())
                .setText(R.id.yv_business_name, item.getC_name())
                .setText(R.id.yv_business_distance, item.getDistance())
                .setText(R.id.nameTv, item.getGoods_list().getGoods_name())
                .setText(R.id.descTv, item.getGoods_list().getGoods_desc())
                .setText(R.id.soldPriceTv, "¥" + StringUtils.fomatMoneyZero(item.getGoods_list().getPrice()))
                .setText(R.id.marketPriceTv, "¥" + StringUtils.fomatMoneyZero(item.getGoods_list().getMarket_price()))
                .setText(R.id.soldCountTv, item.getGoods_list().getSold() + "人选择")
        ;
        // For example, a count of 3 shows the bar with "共3个商品", while a count of 1 or 0 hides it.
        if (item.getCount() > 1) {
            helper.addOnClickListener(R.id.rl_total);
            helper.setGone(R.id.rl_total, true);
            helper.setText(R.id.tv_total, "共" + item.getCount() + "个商品");
        } else {
            helper.setGone(R.id.rl_total, false);
        }
        // Registered on every bind, whatever the count.
        helper.addOnClickListener(R.id.tl_top);
    }
}
