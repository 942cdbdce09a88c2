/*
 * Renders one income record per row: the goods thumbnail, goods name, order amount and time. It
 * also shows a commission line built from a label for bill_type followed by "¥" and the amount.
 */
package com.bramelor.tourism.feature.person.wallet

import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.data.model.IncomeListResponse.IncomeListItem

class IncomeListAdapter : BaseQuickAdapter<IncomeListItem, TMBaseViewHolder>(R.layout.item_income_list) {
    override fun convert(helper: TMBaseViewHolder, item: IncomeListItem) {
        helper.setImageUrlThumbnail(mContext, R.id.incomeIv, item.goods_thumb)
                .setText(R.id.incomeTitleTv, item.goods_name)
                .setText(R.id.incomePriceTv, item.order_money)
                .setText(R.id.incomeTimeTv, item.add_time)
                .setText(R.id.incomeCommissionTv, getIncomeType(item.bill_type) + " ¥" + item.money)
    }

    /**
     * 分内利润来源，1=区域佣金;2=粉丝佣金;3=分享佣金;4=全民返利
     */
    fun getIncomeType(type: String): String {
        // Returns a fixed label for codes "1" to "4". For example, bill_type "2" with money "5.00"
        // displays "粉丝佣金 ¥5.00".
        when (type) {
            "1" -> return "区域佣金"
            "2" -> return "粉丝佣金"
            "3" -> return "分享佣金"
            "4" -> return "全民返利"
        }
        // An unmatched code gives an empty label, so the row shows only " ¥" and the amount.
        return ""
    }
}
