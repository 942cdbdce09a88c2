/*
 * Binds each channel fan record into one row of the item_channel_fans layout, placing the
 * username, creation date and the two commission amounts into their text views.
 */
package com.bramelor.tourism.feature.person.wallet

import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.data.model.ChannelFansResponse.FansItem

/**
 * 渠道粉丝
 */
class ChannelFansAdapter : BaseQuickAdapter<FansItem, TMBaseViewHolder>(R.layout.item_channel_fans) {

    /**
     * Each setText call returns the holder, so all four views are filled in one chain for the
     * given item.
     */
    override fun convert(helper: TMBaseViewHolder, item: FansItem) {
        helper.setText(R.id.nameTv, item.username)
                .setText(R.id.followCountTv, item.create_date)
                .setText(R.id.toBeCommissionTv, item.fans_commission)
                .setText(R.id.hasBeCommissionTv, item.rebate_commission)
    }
}
