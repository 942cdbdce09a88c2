/*
 * Shows search-result child areas as the name followed by the total in parentheses, for example
 * "Park(12)". The area whose id equals the station saved in AppPrefs gets the theme color.
 */
package com.bramelor.tourism.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.SearchListRes;
import com.bramelor.tourism.util.AppPrefs;

public class StationSearchChildAdapter extends BaseQuickAdapter {

    private String currentStationId;

    public StationSearchChildAdapter(int layoutResId) {
        super(layoutResId);
        // Captured once at construction, so this adapter does not see a station saved later.
        this.currentStationId = AppPrefs.getInstance().getStation();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        convertChild(baseViewHolder, (SearchListRes.AreaTotal.ChildBean) o);
    }

    protected void convertChild(BaseViewHolder helper, SearchListRes.AreaTotal.ChildBean item) {
        helper.setText(R.id.nameTv, item.getName() + "(" + item.getTotal() + ")");
        // getId() must be non-null because it receives equals; every row that does not match uses
        // color_333.
        if (item.getId().equals(currentStationId)) {
            helper.setTextColor(R.id.nameTv, mContext.getResources().getColor(R.color.theme_color));
        } else {
            helper.setTextColor(R.id.nameTv, mContext.getResources().getColor(R.color.color_333));
        }
    }
}
