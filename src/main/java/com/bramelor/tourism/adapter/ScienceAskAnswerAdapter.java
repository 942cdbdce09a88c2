/*
 * Renders answers with the author's head image, name, time, content, reply count and like count.
 * The option text and like icon reflect per-answer flags. Taps on either are reported through the
 * adapter's item child click listener, so the host performs the delete, report or like.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.AskinfoRes;

import java.util.List;

public class ScienceAskAnswerAdapter extends BaseQuickAdapter<AskinfoRes.AnswerBean, BaseViewHolder> {
    public ScienceAskAnswerAdapter(int layoutResId, @Nullable List<AskinfoRes.AnswerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AskinfoRes.AnswerBean item) {
        bindAnswer((TMBaseViewHolder) helper, item);
    }

    protected void bindAnswer(TMBaseViewHolder helper, AskinfoRes.AnswerBean item) {
        // Concatenating reply_total with "" yields a String, so the text overload of setText is
        // used even if the count is numeric. Own answers (is_my 1) offer delete; otherwise the
        // text shows "reported" when is_report is 1, or "report". is_digg 1 shows the red icon,
        // and any other value shows the gray icon.
        helper.setUserHead(R.id.answerIconIv, item.getHead_img(), item.getPhoto_url())
                .setText(R.id.answerNameTv, item.getUsername())
                .setText(R.id.answerTimeTv, item.getCreate_time())
                .setText(R.id.answerContentTv, item.getContent())
                .setText(R.id.answerReplyCountTv, item.getReply_total() + "")
                .setText(R.id.answerOptTv, item.getIs_my() == 1 ? "删除" : (item.getIs_report() == 1 ? "已举报" : "举报"))
                .setImageResource(R.id.answerLikeIconIv, item.getIs_digg() == 1 ? R.mipmap.icon_approval_red : R.mipmap.icon_approval_gray)
                .setText(R.id.answerLikeCountTv, item.getDigg())
                .addOnClickListener(R.id.answerOptTv)
                .addOnClickListener(R.id.answerLikeIconIv)
        ;
    }
}
