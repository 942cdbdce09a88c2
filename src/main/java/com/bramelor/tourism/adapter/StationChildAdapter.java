/*
 * Shows child stations by name and gives the theme color to the one whose id matches the station
 * saved in AppPrefs; every other row gets the normal text color.
 */
package com.bramelor.tourism.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.StationRes;
import com.bramelor.tourism.util.AppPrefs;

public class StationChildAdapter extends BaseQuickAdapter {

    private String currentStationId;

    public StationChildAdapter(int layoutResId) {
        super(layoutResId);
        // Read once here, so a station saved later only shows once a new adapter is built.
        this.currentStationId = AppPrefs.getInstance().getStation();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        convertChild(baseViewHolder, (StationRes.ListStationBean.ChildBean) o);
    }

    protected void convertChild(BaseViewHolder helper, StationRes.ListStationBean.ChildBean item) {
        helper.setText(R.id.nameTv, item.getStation_name());
        // The item id is the receiver of equals, so it must be non-null; a null saved id simply
        // matches no row.
        if (item.getStation_id().equals(currentStationId)) {
            helper.setTextColor(R.id.nameTv, mContext.getResources().getColor(R.color.theme_color));
        } else {
            helper.setTextColor(R.id.nameTv, mContext.getResources().getColor(R.color.text_color));
        }
    }
}
