/*
 * Shows a user avatar with a border image, both inside an inflated layout. setData loads the
 * avatar through ImageLoader2 and the border through Glide, and setNoHead swaps both to bundled
 * defaults.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bramelor.tourism.R;
import com.bramelor.tourism.util.ImageLoader2;

/**
 * 头像自定义控件，头像 + 边框
 */

public class HeadImageView extends RelativeLayout {

    private Context context;
    /**
     * 头像
     */
    private ImageView headImg;
    /**
     * 用户边框
     */
    private ScaleImageView borderImg;

    private float scale = 0.7f;

    public HeadImageView(Context context) {
        this(context, null);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflated without attaching, so the child views are looked up first and the root is then
        // added explicitly by addView.
        View view = LayoutInflater.from(context).inflate(R.layout.view_headimg_layout, this, false);
        bindViews(view);
        addView(view);
    }

    private void bindViews(View view) {
        headImg = (ImageView) view.findViewById(R.id.head_img);
        borderImg = (ScaleImageView) view.findViewById(R.id.border_img);
    }

    public ImageView getHeadImg() {
        return headImg;
    }

    public ImageView getBorderImg() {
        return borderImg;
    }

    public void setData(String imgUrl, String borderUrl) {
        ImageLoader2.glideHead(context, imgUrl, headImg);
        setBorderImg(borderUrl);
    }

    /**
     * An empty or null URL sets resource id 0, which leaves the border with no image instead of
     * whatever was loaded before.
     */
    public void setBorderImg(String borderImgUrl){
        if (!TextUtils.isEmpty(borderImgUrl))
            Glide.with(context).load(borderImgUrl).into(borderImg);
        else
            borderImg.setImageResource(0);
    }

    /**
     * 无头像
     */
    public void setNoHead() {
        headImg.setImageResource(R.drawable.ic_default_head);
        borderImg.setImageResource(R.mipmap.head_default_border);
    }
}
