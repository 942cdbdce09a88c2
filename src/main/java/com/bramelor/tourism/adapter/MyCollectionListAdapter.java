/*
 * Binds CollectionBean favourites into rows with a cover, a name, a score, labels and the area
 * name; each item is cast to CollectionBean in convert.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.CollectionBean;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.widget.LabelView;

import java.util.List;

public class MyCollectionListAdapter extends BaseQuickAdapter {

    public MyCollectionListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        fillCollectionItem(helper, (CollectionBean) item);
    }

    protected void fillCollectionItem(BaseViewHolder helper, CollectionBean bean) {
            // The distance view shows only when photo_grade is above 0 and is removed otherwise.
            if (bean.getPhoto_grade() > 0) {
                helper.getView(R.id.distance).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.distance).setVisibility(View.GONE);
            }
            ImageLoader2.glide(mContext, bean.getCover_pic(), (ImageView) helper.getView(R.id.cover_pic));
            // Html.fromHtml renders any markup in the name instead of showing the tags.
            helper.setText(R.id.c_name, Html.fromHtml(bean.getC_name()));
            // The score gets a fixed prefix, e.g. score 4.5 gives "评分4.5".
            helper.setText(R.id.score, "评分" + bean.getScore());
            LabelView labelView = helper.getView(R.id.labelGroup);
            labelView.setLabels(bean.getKeyword());
            TextView address = helper.getView(R.id.address);
            address.setText(bean.getArea_name());
            // The address view is made visible on every bind, even when the area name is empty.
            address.setVisibility(View.VISIBLE);
    }

}
