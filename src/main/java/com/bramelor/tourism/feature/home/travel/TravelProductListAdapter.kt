/*
 * Binds one TravelItem per row of item_travel_product_list: thumbnail, labels, score, name, and
 * price prefixed with "¥". The sold-count view reads "已售" plus sold and is visible only when sold
 * parses to more than zero. sold must therefore be a decimal integer string, because
 * Integer.parseInt throws otherwise.
 */
package com.bramelor.tourism.feature.home.travel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.data.model.TravelProductListResopnse

class TravelProductListAdapter : BaseQuickAdapter<TravelProductListResopnse.TravelItem, TMBaseViewHolder>(R.layout.item_travel_product_list) {

    override fun convert(helper: TMBaseViewHolder, item: TravelProductListResopnse.TravelItem) {
        helper.setImageUrlThumbnail(mContext, R.id.travelProductImageIv, item.goods_thumb)
                .setLabels(R.id.travelProductLabelView, item.goods_label)
                .setHint(R.id.travelProductSoldCountTv, "已售" + item.sold)
                .setScore(R.id.travelProductScoreView, item.score)
                .setVisible(R.id.travelProductSoldCountTv, Integer.parseInt(item.sold) > 0)
                .setText(R.id.travelProductTitleTv, item.goods_name)
                .setText(R.id.travelProductScalPriceTv, "¥" + item.price)
    }
}
