/*
 * Binds search results into list rows: cover image, name, "area | description", score, distance
 * text, hot and photo badges, a star rating and labels. convert delegates to the protected
 * bindItem, so a subclass can override the row binding.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.SearchResponse;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.widget.LabelView;

import java.util.List;

/**
 *  搜索适配器
 */

public class SearchListAdapter extends BaseQuickAdapter<SearchResponse.SearchResultItem, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, SearchResponse.SearchResultItem item) {
        bindItem(helper, item);
    }

    public SearchListAdapter(int layoutResId, @Nullable List<SearchResponse.SearchResultItem> data) {
        super(layoutResId, data);
    }

    protected void bindItem(BaseViewHolder helper, SearchResponse.SearchResultItem item) {
        ImageLoader2.glideRoundImg(helper.itemView.getContext(), item.getCover_pic(), (ImageView) helper.getView(R.id.businessIconIv));
        helper.setText(R.id.businessNameTv, item.getC_name());
        helper.setText(R.id.businessDescTv, item.getArea_name() + " | " + item.getC_desc());
        helper.setText(R.id.busunieeScoreTv, item.getScore());

        // A distance of "-1" shows a location-off message; any other value is shown after the "距我"
        // prefix.
        if (item.getDistance().equalsIgnoreCase("-1"))
            helper.setText(R.id.businessDistanceTv, "未开启定位");
        else
            helper.setText(R.id.businessDistanceTv, "距我" + item.getDistance());


        // setGone shows the view when the flag is true. The hot badge appears only for is_hot "1",
        // and the photo badge appears unless photo_grade is "0".
        helper.setGone(R.id.hotIconIv, item.getIs_hot().equals("1"));
        helper.setGone(R.id.photoIconIv, !item.getPhoto_grade().equals("0"));

        // The score string is parsed for the rating bar, for example "4.5" gives 4.5f. A null or
        // non-numeric score is logged and the rating is left unchanged.
        try {
            helper.setRating(R.id.scro, Float.valueOf(item.getScore()));
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        LabelView labelView = helper.getView(R.id.laybelView);
        labelView.setLabels(item.getC_label());
    }
}
