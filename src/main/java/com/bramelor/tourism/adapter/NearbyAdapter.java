/*
 * Lists nearby places with a cover, name, score, area and distance, and a suggested play time. A
 * real-photo marker shows for positive photo grades, and a colored type tag is chosen by the
 * place's numeric type.
 */
package com.bramelor.tourism.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.NearbyBean;
import com.bramelor.tourism.util.ImageLoader2;

public class NearbyAdapter extends BaseQuickAdapter<NearbyBean.Bean, BaseViewHolder> {

    public NearbyAdapter() {
        super(R.layout.item_nearby);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearbyBean.Bean item) {
        bindNearby(helper, item);
    }

    protected void bindNearby(BaseViewHolder helper, NearbyBean.Bean item) {
        ImageLoader2.glide(mContext, item.getCover_pic(), (ImageView) helper.getView(R.id.cover_pic));
        helper.setText(R.id.c_name, item.getC_name());
        helper.setText(R.id.score, "评分" + item.getScore());
        // Area and distance share one line, separated by a full-width space and a distance prefix.
        helper.setText(R.id.address_distance, item.getArea() + "　距离" + item.getDistance());
        // An empty play time blanks the line, so a recycled row does not keep the previous
        // suggestion.
        if (!TextUtils.isEmpty(item.getPlay_time()))
            helper.setText(R.id.proposalTime, "建议游玩" + item.getPlay_time());
        else
            helper.setText(R.id.proposalTime, "");
        // Only a positive photo grade shows the real-photo marker.
        if (item.getPhoto_grade() > 0)
            helper.getView(R.id.real_shot).setVisibility(View.VISIBLE);
        else
            helper.getView(R.id.real_shot).setVisibility(View.GONE);
        TextView textView = helper.getView(R.id.type);
        // Types 1, 2 and 3 map to scenic spot, lodging and food, each with its own background.
        // Other values set neither text nor color here.
        switch (item.getType()) {
            case 1:
                textView.setText("景区");
                textView.setBackgroundColor(mContext.getResources().getColor(R.color.blue_80));
                break;
            case 2:
                textView.setText("住宿");
                textView.setBackgroundColor(mContext.getResources().getColor(R.color.pink_80));
                break;
            case 3:
                textView.setText("美食");
                textView.setBackgroundColor(mContext.getResources().getColor(R.color.yellow_80));
                break;
        }
    }
}
