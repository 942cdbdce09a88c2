/*
 * Binds question rows with the asker's head image, name, creation time, answer count plus a
 * suffix, and the question title.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.ScienceAskRes;

import java.util.List;

public class ScienceAskListAdapter extends BaseQuickAdapter<ScienceAskRes.AskListBean, BaseViewHolder> {
    public ScienceAskListAdapter(int layoutResId, @Nullable List<ScienceAskRes.AskListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScienceAskRes.AskListBean item) {
        // The cast needs a TMBaseViewHolder for its user-head setter. Any other holder throws
        // ClassCastException.
        bindAsk((TMBaseViewHolder) helper, item);
    }

    protected void bindAsk(TMBaseViewHolder helper, ScienceAskRes.AskListBean item) {
        helper.setUserHead(R.id.headerIv, item.getHead_img(), item.getPhoto_url())
                .setText(R.id.nameTv, item.getUsername())
                .setText(R.id.timeTv, item.getCreate_time())
                .setText(R.id.askCountTv, item.getAnswer_total() + "个回答")
                .setText(R.id.askTitleTv, item.getTitle());
    }
}
