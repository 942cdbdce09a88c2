/*
 * A store-page title bar that fades from transparent to opaque white as the page scrolls. It
 * inflates its children, starts with the name, discount and evaluation texts fully transparent,
 * and exposes them and the back and share buttons through getters. setColor maps a scroll distance
 * to the background alpha, the text alpha and the icon set.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;

public class StoreTitleBar extends RelativeLayout{

    private ImageView shareBtn,backBtn;
    private TextView nameTv,discountTv,evaluateTv;

    private RelativeLayout titleBarBg;

    public StoreTitleBar(Context context) {
        this(context,null);
    }

    public StoreTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StoreTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The two-argument inflate attaches the layout to this bar, because the root is non-null.
        LayoutInflater.from(context).inflate(R.layout.view_order_title_bar,this);
        initViews();
    }

    private void initViews(){
        shareBtn = (ImageView) findViewById(R.id.share);
        backBtn = (ImageView) findViewById(R.id.back);
        nameTv = (TextView) findViewById(R.id.store_name);
        evaluateTv = (TextView) findViewById(R.id.store_evaluate);
        discountTv = (TextView) findViewById(R.id.store_discount);
        titleBarBg = (RelativeLayout)findViewById(R.id.title_bar_bg);

        // The texts start hidden to match the state setColor uses for a distance of zero.
        nameTv.setAlpha(0f);
        evaluateTv.setAlpha(0f);
        discountTv.setAlpha(0f);
    }

    public ImageView getBack(){
        return backBtn;
    }

    public ImageView getShare(){
        return shareBtn;
    }

    public TextView getName(){
        return nameTv;
    }

    public void setName(String name){
        nameTv.setText(name);
    }

    public TextView getDiscount(){
        return discountTv;
    }

    public void setDiscount(String discount){
        discountTv.setText(discount);
    }

    public void setEvaluate(String evaluate){
        evaluateTv.setText(evaluate);
    }

    public TextView getEvaluate() {
        return evaluateTv;
    }

    /**
     * 根据滑动距离渐变背景色
     * @param progress  当前距离
     * @param max       最大距离
     */
    public void setColor(int progress,int max){

        // At or above the top, the bar is transparent, the texts are hidden and disabled, and the
        // white icons are shown.
        if(progress<=0){
            nameTv.setEnabled(false);
            evaluateTv.setEnabled(false);
            discountTv.setEnabled(false);
            nameTv.setAlpha(0f);
            evaluateTv.setAlpha(0f);
            discountTv.setAlpha(0f);
            titleBarBg.setBackgroundColor(0);
            backBtn.setImageResource(R.mipmap.back_white);
            shareBtn.setImageResource(R.mipmap.share_white);
        }else if(progress>0&&progress<=max){
            // Example: progress 50 with max 200 gives alpha 0.25 and a background alpha of
            // (int)(255*0.25) = 63. The icons are not changed in this band, so they keep whichever
            // set was applied last.
            float alpha=(float)progress/max;
            titleBarBg.setBackgroundColor(Color.argb((int) (255*alpha),255, 255, 255));
            nameTv.setAlpha(alpha);
            discountTv.setAlpha(alpha);
            evaluateTv.setAlpha(alpha);
            nameTv.setEnabled(true);
            evaluateTv.setEnabled(true);
            discountTv.setEnabled(true);
        }else{
            // Reached past max, and for any positive progress when max is not positive, so the
            // division above never runs with zero. The bar turns fully opaque with dark icons, and
            // the texts keep their earlier enabled state.
            backBtn.setImageResource(R.drawable.ic_map_back);
            shareBtn.setImageResource(R.mipmap.ic_share_black);
            titleBarBg.setBackgroundColor(Color.WHITE);
            nameTv.setAlpha(1f);
            discountTv.setAlpha(1f);
            evaluateTv.setAlpha(1f);
        }

    }
}
