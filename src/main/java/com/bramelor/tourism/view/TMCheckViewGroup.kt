/*
 * Keeps at most one non-excluded TMCheckView checked at a time among its direct children and
 * forwards every change, excluded or not, to an optional listener. Children are wired once
 * inflation finishes, so views added later get no listener from this group.
 */
package com.bramelor.tourism.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * TMCheckView 的容器：同组内（exclude 为 false 的）只能选中一个，选中变化时回调
 */
class TMCheckViewGroup(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs),
        TMCheckView.OnCheckedChangeListener {

    fun interface CheckedChangeListener {
        fun onCheckedChangeListener(view: TMCheckView, checked: Boolean)
    }

    private var listener: CheckedChangeListener? = null
    private var checkedView: TMCheckView? = null
    private var changing = false

    fun setOnCheckedChangeListener(listener: CheckedChangeListener) {
        this.listener = listener
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is TMCheckView) {
                child.onCheckedChangeListener = this
            }
        }
    }

    override fun onCheckedChange(view: TMCheckView, checked: Boolean) {
        // Set while unchecking the previous view, so a change callback raised by
        // setViewChecked(false) is neither processed nor forwarded.
        if (changing) return
        if (!view.exclude) {
            if (checked) {
                val previous = checkedView
                checkedView = view
                if (previous != null && previous !== view) {
                    changing = true
                    previous.setViewChecked(false)
                    changing = false
                }
            } else if (checkedView === view) {
                checkedView = null
            }
        }
        listener?.onCheckedChangeListener(view, checked)
    }
}
