/*
 * A tip dialog built on CustomDialog. Its init sets the layout, makes sureTv dismiss the dialog,
 * and sizes the window to 80% of DensityUtils.getWidth with a height that fits the content.
 * setMessage and setTitle write into the layout's text views.
 */
package com.bramelor.tourism.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bramelor.tourism.R
import com.bramelor.tourism.util.DensityUtils

/**
 *desp提示的弹框
 */
class TipDialog(context: Context?) : CustomDialog(context) {

    init {
        setContentView(R.layout.dialog_tip)
        findViewById<View>(R.id.sureTv)!!.setOnClickListener {
            dismiss()
        }
        val window = window
        val p = window!!.attributes
        // For example, a width of 1080 gives 864 after truncation by toInt.
        p.width = (DensityUtils.getWidth(context) * 0.8).toInt()
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = p
    }


    fun setMessage(message: CharSequence) {
        findViewById<TextView>(R.id.messageTv)!!.text = message
    }

    /**
     * This override puts the title into titleTv instead of the dialog's own title.
     */
    override fun setTitle(title: CharSequence?) {
        findViewById<TextView>(R.id.titleTv)!!.text = title
    }

}
