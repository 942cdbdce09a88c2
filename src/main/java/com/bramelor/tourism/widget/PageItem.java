/*
 * RelativeLayout page that inflates a given layout into itself and can slowly zoom its bgView
 * image.
 */
package com.bramelor.tourism.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bramelor.tourism.R;

public class PageItem extends RelativeLayout{

    private ImageView bgView;
    private int index;

    public PageItem(Context context,int layout){
        super(context);
        // attachToRoot true makes the inflated views children of this layout, and that layout must
        // contain an ImageView with id bgView.
        LayoutInflater.from(context).inflate(layout,this,true);
        bgView=(ImageView) findViewById(R.id.bgView);
    }

    public void startAnim(){

        // Each call builds a new AnimatorSet that scales bgView from 1.0 to 1.10 on both axes
        // together over 10000 ms, easing in and out.
        AnimatorSet animatorSet=new AnimatorSet();
        ObjectAnimator moveAnim= ObjectAnimator.ofFloat(bgView, View.SCALE_X,1.0f,1.10f);
        ObjectAnimator moveAnim2= ObjectAnimator.ofFloat(bgView, View.SCALE_Y,1.0f,1.10f);
        animatorSet.setDuration(10000);
        animatorSet.playTogether(moveAnim,moveAnim2);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

}
