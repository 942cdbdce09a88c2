/*
 * Footer row that toggles between a collapsed and an expanded state when tapped, showing either
 * the item count or a collapse prompt. A tap rotates the arrow image by 180 degrees. Only when
 * that animation ends is the expanded flag flipped, the text refreshed and the registered listener
 * told the new state. Taps that arrive while the rotation is running are dropped.
 */
package com.bramelor.tourism.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;

public class FooterBusinessTicketView extends RelativeLayout implements View.OnClickListener{

    /**
     * Last animator started; kept so onClick can tell whether a rotation is still running.
     */
    private ObjectAnimator rotateAnimator;

    public interface OnExpendChangeListener{
        /**
         * 展开状态改变
         * @param expanded
         */
        void onExpendChanged(boolean expanded);
    }

    private TextView descText;
    private ImageView arrowImage;
    private int itemCount;
    /**
     * Starts false (collapsed) and changes only in onAnimationEnd.
     */
    private boolean expanded;
    private OnExpendChangeListener expendListener;

    public FooterBusinessTicketView(Context context) {
        super(context);
        initView(context);
    }

    public FooterBusinessTicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FooterBusinessTicketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.footer_business_ticket,this,true);
        descText = findViewById(R.id.tv_desc);
        arrowImage = findViewById(R.id.iv_arrow);
        setOnClickListener(this);
    }

    /**
     * Stores the count and refreshes the text at once; while expanded the count is kept but not
     * shown.
     */
    public void setItemCount(int itemCount){
        this.itemCount = itemCount;
        updateText();
    }

    private void updateText() {
        if (expanded){
            descText.setText("点击收起");
        }else {
            // The collapsed text embeds the count, e.g. itemCount 3 gives 共3张 followed by the
            // expand prompt.
            descText.setText("共" + itemCount + "张　点击展开");
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh animator is built for each accepted tap because its start and end angles come
        // from the arrow's rotation at that moment; after two taps the arrow has turned a full 360
        // degrees from where it began.
        if (rotateAnimator == null || !rotateAnimator.isRunning()){
            rotateAnimator = createRotateAnimator();
            rotateAnimator.start();
        }
    }

    private ObjectAnimator createRotateAnimator() {
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(arrowImage, View.ROTATION, arrowImage.getRotation(), arrowImage.getRotation() + 180);
        rotateAnimator.setDuration(300);
        rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Flipping here rather than in onClick keeps the text and the listener in step
                // with where the arrow has ended up.
                if (expanded){
                    expanded = false;
                }else {
                    expanded = true;
                }
                updateText();
                //回调
                if (expendListener != null) {
                    expendListener.onExpendChanged(expanded);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        return rotateAnimator;
    }

    public void setOnExpendChangeListener(OnExpendChangeListener expendChangeListener) {
        this.expendListener = expendChangeListener;
    }
}
