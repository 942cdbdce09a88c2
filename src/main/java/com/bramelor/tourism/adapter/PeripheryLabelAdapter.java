/*
 * Shows tag labels, one of which is highlighted with the theme background, white text and a
 * visible selection marker. bindLabel decides the highlight for each row by comparing the row's
 * word with the word at selectPos. setSelectPos moves the highlight by rebinding the old row and
 * the new row.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.HomeRes;

import java.util.List;

public class PeripheryLabelAdapter extends BaseQuickAdapter<HomeRes.TagsBean,BaseViewHolder> {
    /**
     * Index into the adapter data of the highlighted label. It starts at 0, so the first label is
     * highlighted until setSelectPos is called.
     */
    private int selectPos;
    public PeripheryLabelAdapter(@Nullable List<HomeRes.TagsBean> data) {
        super(R.layout.item_periphery_label,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRes.TagsBean item) {
        bindLabel(helper,item);
    }

    protected void bindLabel(BaseViewHolder helper,HomeRes.TagsBean item){
        helper.setText(R.id.labelTv,item.getWord());
        // Matching is by word, not by position, so every label whose word equals the selected
        // label's word is highlighted.
        if(getItem(selectPos).getWord().equals(item.getWord())){
            if(helper.getView(R.id.selectView).getVisibility()!=View.VISIBLE){
                // setGone with true makes the marker visible. With false, in the branch below, it
                // hides the marker.
                helper.setGone(R.id.selectView,true);
            }
            helper.setBackgroundRes(R.id.rootView,R.drawable.shape_background_corner_theme);
            helper.setTextColor(R.id.labelTv,mContext.getResources().getColor(R.color.white));
        }else{
            if(helper.getView(R.id.selectView).getVisibility()!=View.GONE){
                helper.setGone(R.id.selectView,false);
            }
            helper.setBackgroundRes(R.id.rootView,R.drawable.shape_background_corner_e5);
            helper.setTextColor(R.id.labelTv,mContext.getResources().getColor(R.color.color_3b424c));
        }
    }

    public void setSelectPos(int pos){
        // The old row is notified before selectPos changes so that it rebinds as unselected. For
        // example, moving from 0 to 2 rebinds only rows 0 and 2.
        notifyItemChanged(selectPos);
        selectPos=pos;
        notifyItemChanged(selectPos);
    }
    public int getSelectPos(){
        return selectPos;
    }
}
