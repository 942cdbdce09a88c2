/*
 * Binds tour beans nested under the response's travel list into item_scenic_detail_toursim rows.
 * convert forwards each holder and bean to bindTourism, which sets thumbnail, score, sold count,
 * title and price in one chained call.
 */
package com.bramelor.tourism.feature.home.scenic

import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.data.model.ScenicDetailResopnse

class ScenicDetailTourismAdapter :
    BaseQuickAdapter<ScenicDetailResopnse.TravelListBean.ToursimBean, TMBaseViewHolder>(R.layout.item_scenic_detail_toursim) {

    override fun convert(helper: TMBaseViewHolder, item: ScenicDetailResopnse.TravelListBean.ToursimBean) {
        bindTourism(helper, item)
    }

    /**
     * 绑定旅行的数据
     */
    protected fun bindTourism(
            helper: TMBaseViewHolder,
            item: ScenicDetailResopnse.TravelListBean.ToursimBean
    ) {
        // Works like the ticket binding, but the sold-count view is toggled with setVisible
        // instead of setGone, keyed on sold.toInt() > 0. The price is the raw value after a ¥
        // prefix.
        helper.setImageUrlThumbnail(mContext, R.id.toursimImageIv, item.goods_thumb)
                .setScore(R.id.toursimScoreView, item.score)
                .setHint(R.id.toursimSaleCountTv, "已售 " + item.sold)
                .setVisible(R.id.toursimSaleCountTv, item.sold.toInt() > 0)
                .setText(R.id.toursimTitleTv, item.goods_name)
                .setText(R.id.toursimScalPriceTv, "¥" + item.price)
    }
}
