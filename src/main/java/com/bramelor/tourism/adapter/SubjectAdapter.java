/*
 * Binds subject entries into item_home_special rows: the title and description text, plus a cover
 * image that ImageLoader2 loads with rounded corners.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.data.model.SubjectParser;
import com.bramelor.tourism.util.ImageLoader2;

import java.util.List;

public class SubjectAdapter extends BaseQuickAdapter {

    public SubjectAdapter(@Nullable List data) {
        super(R.layout.item_home_special, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Each data entry must be a SubjectParser.ListBean, or this cast throws ClassCastException
        // when the row is bound.
        convertSubject(baseViewHolder, (SubjectParser.ListBean) o);
    }

    protected void convertSubject(BaseViewHolder helper, SubjectParser.ListBean item) {
        helper.setText(R.id.nameTv, item.getTitle())
                .setText(R.id.specialDescTv, item.getDesc());

        ImageLoader2.glideRoundImg(mContext, item.getCover_pic(), (ImageView) helper.getView(R.id.coverIv));
    }
}
