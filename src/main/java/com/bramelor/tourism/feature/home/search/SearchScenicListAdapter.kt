/*
 * Fills an item_search_scenic_list row for each scenic shop in the blended search response,
 * showing cover, labels, lowest price, name, description, score, and area with distance.
 */
package com.bramelor.tourism.feature.home.search

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.data.model.SearchBlendResponse

class SearchScenicListAdapter : BaseQuickAdapter<SearchBlendResponse.ShopBean.ListsBean, TMBaseViewHolder>(R.layout.item_search_scenic_list) {
    override fun convert(helper: TMBaseViewHolder, item: SearchBlendResponse.ShopBean.ListsBean) {
        helper.setLabels(R.id.scenicLabelTv, item.c_label)
            .setImageUrlThumbnail(mContext, R.id.scenicImageIv, item.cover_pic)
            .setMoney(R.id.scenicPriceTv, item.min_price.toDouble())
            .setGone(R.id.scenicPriceTv, item.min_price.toDouble() > 0)
            .setText(R.id.scenicShopNameTv, Html.fromHtml(item.c_name))
            .setText(R.id.scenicShopAdvTv, Html.fromHtml(item.c_desc))
            .setText(R.id.scenicScoreTv, "${item.score}分")
            .setText(
                R.id.scenicAreaTv, "${item.area} | ${
                    if (item.distance == "-1") "未开启定位" else item.distance
                }"
            )
    }
}
