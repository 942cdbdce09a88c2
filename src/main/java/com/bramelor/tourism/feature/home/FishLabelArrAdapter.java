/*
 * Shows home-page labels as chips that can be selected one at a time. selectedPosition holds the
 * index of the selected chip, or -1 for none. bindLabel colours each row by checking whether its
 * item's index equals that position. setSelectPositon moves the selection and redraws both
 * affected rows. getLabelName returns the selected label's text.
 */
package com.bramelor.tourism.feature.home;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.TMBaseViewHolder;
import com.bramelor.tourism.bean.FishWebRes;

import java.util.List;

/**
 * 首页label adapter
 */

public class FishLabelArrAdapter extends BaseQuickAdapter {
    public FishLabelArrAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }
    /**
     * -1 means nothing is selected; getLabelName returns null in that state.
     */
    private int selectedPosition = -1; //选中的位置 -1表示没选

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Requires the holder to be a TMBaseViewHolder and every item to be a
        // FishWebRes.LabelArrBean, or the casts throw.
        bindLabel((TMBaseViewHolder) holder ,(FishWebRes.LabelArrBean) item);
    }

    protected void bindLabel(TMBaseViewHolder holder,FishWebRes.LabelArrBean labelArrBean){
        // The row index comes from getData().indexOf(item), which uses equals and returns the
        // first match. A selected chip gets white text on the theme colour; others get text_color
        // on button_nomorl.
        holder.setTextColor(R.id.tv_item_fish_label,mContext.getResources().getColor(isSelected(getData().indexOf(labelArrBean))?R.color.white:R.color.text_color))
                .setBackgroundColor(R.id.tv_item_fish_label,mContext.getResources().getColor(isSelected(getData().indexOf(labelArrBean))?R.color.theme_color:R.color.button_nomorl))
                .setText(R.id.tv_item_fish_label,labelArrBean.getLabel());
    }

    //修改被选中的标签
    public void setSelectPositon(int position) {
        // The old index is saved before it is overwritten, so both the old row and the new row are
        // redrawn. For example, moving from 2 to 4 redraws rows 2 and 4.
        int preSelected = selectedPosition;
        selectedPosition = position;
//点击二次相当于反选，从否到选重绘，由选到否也要重绘
        notifyItemChanged(preSelected);
        notifyItemChanged(position);

    }

    private boolean isSelected(int position) {
        return selectedPosition == position;
    }

    public int getSelectPositon() {
        return selectedPosition;
    }

    //获取选中项
    public String getLabelName() {
        // Returns the label of the item at selectedPosition, or null while it is -1.
        String result = null;
        if (selectedPosition > -1)
            result = ((FishWebRes.LabelArrBean) getData().get(selectedPosition)).getLabel();
        return result;
    }
}
