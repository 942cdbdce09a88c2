/*
 * Shows one filter category as a titled grid of selectable labels, four per row, collapsed to two
 * rows until the arrow is tapped. setData builds a fresh adapter for the category and resets the
 * selection and the expanded state. The inner adapter reads the view's isExpend and checkItem to
 * decide how many labels to show and which one gets the check icon. A label click records the
 * selection, shows its word in the header, tells the listener and redraws only the old and new
 * rows.
 */
package com.bramelor.tourism.feature.home.scenic

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.data.model.ScenicListFilter
import com.bramelor.tourism.util.hidenView
import kotlinx.android.synthetic.main.view_scenic_filter_item.view.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColor

// 景区列表的filter条子view
class ScenicFilterItemView : LinearLayout {

    /**
     * Receives the word of each tapped label. It stays null until a caller sets it, and clicks are
     * then not reported.
     */
    var onLabelCheckedListener: ScenicFilterItemView.OnLabelCheckedListener? = null

    var bean: ScenicListFilter? = null

    /**
     * Read by the adapter's getItemCount, so any change must be followed by a data-set refresh.
     */
    var isExpend = false

    /**
     * The single selected label, matched by equality in bindItem. It is reset to null on each
     * setData.
     */
    private var checkItem: ScenicListFilter.ScenicFilterItem? = null

    constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_scenic_filter_item, this, true)
        // Four columns, so the eight-item cap in getItemCount equals two full rows.
        itemScenicRv.layoutManager = GridLayoutManager(context, 4)
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.shape_divider_5dp)!!)
        val hDivider = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
        hDivider.setDrawable(ContextCompat.getDrawable(context, R.drawable.shape_divider_5dp)!!)
        itemScenicRv.addItemDecoration(divider)
        itemScenicRv.addItemDecoration(hDivider)
        itemScenicFilterHeadMoreIv.onClick {
            isExpend = !isExpend
            if (isExpend) {
                itemScenicFilterHeadMoreIv.rotation = 180f
            } else {
                itemScenicFilterHeadMoreIv.rotation = 0f
            }
            // The full refresh makes the grid call getItemCount again, so it grows to every label
            // or shrinks back to eight.
            itemScenicRv.adapter?.notifyDataSetChanged()
        }
    }

    fun setData(bean: ScenicListFilter) {
        filterItemTitleTv.text = bean.name
        itemScenicFilterHeadMoreTv.text = "全部"
        itemScenicFilterHeadMoreTv.textColor = context.resources.getColor(R.color.text_color)
        // Clears the previous category's selection and collapse state before the new labels are
        // bound.
        checkItem = null
        isExpend = false
        itemScenicFilterHeadMoreIv.rotation = 0f


        // With no labels the method returns here, after the title and header have been reset.
        bean.label ?: return
        // Eight or fewer labels always fit in the collapsed grid, so the toggle and its "全部" text
        // are removed.
        if (bean.label!!.size <= 8) {
            context.hidenView(itemScenicFilterHeadMoreIv)
            itemScenicFilterHeadMoreTv.text = ""
        } else {
            itemScenicFilterHeadMoreIv.visibility = View.VISIBLE
        }
        val mAdapter = ScenicFilterItemAdapter(this)
        mAdapter.setNewData(bean.label)
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                // Index of the previously selected label, or -1 when nothing was selected yet,
                // taken before checkItem is overwritten.
                val remove = mAdapter.data.indexOf(checkItem)
                checkItem = mAdapter.getItem(position)
                itemScenicFilterHeadMoreTv.text = checkItem?.word
                itemScenicFilterHeadMoreTv.textColor = context.resources.getColor(R.color.theme_color)
                if (onLabelCheckedListener!=null){
                    onLabelCheckedListener?.onLabelChecked(checkItem!!.word)
                }

                mAdapter.notifyItemChanged(position)

                // Redraws the old row so its icon is hidden. If the same label is tapped twice,
                // that row is simply redrawn again.
                if (remove >= 0) {
                    mAdapter.notifyItemChanged(remove)
                }
            }
        })
        itemScenicRv.adapter = mAdapter
    }

    /**
     * Holds the outer view to read isExpend, while checkItem is reached through the inner-class
     * link.
     */
    private inner class ScenicFilterItemAdapter(val view: ScenicFilterItemView) : BaseQuickAdapter<ScenicListFilter.ScenicFilterItem, TMBaseViewHolder>(R.layout.item_view_scenic_filter_content) {
        override fun convert(helper: TMBaseViewHolder, item: ScenicListFilter.ScenicFilterItem) {
            bindItem(helper, item)
        }

        protected fun bindItem(helper: TMBaseViewHolder, item: ScenicListFilter.ScenicFilterItem) {
            try {
                helper.setText(R.id.scenicFilterItemNameTv, item.word)

                // Only the selected label shows the icon. Every other row sets it to gone.
                if (item == checkItem) {
                    helper.setVisible(R.id.scenicFilterIconIv, true)
                } else {
                    helper.setGone(R.id.scenicFilterIconIv, false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun getItemCount(): Int {
            val itemCount = super.getItemCount()
            // Example: 11 labels show 8 while collapsed and all 11 once expanded, and 5 labels
            // always show 5.
            if (itemCount <= 8) {
                return itemCount
            }
            if (view.isExpend) {
                return itemCount
            }
            return 8
        }
    }

    //标签点击回调
    interface OnLabelCheckedListener {
        /**
         * Called with the word of the label that was just tapped.
         */
        fun onLabelChecked(label:String)
    }
}
