/*
 * Binds each comment to the item_food_shop_commt row. The avatar is loaded as a circle through
 * ImageLoader2, and username, create_time and content are set as text. Values are shown exactly as
 * received, with no formatting.
 */
package com.bramelor.tourism.feature.home.food

import android.widget.ImageView
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.bean.ScoreListRes
import com.bramelor.tourism.util.ImageLoader2
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 美食店详情的评论：头像、昵称、时间、内容
 */
class FoodShopCommtAdapter : BaseQuickAdapter<ScoreListRes.Score, TMBaseViewHolder>(R.layout.item_food_shop_commt) {

    override fun convert(helper: TMBaseViewHolder, item: ScoreListRes.Score) {
        ImageLoader2.glideCircle(mContext, item.head_img, helper.getView<ImageView>(R.id.commtHeadIv))
        helper.setText(R.id.commtUserTv, item.username)
                .setText(R.id.commtTimeTv, item.create_time)
                .setText(R.id.commtContentTv, item.content)
    }
}
