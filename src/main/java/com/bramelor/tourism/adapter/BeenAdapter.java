/*
 * Multi-type adapter for BeenListBean rows. Types 1 and 2 share item_been and show source,
 * content, time, a module-dependent marker and up to three counters. Type 3 uses
 * item_comment_travels and adds the author. The item type returned by each bean picks both the
 * layout and the binding branch.
 */
package com.bramelor.tourism.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.BeenListBean;

import java.util.List;

public class BeenAdapter extends BaseMultiItemQuickAdapter<BeenListBean,BaseViewHolder> {

    public BeenAdapter(List<BeenListBean> data) {
        super(data);
        // Types 1 and 2 map to the same layout and fall through to the same binding, so they
        // render identically.
        addItemType(1, R.layout.item_been);
        addItemType(2, R.layout.item_been);
        addItemType(3, R.layout.item_comment_travels);
    }

    @Override
    protected void convert(BaseViewHolder holder, BeenListBean bean) {
        switch (bean.getItemType()){
            case 1:
            case 2:
                holder.setText(R.id.name,bean.getSource_name());
                holder.setText(R.id.content,bean.getContent());
                holder.setText(R.id.timeTx,bean.getCreate_time());
                // isUsedState shows only when module equals "2"; getModule must be non-null here
                // or equals throws.
                if (bean.getModule().equals("2")){
                    holder.setVisible(R.id.isUsedState,true);
                }else {
                    holder.setVisible(R.id.isUsedState,false);
                }
                // Only indexes 0 to 2 are bound to text1 to text3; entries beyond the third are
                // ignored, and text views past the list size are not set by this loop.
                for (int i=0;i<bean.getStrings().size();i++){
                    switch (i){
                        case 0:
                            holder.setText(R.id.text1,emptyToZero(bean.getStrings().get(i)));
                            break;
                        case 1:
                            holder.setText(R.id.text2,emptyToZero(bean.getStrings().get(i)));
                            break;
                        case 2:
                            holder.setText(R.id.text3,emptyToZero(bean.getStrings().get(i)));
                            break;
                    }
                }
                break;
            case 3:
                holder.setText(R.id.name,bean.getSource_name());
                holder.setText(R.id.content,bean.getContent());
                holder.setText(R.id.timeTx,bean.getCreate_time());
                holder.setText(R.id.userNameTx,bean.getAuthor());
                break;
        }
    }
    /**
     * Null or empty text shows as "0", so "" becomes "0" while "12" stays "12".
     */
    private String emptyToZero(String value){
        return TextUtils.isEmpty(value)?"0":value;
    }
}
