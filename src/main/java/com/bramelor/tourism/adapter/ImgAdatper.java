/*
 * Loads a list of image addresses into rows. An optional decorative border alternates between two
 * images by row position. The border is drawn only when borderEnabled is set through the
 * three-argument constructor.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.widget.ScaleImageView;

import java.util.List;

public class ImgAdatper extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * This stays false with the two-argument constructor, and then border_img is never touched.
     */
    private boolean borderEnabled;


    /**
     * The layout must contain an img view. It needs a border_img view only when the border is
     * enabled.
     */
    public ImgAdatper(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    public ImgAdatper(@LayoutRes int layoutResId, @Nullable List<String> data, boolean borderEnabled) {
        super(layoutResId, data);
        this.borderEnabled = borderEnabled;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindImage(helper, item);
    }

    protected void bindImage(BaseViewHolder helper, String item) {
        ImageLoader2.glide(mContext, item,(ImageView) helper.getView(R.id.img));
        if(borderEnabled){
            ScaleImageView imageView = helper.getView(R.id.border_img);
            // Even layout positions (0, 2, 4…) get border2 and odd ones get border3. The position
            // counts any header rows the adapter has.
            if(helper.getLayoutPosition()%2==0){
                imageView.setImageResource(R.mipmap.travel_share_img_border2);
            }else {
                imageView.setImageResource(R.mipmap.travel_share_img_border3);
            }
        }

    }
}
