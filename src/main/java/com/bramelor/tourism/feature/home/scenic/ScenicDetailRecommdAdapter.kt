/*
 * Binds nearby-shop beans from the scenic detail response into item_scenic_detail_recommd rows.
 * For each row, convert passes the holder and bean to bindShopRecommd. That method fills image,
 * score, description, distance, labels, price and title in one chained TMBaseViewHolder call.
 */
package com.bramelor.tourism.feature.home.scenic

import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.data.model.ScenicDetailResopnse

class ScenicDetailRecommdAdapter :
    BaseQuickAdapter<ScenicDetailResopnse.ShopRecomBean, TMBaseViewHolder>(R.layout.item_scenic_detail_recommd) {

    override fun convert(helper: TMBaseViewHolder, item: ScenicDetailResopnse.ShopRecomBean) {
        bindShopRecommd(helper, item)
    }

    /**
     * 绑定周边商家
     */
    protected fun bindShopRecommd(
            helper: TMBaseViewHolder,
            item: ScenicDetailResopnse.ShopRecomBean
    ) {
        try {
            helper.setImageUrlThumbnail(mContext,R.id.recommdImageIv, item.cover_pic)
                    .setScore(R.id.recommdScoreView, item.score)
                    .setHint(R.id.recommdDescTv, item.c_desc)
                    .setHint(R.id.recommdDistanceTv, "距这里" + item.distance)
                    .setLabels(R.id.recommdLabelView, item.c_label)
                    .setMoney(R.id.recommdScalPriceTv, item.min_price.toDouble())
                    .setGone(R.id.recommdScalPriceTv, item.min_price.toDouble() > 0)
                    .setText(R.id.recommdTitleTv, item.c_name)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
