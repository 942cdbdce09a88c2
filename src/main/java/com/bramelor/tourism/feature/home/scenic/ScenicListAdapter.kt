/*
 * Binds a scenic list that mixes three row kinds, chosen by each item's itemType: full scenic
 * cards, tip rows showing c_name, and title rows with a fixed layout. The layouts are registered
 * in init. The adapter starts with null data, and every item's itemType must match one of the
 * three constants.
 */
package com.bramelor.tourism.feature.home.scenic

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.data.model.ScenicListResopnse

class ScenicListAdapter : BaseMultiItemQuickAdapter<ScenicListResopnse.ScenicItem, TMBaseViewHolder>(null) {

    companion object {
        const val TYPE_CONTENT = 0
        const val TYPE_TIP = 1
        const val TYPE_TITLE = 2
    }

    init {
        addItemType(TYPE_CONTENT, R.layout.item_scenic_list)
        addItemType(TYPE_TIP, R.layout.item_scenic_list_recommd_tip)
        addItemType(TYPE_TITLE, R.layout.item_scenic_list_recommd_title)
    }

    override fun convert(helper: TMBaseViewHolder, item: ScenicListResopnse.ScenicItem) {
        when (item.itemType) {
            TYPE_CONTENT -> {
                // Money is formatted from min_price, but setGone is passed true only when
                // min_price is above zero; the score gets a 分 suffix, and the area name and
                // distance are joined by " | ".
                helper.setLabels(R.id.scenicLabelLay, item.c_label)
                        .setImageUrlThumbnail(mContext, R.id.scenicImageIv, item.cover_pic)
                        .setMoney(R.id.scenicPriceTv, item.min_price.toDouble())
                        .setGone(R.id.scenicPriceTv, item.min_price.toDouble() > 0)
                        .setText(R.id.scenicTitleTv, item.c_name)
                        .setText(R.id.scenicSubTv, item.c_desc)
                        .setText(R.id.scenicScoreTv, "${item.score}分")
                        .setText(R.id.scenicAreaTv, "${item.area_name} | ${item.distance}")
            }
            TYPE_TIP -> {
                helper.setText(R.id.scenicTipTv, item.c_name)
            }
            // Title rows need no binding because their content comes entirely from the layout.
            TYPE_TITLE -> {

            }
        }
    }

}
