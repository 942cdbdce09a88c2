/*
 * Switches between the animated money view and a plain share icon, showing one and hiding the
 * other through the context's showView and hidenView helpers.
 */
package com.bramelor.tourism.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.bramelor.tourism.R
import com.bramelor.tourism.util.hidenView
import com.bramelor.tourism.util.showView
import kotlinx.android.synthetic.main.view_share_make_money_group.view.*

class ShareMakeMoneyViewGroup : RelativeLayout {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_share_make_money_group,this,true)
    }

    fun showMoneyView(){
        context.showView(shareMoneyView)
        context.hidenView(shareIv)
        // The bounce replays on every call, since startAnim builds new animators each time.
        shareMoneyView.startAnim()
    }
    fun showCommShareView(){
        context.hidenView(shareMoneyView)
        context.showView(shareIv)
    }
}
