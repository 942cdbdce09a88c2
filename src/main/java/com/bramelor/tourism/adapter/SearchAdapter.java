/*
 * Fills each search row's text view with the keywords of its SearchBean, using the layout given at
 * construction.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.SearchBean;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<SearchBean, BaseViewHolder> {
    public SearchAdapter(int layoutResId, @Nullable List<SearchBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchBean item) {
        bindKeyword(helper, item);
    }

    protected void bindKeyword(BaseViewHolder helper, SearchBean item) {
        helper.setText(R.id.text, item.getKeywords());
    }
}
