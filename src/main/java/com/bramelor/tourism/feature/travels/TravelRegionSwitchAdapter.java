/*
 * Binds region rows: each row shows the region's name, in the theme color when its province id
 * matches the id given to setSelectId, otherwise in the regular text color.
 */
package com.bramelor.tourism.feature.travels;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.TMBaseViewHolder;
import com.bramelor.tourism.data.model.TravelRegionParser;

import java.util.List;

public class TravelRegionSwitchAdapter extends BaseQuickAdapter {

    protected void bindRegion(TMBaseViewHolder helper, TravelRegionParser.ListBean data) {
        helper.setTextColor(R.id.tv_item_travel_region, mContext.getResources().getColor(isSelected(data.getProvince_id()) ? R.color.theme_color : R.color.color_3b424c))
                .setText(R.id.tv_item_travel_region, data.getName());
    }

    public TravelRegionSwitchAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindRegion((TMBaseViewHolder) helper, (TravelRegionParser.ListBean) item);
    }

    private String selectId;

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    /**
     * A null or empty selectId matches nothing, so no row is highlighted; otherwise the match is
     * exact, e.g. selectId "12" matches only province id "12".
     */
    private boolean isSelected(String id) {
        if (!TextUtils.isEmpty(selectId)) {
            return selectId.equals(id);
        }
        return false;
    }
}
