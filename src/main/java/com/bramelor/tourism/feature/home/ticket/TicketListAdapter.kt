/*
 * Binds each ticket-list entry's scenic-spot summary into item_ticket_list, plus two optional
 * rows: a ticket offer and a group-tour offer. Each row is shown only when its child object exists
 * and has a non-empty goods_id; otherwise it is hidden.
 */
package com.bramelor.tourism.feature.home.ticket

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.bean.TicketListResopnse

class TicketListAdapter : BaseQuickAdapter<TicketListResopnse.TicketItem, TMBaseViewHolder>(R.layout.item_ticket_list) {
    override fun convert(helper: TMBaseViewHolder?, item: TicketListResopnse.TicketItem?) {
        // Both arguments are force-unwrapped, so a null holder or item throws here.
        bindItem(helper!!, item!!)
    }

    /**
     * Every branch sets each row's visibility explicitly because recycled holders keep whatever
     * state the previous item left. The hint joins area and distance, so area "A" with distance
     * "3km" gives "A 距我3km".
     */
    protected fun bindItem(helper: TMBaseViewHolder, item: TicketListResopnse.TicketItem) {
        helper.setImageUrlThumbnail(mContext, R.id.scenicImageIv, item.cover_pic)
                .setLabels(R.id.tagsFlowLayout, item.c_label)
                .setHint(R.id.scenicAreaTv, "${item.area_name} 距我${item.distance}")
                .setScore(R.id.scenicScoreLabel, item.score)
                .setText(R.id.scenicNameTv, item.c_name)
        //门票
        if (item.child_ticket != null) {
            val ticket = item.child_ticket
            // setGone with false collapses the row, and setVisible with true shows it again, so
            // the two calls pair up across items.
            if (!TextUtils.isEmpty(ticket.goods_id)) {
                //门票
                helper.setVisible(R.id.ticketLayout, true)
                        .setText(R.id.ticketTitleTv, ticket.goods_name)
                        .setText(R.id.ticketScalPriceTv, "¥${ticket.price}")
            } else helper.setGone(R.id.ticketLayout, false)
        } else helper.setGone(R.id.ticketLayout, false)
        //跟团游
        if (item.child_travel != null) {
            val travel = item.child_travel!!
            if (!TextUtils.isEmpty(travel.goods_id)) {
                //跟团游
                helper.setVisible(R.id.travelLayout, true)
                        .setText(R.id.travelTitleTv, travel.goods_name)
                        .setText(R.id.travelSaleTv, "¥${travel.price}")
            } else helper.setGone(R.id.travelLayout, false)
        } else helper.setGone(R.id.travelLayout, false)
    }
}
