/*
 * Shows top-level station groups and colors the selected one, which is tracked by adapter position
 * in selectPos, where -1 means none.
 */
package com.bramelor.tourism.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.StationRes;

public class StationRootAdapter extends BaseQuickAdapter {

    private int selectPos = -1;

    public StationRootAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        convertRoot(baseViewHolder, (StationRes.ListStationBean) o);
    }

    protected void convertRoot(BaseViewHolder helper, StationRes.ListStationBean item) {
        helper.setText(R.id.nameTv, item.getStation_name());
        // Compares by reference with the item at selectPos, so only that exact object is
        // highlighted, even if another row holds equal data.
        if (selectPos > -1 && getItem(selectPos) == item) {
            helper.setTextColor(R.id.nameTv, mContext.getResources().getColor(R.color.theme_color));
        } else {
            helper.setTextColor(R.id.nameTv, mContext.getResources().getColor(R.color.text_color));
        }
    }

    public void setSelectPos(int pos) {
        // Refreshes the old row before moving the selection and the new row after it, so both
        // rebind with the right color.
        notifyItemChanged(selectPos);
        this.selectPos = pos;
        notifyItemChanged(selectPos);
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setPos(int pos) {
        // Changes the selection without notifying, so the caller must refresh the list before the
        // colors change.
        this.selectPos = pos;
    }
}
