/*
 * Full-screen filter popup that lists ScenicListFilter groups in a RecyclerView and reports the
 * labels the user picked. Each row's ScenicFilterItemView reports a checked label, which
 * FilterAdapter stores under that row's position. Confirm joins the stored labels into a
 * comma-separated string, passes it with the label count to onItemSelectedListener, then dismisses
 * the popup. Reset clears the stored labels and rebinds every row. Rows exist, and can report
 * labels, only after initDatas has supplied data.
 */
package com.bramelor.tourism.feature.home.scenic

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.data.model.ScenicListFilter

class ScenicFilterPopu(context: Context?) : PopupWindow(context) {

    private val scenicFilterRv: RecyclerView
    private val filterAdapter = FilterAdapter()

    /**
     * Optional; if it is unset, confirm still dismisses the popup but reports nothing.
     */
    var onItemSelectedListener: OnItemSelectedListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.popu_scenic_filter, null)
        contentView = view

        scenicFilterRv = contentView.findViewById(R.id.scenicFilterRv)!!
        scenicFilterRv.layoutManager = LinearLayoutManager(context)
        isOutsideTouchable = false
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        view.findViewById<View>(R.id.confirmTv)!!.setOnClickListener {
            onItemSelectedListener?.onItemSelected(filterAdapter.labelCount, filterAdapter.label)
            dismiss()
        }
        view.findViewById<View>(R.id.resetTv)!!.setOnClickListener {
            filterAdapter.resetCache()
        }
        scenicFilterRv.adapter = filterAdapter
    }

    fun initDatas(datas: List<ScenicListFilter>) {
        filterAdapter.setNewData(datas)
    }

    class FilterAdapter : BaseQuickAdapter<ScenicListFilter, TMBaseViewHolder>(R.layout.item_scenic_filter_content) {
        /**
         * Maps a row position to the label most recently checked in that row, so a later check in
         * the same row replaces the earlier one and each row contributes at most one label.
         */
        val labelCache = mutableMapOf<Int, String>()

        /**
         * Clearing the map alone would leave rows showing stale checks, so every row is rebound.
         */
        fun resetCache() {
            labelCache.clear()
            notifyDataSetChanged()
        }

        /**
         * Joins the cached labels in insertion order, so {0:"A", 2:"B"} gives "A,B"; an empty
         * cache gives an empty string.
         */
        val label: String
            get() {
                val buffer = StringBuilder()
                for ((k, v) in labelCache) {
                    buffer.append(v)
                    buffer.append(",")
                }
                if (buffer.endsWith(',')) {
                    buffer.deleteCharAt(buffer.length - 1)
                }
                return buffer.toString()
            }

        val labelCount: Int
            get() = labelCache.size


        /**
         * Rebinding a row replaces its listener, so each label is cached only under the row's
         * current position.
         */
        override fun convert(helper: TMBaseViewHolder, item: ScenicListFilter) {
            val view = helper.getView<ScenicFilterItemView>(R.id.scenicFilerView)
            // indexOf returns the first equal item, so duplicate filter entries share one cache
            // key.
            val position = data.indexOf(item)
            view.onLabelCheckedListener = object : ScenicFilterItemView.OnLabelCheckedListener {
                override fun onLabelChecked(label: String) {
                    labelCache[position] = label
                }
            }
            view.setData(item)
        }
    }

    interface OnItemSelectedListener {
        fun onItemSelected(count: Int, label: String)
    }

    override fun showAsDropDown(anchor: View?) {
        // On API 24 and above, the height is cut to the space below the anchor's visible bottom,
        // e.g. a 1920 px screen with the anchor ending at 300 gives 1620; the popup keeps that
        // height on later shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && anchor != null) {
            val rect = Rect()
            anchor.getGlobalVisibleRect(rect)
            val h = anchor.resources.displayMetrics.heightPixels - rect.bottom
            height = h
        }
        super.showAsDropDown(anchor)
    }
}
