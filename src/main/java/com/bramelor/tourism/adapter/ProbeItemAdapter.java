/*
 * Lists plain strings, one per row in itemTv; convert casts each item to String, so the data list
 * must hold only strings.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;

import java.util.List;

public class ProbeItemAdapter extends BaseQuickAdapter {
    public ProbeItemAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        fillProbeItem(helper, (String) item);
    }
    protected void fillProbeItem(BaseViewHolder helper, String bean){
        helper.setText(R.id.itemTv,bean);
    }
}
