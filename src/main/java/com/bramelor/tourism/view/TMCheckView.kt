/*
 * Toggle row built from an inflated text label and icon, whose XML attributes set the label,
 * whether a checked state can be undone, the exclude flag and whether the icon is shown. A click
 * on the root view calls setViewChecked, which turns the icon by 180 degrees with one reused
 * animator, recolors the text and icon, and then notifies the optional listener.
 */
package com.bramelor.tourism.view

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import com.bramelor.tourism.R
import com.bramelor.tourism.util.hidenView
import com.bramelor.tourism.util.showView
import kotlinx.android.synthetic.main.view_tm_check.view.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColor

class TMCheckView:LinearLayout {
    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs){
        LayoutInflater.from(context).inflate(R.layout.view_tm_check, this, true)
        val ta = context?.obtainStyledAttributes(attrs, R.styleable.TMCheckView, 0, 0)
        for (i in 0 until ta?.indexCount!!) {
            val index = ta!!.getIndex(i)
            // attribute indices within R.styleable.TMCheckView
            when(index){
                0 -> text = ta!!.getString(index)
                1 -> canCancel = ta!!.getBoolean(index, true)
                3 -> exclude = ta!!.getBoolean(index, false)
                4 -> {
                    if(ta!!.getBoolean(index, true)) context!!.showView(checkIconIv)
                    else context!!.hidenView(checkIconIv)
                }

            }
             
        }
        ta!!.recycle()
        checkTextTv.text = text
 
        // The animator is built once here and retargeted in setViewChecked, which replaces these
        // start and end values on each use.
        animRote = ObjectAnimator.ofFloat(checkIconIv, View.ROTATION, checkIconIv.rotation, checkIconIv.rotation + 180f)
        animRote.duration = 200
        animRote.interpolator = AccelerateDecelerateInterpolator()
    }
    interface OnCheckedChangeListener{
        fun onCheckedChange(view: TMCheckView, checked: Boolean)
    }
    override fun onFinishInflate() {
        super.onFinishInflate()
        checkRootView.onClick {
            // An unchecked view always becomes checked, while a checked one goes back to unchecked
            // only when canCancel is true.
            if(!checked || canCancel) setViewChecked(!checked)
        }
         
    }
    fun setViewChecked(checked: Boolean){
        if(checkIconIv.visibility == View.VISIBLE) {
            // Ending a running animation first snaps the icon to its target, so the next turn
            // starts from a settled angle: 0 to 180, then 180 to 360.
            if (animRote.isRunning) animRote.end()
            animRote.setFloatValues(checkIconIv.rotation, checkIconIv.rotation + 180f)
            animRote.start()
        }
        this.checked = checked
        val textColor = if(this.checked) checkTextColor else commTextColor
        checkTextTv.textColor = textColor
        // A freshly wrapped drawable is tinted on every call, so the icon color follows the chosen
        // text color.
        val drawable =  DrawableCompat.wrap(ContextCompat.getDrawable(context, R.mipmap.icon_message_menu)!!)
        DrawableCompat.setTint(drawable, textColor)
        checkIconIv.setImageDrawable(drawable)
         
        // The listener fires on every call, including programmatic ones that set the same state
        // again.
        onCheckedChangeListener?.onCheckedChange(this, this.checked)
    }
     
    fun setCheckText(text: String){
        this.text = text
        checkTextTv.text = text
         
    }
     
    private var checked = false
    private var text: CharSequence? = ""
    /**
     * These opaque ARGB values are too large for Kotlin Int literals, so they are written as Longs
     * and converted.
     */
    private var checkTextColor = 0xff22c3be.toInt()
    private var commTextColor = 0xff3b424c.toInt()
    fun setCheckTextColor(color: Int){
        commTextColor = color
        checkIconIv.imageTintList = ColorStateList.valueOf(color)
    }
    private var animRote: ObjectAnimator
    var canCancel = true
    var exclude = false
    var onCheckedChangeListener: OnCheckedChangeListener? = null
     
}
