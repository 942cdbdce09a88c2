/*
 * Renders a sectioned visit log whose row and header layouts are supplied by the caller. Header
 * entries show their header text in dateTx, and content entries show the wrapped VisitlogBean's
 * c_name in nameTv.
 */
package com.bramelor.tourism.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.VisitlogBean;

import java.util.List;

public class AccessLogAdapter extends BaseSectionQuickAdapter<AccessLogAdapter.LogSectionEntity, BaseViewHolder> {
    public AccessLogAdapter(int layoutResId, int sectionHeadResId, List<LogSectionEntity> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, LogSectionEntity item) {
        helper.setText(R.id.dateTx,item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogSectionEntity item) {
        helper.setText(R.id.nameTv, item.t.getC_name());
    }

    /**
     * The header constructor sets isHeader and the text that convertHead reads from header; the
     * other constructor wraps a VisitlogBean as t, which convert reads.
     */
    public static class LogSectionEntity extends SectionEntity<VisitlogBean> {
        public LogSectionEntity(boolean isHeader, String header) {
            super(isHeader, header);
        }

        public LogSectionEntity(VisitlogBean visitlogBean) {
            super(visitlogBean);
        }
    }
}
