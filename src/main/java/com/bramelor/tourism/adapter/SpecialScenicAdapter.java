/*
 * Renders a ranked list of a topic's scenic spots with cover image, labels, rank badge, name,
 * score text with a matching rating bar, and area. The rank comes from the item's position in the
 * adapter data, and parseScore turns the score string into the rating value.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.SpecialTopicBean;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.widget.LabelView;

import java.util.List;

public class SpecialScenicAdapter extends BaseQuickAdapter<SpecialTopicBean.ScenicBean, BaseViewHolder> {
    public SpecialScenicAdapter(int layoutResId, @Nullable List<SpecialTopicBean.ScenicBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpecialTopicBean.ScenicBean item) {
        bindSpecialScenic(helper, item);
    }

    protected void bindSpecialScenic(BaseViewHolder helper, SpecialTopicBean.ScenicBean item) {
        ImageLoader2.glideRoundImg(mContext, item.getCover_pic(), helper.getView(R.id.scenicIv));
        LabelView labelView = helper.getView(R.id.labelView);
        labelView.setLabels(item.getC_label());
        // indexOf scans the data list, so the rank follows list order; for example, the third item
        // shows "NO.3". Items that are equal by equals() all get the first match's rank.
        helper.setText(R.id.sortTipTv, "NO." + (getData().indexOf(item) + 1))
                .setText(2131231936, item.getC_name())
                .setText(R.id.scoreTv, item.getScore())
                .setRating(R.id.scoreRb, parseScore(item.getScore()))
                .setText(R.id.areaTv, item.getArea_name());
    }

    /**
     * Returns the parsed float, for example 4.5 for "4.5". Null or unparsable text such as "N/A"
     * gives 0, which leaves the rating bar empty.
     */
    private static float parseScore(String score) {
        try {
            return Float.parseFloat(score);
        } catch (NumberFormatException | NullPointerException e) {
            return 0f;
        }
    }
}
