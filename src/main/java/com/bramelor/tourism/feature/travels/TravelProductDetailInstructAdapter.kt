/*
 * Binds each instruction block of a travel product's detail page to one list row, handing the
 * whole item to the row's InstructionItemView, which does all of the drawing.
 */
package com.bramelor.tourism.feature.travels

import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.data.model.InstructItem
import com.bramelor.tourism.view.InstructionItemView
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 说明列表（预定说明、费用说明、退款说明……），每项为标题加若干条说明
 */
class TravelProductDetailInstructAdapter :
        BaseQuickAdapter<InstructItem, TMBaseViewHolder>(R.layout.item_instruct_block) {

    override fun convert(helper: TMBaseViewHolder, item: InstructItem) {
        helper.getView<InstructionItemView>(R.id.instructBlockView).setData(item)
    }
}
