/*
 * Shows selectable scenic places by name, parsing each name as HTML before setting it. The caller
 * chooses the row layout, which must contain a nameTx view.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;
import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.MicroTravelsDetailBean;

import java.util.List;

public class TravelsPlaceSelectAdapter extends BaseQuickAdapter {

    public TravelsPlaceSelectAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        convertPlace(baseViewHolder, (MicroTravelsDetailBean.ScenicBean) o);
    }

    protected void convertPlace(BaseViewHolder helper, MicroTravelsDetailBean.ScenicBean item) {
        // Html.fromHtml turns markup in the name into styled text, so tags in a name are not shown
        // as literal text.
        helper.setText(R.id.nameTx, Html.fromHtml(item.getC_name()));
    }
}
