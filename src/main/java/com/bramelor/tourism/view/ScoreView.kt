/*
 * Compound score badge that inflates its layout into itself and applies optional text sizes and a
 * bottom-background toggle from XML attributes once, at construction. Later, setScore sets the
 * score text and passes the tip view to showView.
 */
package com.bramelor.tourism.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.bramelor.tourism.R
import com.bramelor.tourism.util.showView
import kotlinx.android.synthetic.main.view_score.view.*

class ScoreView:RelativeLayout {
    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs){
        LayoutInflater.from(context).inflate(R.layout.view_score, this, true)
        val ta = context!!.obtainStyledAttributes(attrs, R.styleable.ScoreView, 0, 0)
        // Only attributes actually set in XML are visited, so absent ones keep the field defaults
        // and the sizes the layout already has.
        for (i in 0 until ta.indexCount) {
            val index = ta.getIndex(i)
            // attribute indices within R.styleable.ScoreView
            when(index){
                0 -> {
                    // The size arrives as whole pixels and is applied with COMPLEX_UNIT_PX, so the
                    // text view does not scale it a second time.
                    gradTextSize = ta!!.getDimensionPixelOffset(index, 16)
                    scoreTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, gradTextSize.toFloat())
                }
                2 -> {
                    tipTextSize = ta!!.getDimensionPixelOffset(index, 12)
                    tipTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipTextSize.toFloat())
                }
                1 -> {
                    isShowBottomBg = ta!!.getBoolean(index, true)
                    bottomBg.visibility = if (isShowBottomBg) View.VISIBLE else View.GONE
                }
            }
             
        }
        ta.recycle()
         
    }

    fun setScore(score: String){
        scoreTv.text = score
        context.showView(tipTv)
    }
     

    private var gradTextSize = 16
    private var tipTextSize = 12
    private var isShowBottomBg =true
     

}
