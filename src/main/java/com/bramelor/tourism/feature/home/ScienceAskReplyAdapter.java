/*
 * Binds each reply row: the avatar from head_img and photo_url, then name, time and content. The
 * option button reads "删除" when is_my is 1 and "举报" otherwise. The button is registered as a child
 * click target, so taps reach ScienceAskReplyActivity.onItemChildClick.
 */
package com.bramelor.tourism.feature.home;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.TMBaseViewHolder;
import com.bramelor.tourism.data.model.AskReplyParser;

public class ScienceAskReplyAdapter extends BaseQuickAdapter<Object, TMBaseViewHolder> {
    public ScienceAskReplyAdapter() {
        super(R.layout.item_science_ask_reply);
    }

    @Override
    protected void convert(TMBaseViewHolder helper, Object item) {
        // Items must be AskReplyParser.AnswerListBean, or the cast throws.
        bindReplyItem(helper,(AskReplyParser.AnswerListBean)item);
    }

    protected void bindReplyItem(TMBaseViewHolder helper, AskReplyParser.AnswerListBean item) {
        helper
            .setUserHead(R.id.answerIconIv, item.getHead_img(), item.getPhoto_url())
            .setText(R.id.answerNameTv, item.getUsername())
            .setText(R.id.answerTimeTv, item.getCreate_time())
            .setText(R.id.answerContentTv, item.getContent())
            .setText(R.id.answerOptTv,item.getIs_my()==1?"删除":"举报")
            .addOnClickListener(R.id.answerOptTv);
    }
}
