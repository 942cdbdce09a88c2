/*
 * Shows tag words in item_search_label rows and marks the selected one by showing its selectView.
 * The list library calls convert for each row, and convert delegates to bindLabel. setSelectPos
 * moves the mark and asks for the old row and the new row to be rebound.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.HomeRes;

import java.util.List;

public class SearchLabelAdapter extends BaseQuickAdapter<HomeRes.TagsBean, BaseViewHolder> {

    /**
     * Index of the selected tag. It starts at 0, so the first item is marked before setSelectPos
     * is ever called.
     */
    private int selectPos;

    @Override
    protected void convert(BaseViewHolder helper, HomeRes.TagsBean item) {

        bindLabel(helper, item);

    }

    public SearchLabelAdapter(@Nullable List<HomeRes.TagsBean> data) {
        super(R.layout.item_search_label, data);
    }

    protected void bindLabel(BaseViewHolder helper, HomeRes.TagsBean item) {
        helper.setText(R.id.labelTv, item.getWord());

        // Rows match by word, not by position, so every row whose word equals the selected item's
        // word shows the marker.
        if (getItem(selectPos).getWord().equals(item.getWord())) {
            if (helper.getView(R.id.selectView).getVisibility() != View.VISIBLE) {
                helper.setGone(R.id.selectView, true);
            }
        } else {
            if (helper.getView(R.id.selectView).getVisibility() != View.GONE) {
                helper.setGone(R.id.selectView, false);
            }
        }
    }

    public void setSelectPos(int selectPos) {
        // The old position is refreshed before the field changes, which clears its marker; then
        // the new one is refreshed. For example, moving from 2 to 5 rebinds rows 2 and 5.
        notifyItemChanged(this.selectPos);
        this.selectPos = selectPos;
        notifyItemChanged(this.selectPos);
    }
}
