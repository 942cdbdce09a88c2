/*
 * Binds SpecialTopicBean.BusinessBean entries to rows of the layout passed to the constructor. For
 * each row, convert calls bindTopic, which loads the cover picture into topicImage through
 * ImageLoader2 and writes the name into pagerTitle.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.SpecialTopicBean;
import com.bramelor.tourism.util.ImageLoader2;

import java.util.List;

public class SpecialTopicPagerAdapter extends BaseQuickAdapter<SpecialTopicBean.BusinessBean, BaseViewHolder> {

    private int layoutRes;

    @Override
    protected void convert(BaseViewHolder helper, SpecialTopicBean.BusinessBean item) {
        bindTopic(helper, item);
    }

    public SpecialTopicPagerAdapter(int layoutRes, @Nullable List<SpecialTopicBean.BusinessBean> data) {
        super(layoutRes, data);
        this.layoutRes = layoutRes;
    }

    protected void bindTopic(BaseViewHolder helper, SpecialTopicBean.BusinessBean item) {
        // mContext is the context the adapter library holds. The supplied layout must contain both
        // topicImage and pagerTitle.
        ImageLoader2.glide(mContext, item.getCover_pic(), ((ImageView) helper.getView(R.id.topicImage)));

        helper.setText(R.id.pagerTitle, item.getC_name());
    }
}
