/*
 * Binds each food item to an item_food_list row with its thumbnail, labels, area and distance,
 * score, name, sold count, restaurant name and price. It also registers the restaurant area as a
 * child-click target, which FoodListActivity handles.
 */
package com.bramelor.tourism.feature.home.food

import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.data.model.FoodListResopnse

class FoodListAdapter : BaseQuickAdapter<FoodListResopnse.FoodItem, TMBaseViewHolder>
(R.layout.item_food_list) {
    override fun convert(helper: TMBaseViewHolder, item: FoodListResopnse.FoodItem) {
        convertItem(helper, item)
    }

    protected open fun convertItem(helper: TMBaseViewHolder, item: FoodListResopnse.FoodItem) {
        // The area text joins two values: area "Old Town" and distance "1.2km" give "Old Town |
        // 1.2km". The sales label is shown only when sold parses to an integer above 0.
        helper.setImageUrlThumbnail(mContext, R.id.foodImageIv, item.goods_thumb)
                .setLabels(R.id.foodLabelView, item.goods_label)
                .setHint(R.id.foodAreaTv, item.shop.area_name + " | " + item.distance)
                .setScore(R.id.foodRatingBar, item.score)
                .setText(R.id.foodTitleTv, item.goods_name)
                .setText(R.id.foodSalesCountTv, "已售" + item.sold)
                .setVisible(R.id.foodSalesCountTv, Integer.parseInt(item.sold) > 0)
                .setText(R.id.foodMenuTv, item.shop.c_name)
                .setText(R.id.foodScalPriceTv, "¥" + item.price)
                .addOnClickListener(R.id.foodShopLayout)
    }
}
