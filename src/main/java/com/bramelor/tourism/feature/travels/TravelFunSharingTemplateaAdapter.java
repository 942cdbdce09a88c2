/*
 * Binds share-template rows for a BaseQuickAdapter list: convert casts the holder and item, then
 * bindItem puts the item's image resource and name into the row's image and text views.
 */
package com.bramelor.tourism.feature.travels;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.TMBaseViewHolder;
import com.bramelor.tourism.data.model.TravelFunSharingTemplateaParser;

import java.util.List;

public class TravelFunSharingTemplateaAdapter extends BaseQuickAdapter {

    protected void bindItem(TMBaseViewHolder helper, TravelFunSharingTemplateaParser data) {
        helper.setImageResource(R.id.iv_travel_share_iamge, data.getImageRes())
                .setText(R.id.tv_travel_share_name, data.getName());
    }

    public TravelFunSharingTemplateaAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Both casts assume the holder is a TMBaseViewHolder and every item a
        // TravelFunSharingTemplateaParser; any other type fails here with ClassCastException.
        bindItem((TMBaseViewHolder) helper, (TravelFunSharingTemplateaParser) item);
    }
}
