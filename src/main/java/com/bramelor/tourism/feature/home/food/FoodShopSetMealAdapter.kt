/*
 * Binds a restaurant's set-meal items to item_food_shop_set_meal rows and shows at most three of
 * them until isExpend is set to show all.
 */
package com.bramelor.tourism.feature.home.food

import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.data.model.FoodShopDetailResopnse

class FoodShopSetMealAdapter : BaseQuickAdapter<FoodShopDetailResopnse.SetMealItem, TMBaseViewHolder>
(R.layout.item_food_shop_set_meal) {

    /**
     * Only getItemCount reads this, so after changing it the adapter has to be notified before the
     * row count updates.
     */
    var isExpend = false
    override fun convert(helper: TMBaseViewHolder, item: FoodShopDetailResopnse.SetMealItem) {
        convertSetMeal(helper, item)
    }

    override fun getItemCount(): Int {
        // For example, 5 items give 3 rows while isExpend is false and 5 rows when it is true; 2
        // items give 2 rows either way.
        var size = super.getItemCount()
        if (size > 3) {
            if (isExpend)
                return size
            return 3
        }
        return size
    }

    protected open fun convertSetMeal(helper: TMBaseViewHolder, item: FoodShopDetailResopnse.SetMealItem) {
        helper.setImageUrlThumbnail(mContext, R.id.setMealIv, item.goods_thumb)
                .setLabels(R.id.setMealLabelView, item.goods_label)
                .setText(R.id.setMealTitleTv, item.goods_name)
                .setText(R.id.setMealPriceTv, "¥" + item.price)
                .setText(R.id.setMealSoldCountTv, "已售" + item.sold)
                .setVisible(R.id.setMealSoldCountTv, Integer.parseInt(item.sold) > 0)

    }
}
