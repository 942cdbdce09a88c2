/*
 * Lists an order's voucher codes, numbering each row from 1 by its adapter position. The label
 * before the number depends on goodsType, where "1" gives an entry-pass label and anything else a
 * code label. Every row shows the same status text, taken from the adapter-wide status field.
 * setGoodsType and setStatus must be called before rows bind, as setting them later does not
 * refresh rows already shown.
 */
package com.bramelor.tourism.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bramelor.tourism.R
import com.bramelor.tourism.bean.OrderDiscountBean

class OrderDiscountAdapter(list: MutableList<OrderDiscountBean>?) : BaseQuickAdapter<OrderDiscountBean, BaseViewHolder>(R.layout.item_order_discount, list) {
    private var goodsType: String? = null

    private var type: String? = null
    private var status: String? = null

    fun setGoodsType(goodsType: String) {
        this.goodsType = goodsType
    }

    fun setType(type: String) {
        this.type = type
    }

    override fun convert(helper: BaseViewHolder, item: OrderDiscountBean) {
        helper.setText(R.id.discount_code, item.code)
        if ("1" == goodsType) {
            // Position 0 shows as number 1, position 1 as number 2.
            helper.setText(R.id.discount_num, "入园凭证" + (helper.adapterPosition + 1) + ":")
        } else {
            helper.setText(R.id.discount_num, "券码" + (helper.adapterPosition + 1) + ":")
        }
        setStatusImpl(helper.getView<TextView>(R.id.isUsed), status)

    }

    /**
     * Status applies to all rows at once, not to each code.
     */
    fun setStatus(status: String?) {
        this.status = status
    }

    /**
     * Maps a status key to display text. "close" and "cancel" give the same text. Any unknown key
     * and a null status both fall back to a prompt to update the app.
     */
    fun setStatusImpl(statusView: TextView, s: String?) {
        s?.let {
            when (it) {
                "unpaid" -> statusView?.setText("待付款")
                "close" -> statusView?.setText("已关闭")
                "cancel" -> statusView?.setText("已关闭")
                "comment" -> statusView?.setText("待评价")
                "over" -> statusView?.setText("已完成")
                "unused" -> statusView?.setText("待使用")
                "expire" -> statusView?.setText("已过期")
                "refund_end" -> statusView?.setText("退款完成")
                "refund" -> statusView?.setText("退款中")
                else -> statusView?.setText("更新app查看")
            }
            // Leaves after a match so the null fallback below is not applied.
            return
        }
        statusView?.setText("更新app查看")

    }

}
