/*
 * Binds each tour product from the blended search response into an item_search_travel_product_list
 * row with image, labels, sales, score, price and title.
 */
package com.bramelor.tourism.feature.home.search

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.data.model.SearchBlendResponse

class SearchTravelProductListAdapter :
    BaseQuickAdapter<SearchBlendResponse.TourBean.TourBeanItem, TMBaseViewHolder>(R.layout.item_search_travel_product_list) {
    override fun convert(helper: TMBaseViewHolder, item: SearchBlendResponse.TourBean.TourBeanItem) {
        helper.setImageUrlThumbnail(mContext, R.id.travelProductImageIv, item.goods_thumb)
            .setLabels(R.id.travelProductLabelView, item.goods_label)
            .setHint(R.id.travelProductSoldCountTv, "已售${item.sold}")
            .setScore(R.id.travelProductScoreView, item.score)
            .setMoney(R.id.travelProductScalPriceTv, item.price.toDouble())
            .setVisible(R.id.travelProductSoldCountTv, item.sold > 0)
            .setText(R.id.travelProductTitleTv, Html.fromHtml(item.goods_name))
    }
}
