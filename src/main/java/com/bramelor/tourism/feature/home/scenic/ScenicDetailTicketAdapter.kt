/*
 * Binds ticket beans from the scenic detail response into item_scenic_detail_ticket rows. convert
 * forwards each holder and bean to bindTicket, which sets deadline, sold count, score, title and
 * price in one chained call.
 */
package com.bramelor.tourism.feature.home.scenic

import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.data.model.ScenicDetailResopnse

class ScenicDetailTicketAdapter :
    BaseQuickAdapter<ScenicDetailResopnse.TicketListBean, TMBaseViewHolder>(R.layout.item_scenic_detail_ticket) {

    override fun convert(helper: TMBaseViewHolder, item: ScenicDetailResopnse.TicketListBean) {
        bindTicket(helper, item)
    }

    /**
     * 绑定门票数据
     */
    protected fun bindTicket(
            helper: TMBaseViewHolder,
            item: ScenicDetailResopnse.TicketListBean
    ) {
        // Values are joined as given, with no formatting. The price gets a ¥ prefix instead of
        // going through setMoney. setGone on the sold label follows sold.toInt() > 0, so a sold of
        // "0" passes false.
        helper.setHint(R.id.ticketTimeTv, item.before_time + "前可订明日")
                .setHint(R.id.ticketSaleCountTv, "已售 " + item.sold)
                .setScore(R.id.ticketScoreView, item.score)
                .setGone(R.id.ticketSaleCountTv, item.sold.toInt() > 0)
                .setText(R.id.ticketTitleTv, item.goods_name)
                .setText(R.id.ticketScalPriceTv, "¥" + item.price)
    }
}
