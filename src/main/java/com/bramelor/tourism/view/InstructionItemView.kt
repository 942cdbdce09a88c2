/*
 * Ticket-instruction block: a ConstraintLayout showing a heading and a RecyclerView that lists its
 * sub-entries. setData puts the InstructItem title in the heading and hands its childs list to the
 * nested adapter, which binds each Content's title and body text.
 */
package com.bramelor.tourism.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.data.model.InstructItem
import kotlinx.android.synthetic.main.view_ticket_instruction_item.view.*

class InstructionItemView(context: Context, attrs: AttributeSet) :ConstraintLayout(context,attrs){

    // Declared above the init block, so it is already constructed when init attaches it to the
    // RecyclerView.
    private val mAdapter:InstructionItemViewItemAdapter = InstructionItemViewItemAdapter()

    init {
        // Inflation must come first, because the synthetic view references used below look up
        // children of this inflated layout.
        LayoutInflater.from(context).inflate(R.layout.view_ticket_instruction_item,this,true)
        instuctionItemRv.layoutManager= LinearLayoutManager(context)
        instuctionItemRv.adapter=mAdapter
    }

    fun setData(item: InstructItem){
        instructionsTipTv.text=item.title
        // setNewData replaces the whole list rather than appending to it.
        mAdapter.setNewData(item.childs)
    }

    class InstructionItemViewItemAdapter :BaseQuickAdapter<InstructItem.Content, TMBaseViewHolder>(R.layout.item_view_ticket_instruction_item){
        override fun convert(helper: TMBaseViewHolder, item: InstructItem.Content) {
            bindItem(helper,item)
        }
        protected fun bindItem(helper: TMBaseViewHolder, item: InstructItem.Content){
            // Body text may contain literal backslash-n sequences, and these are turned into real
            // line breaks before display.
            helper.setText(R.id.instructionsTipDescTv,item.title).setText(R.id.ticketFreeIncludeTv,item.content.replace("\\n","\n"))
        }
    }
}
