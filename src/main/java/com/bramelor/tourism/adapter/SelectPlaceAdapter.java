/*
 * Binds each row of the item_access_log layout by casting the item to AccessLogBean and rendering
 * its c_name value as HTML into the nameTv text view.
 */
package com.bramelor.tourism.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.AccessLogBean;

import java.util.List;

/**
 * @describe  选择地点适配器
 */

public class SelectPlaceAdapter extends BaseQuickAdapter{
    public SelectPlaceAdapter( List data) {
        super(R.layout. item_access_log,data);
    }

    @Override
    protected void convert( BaseViewHolder helper,  Object item) {
        // The adapter is raw-typed, so the data list must hold only AccessLogBean objects or this
        // cast throws ClassCastException.
        bindPlaceName(helper, (AccessLogBean) item);
    }
    protected void bindPlaceName(BaseViewHolder helper, AccessLogBean item) {
        helper.setText(R.id.nameTv, Html.fromHtml(item.getC_name()));
    }
}
