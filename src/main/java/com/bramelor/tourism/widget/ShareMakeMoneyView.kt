/*
 * Inflates a layout holding a small and a big icon and plays a short bounce on each. startAnim
 * starts two independent AnimatorSets at once. In each set the icon rises 50 px into place, pulses
 * in scale, then sinks back down.
 */
package com.bramelor.tourism.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.bramelor.tourism.R
import kotlinx.android.synthetic.main.view_share_make_money.view.*

class ShareMakeMoneyView: RelativeLayout {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_share_make_money,this,true)
    }

    fun startAnim(){
        animateSmallIcon()
        animateBigIcon()
    }

    private fun  animateSmallIcon(){
        var moveUp = ObjectAnimator.ofFloat<View>(iconSmallIv, TRANSLATION_Y, 50f,
                0f).setDuration(500)
        // 放大前的停顿时间
        val pauseTime = 300L
        var scalX = ObjectAnimator.ofFloat<View>(iconSmallIv, SCALE_X, 1.0f, 1.5f,1f).setDuration(500)
        scalX.startDelay = pauseTime+500
        var scalY = ObjectAnimator.ofFloat<View>(iconSmallIv, SCALE_Y, 1.0f, 1.5f,1f).setDuration(500)
        scalY.startDelay = pauseTime+500
        var tranYout = ObjectAnimator.ofFloat<View>(iconSmallIv, TRANSLATION_Y, 0f,
                50f).setDuration(500)
        // Small icon timeline in ms: rise from 0 to 500, pause, scale from 800 to 1300, then sink
        // from 800+500+300+100 = 1700 to 2200.
        tranYout.startDelay = scalX.startDelay+500+pauseTime+100

        var animation = AnimatorSet()
        // playTogether starts all four animators together, so the sequence comes only from their
        // start delays.
        animation.playTogether(moveUp, scalX,scalY,tranYout)
        animation.start()
    }

    private fun  animateBigIcon(){
        var moveUp = ObjectAnimator.ofFloat<View>(iconBigIv, TRANSLATION_Y, 50f,
                0f).setDuration(500)
        // The big icon peaks at 1.4, against the small icon's 1.5, and its pulse starts at 1100 ms
        // instead of 800.
        var scalX = ObjectAnimator.ofFloat<View>(iconBigIv, SCALE_X, 1.0f, 1.4f,1f).setDuration(500)
        scalX.startDelay = 600+500L
        var scalY = ObjectAnimator.ofFloat<View>(iconBigIv, SCALE_Y, 1.0f, 1.4f,1f).setDuration(500)
        scalY.startDelay = 600+500L
        var tranYout = ObjectAnimator.ofFloat<View>(iconBigIv, TRANSLATION_Y, 0f,
                50f).setDuration(500)
        // The big icon sinks from 1100+500+100 = 1700 ms, the same moment as the small icon, so
        // both finish together at 2200 ms.
        tranYout.startDelay = scalX.startDelay+500+100

        var animation = AnimatorSet()
        animation.playTogether(moveUp, scalX,scalY,tranYout)
        animation.start()
    }
}
