/*
 * Binds each food item from the blended search response into an item_search_food_list row: image,
 * labels, area with distance, score, name, sales, shop and price. Taps on the shop area go to the
 * adapter's child-click listener.
 */
package com.bramelor.tourism.feature.home.search

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.data.model.SearchBlendResponse

class SearchFoodListAdapter : BaseQuickAdapter<SearchBlendResponse.FoodBean.ListsBeanX, TMBaseViewHolder>(R.layout.item_search_food_list) {
    override fun convert(helper: TMBaseViewHolder, item: SearchBlendResponse.FoodBean.ListsBeanX) {
        helper.setImageUrlThumbnail(mContext, R.id.foodImageIv, item.goods_thumb)
            .setLabels(R.id.foodLabelView, item.goods_label)
            .setHint(
                R.id.foodAreaTv,
                "${item.area} | ${if (item.distance == "-1") "未开启定位" else item.distance}"
            ).setScore(R.id.foodScoreView, item.score)
            .setText(R.id.foodNameTv, Html.fromHtml(item.goods_name))
            .setText(R.id.foodSoldCountTv, "已售${item.sold}")
            .setVisible(R.id.foodSoldCountTv, item.sold > 0)
            .setText(R.id.foodShopTv, Html.fromHtml(item.c_name))
            .setText(R.id.foodScalPriceTv, "¥${item.price}")
            .addOnClickListener(R.id.foodShopLayout)
    }
    }
