/*
 * Shows search-result top-level areas by name, marking the selected position with the theme color
 * and the others with color_999. selectPos starts at -1, meaning nothing is selected.
 */
package com.bramelor.tourism.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.SearchListRes;

public class StationSearchRootAdapter extends BaseQuickAdapter {

    private int selectPos = -1;

    public StationSearchRootAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        convertRoot(baseViewHolder, (SearchListRes.AreaTotal) o);
    }

    protected void convertRoot(BaseViewHolder helper, SearchListRes.AreaTotal item) {
        helper.setText(R.id.nameTv, item.getName());
        // Compares by reference with the item at selectPos; the -1 check stops getItem from being
        // asked for a negative index.
        if (selectPos > -1 && getItem(selectPos) == item) {
            helper.setTextColor(R.id.nameTv, mContext.getResources().getColor(R.color.theme_color));
        } else {
            helper.setTextColor(R.id.nameTv, mContext.getResources().getColor(R.color.color_999));
        }
    }

    public void setSelectPos(int pos) {
        // Notifying both the previous and the new position makes both rows rebind, so the old
        // highlight is cleared.
        notifyItemChanged(selectPos);
        this.selectPos = pos;
        notifyItemChanged(selectPos);
    }

    public int getSelectPos() {
        return selectPos;
    }
}
