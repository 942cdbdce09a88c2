/*
 * Shows home-page tags as an icon plus a word. The icon comes either from a bundled resource or
 * from a remote thumbnail, depending on whether the tag is local.
 */
package com.bramelor.tourism.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.HomeRes;
import com.bramelor.tourism.util.ImageLoader2;

public class HomeLabelAdapter extends BaseQuickAdapter<HomeRes.TagsBean, BaseViewHolder> {

    public HomeLabelAdapter() {
        super(R.layout.item_home_label);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRes.TagsBean item) {
        bindLabel(helper, item);
    }

    protected void bindLabel(BaseViewHolder helper, HomeRes.TagsBean item) {
        // Local tags use a drawable resource id. Remote tags load the thumbnail address, and the
        // false flag is passed through to glideOriginal.
        if (item.isLocal()) {
            helper.setImageResource(R.id.labelIconIv, item.getIconRes());
        } else {
            ImageLoader2.glideOriginal(mContext, item.getThumb(), (ImageView) helper.getView(R.id.labelIconIv), false);
        }
        helper.setText(R.id.label, item.getWord());
    }
}
