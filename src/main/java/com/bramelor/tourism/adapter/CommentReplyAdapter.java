/*
 * Binds reply rows for a comment into item_comment_reply, showing nickname, time, avatar and reply
 * text. Each row also gets an action label of delete or report, whose taps reach the host through
 * the child click listener.
 */
package com.bramelor.tourism.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.CommentDetailsBean;
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.widget.HeadImageView;

import java.util.List;

public class CommentReplyAdapter extends BaseQuickAdapter<CommentDetailsBean.ReplyBean, BaseViewHolder> {

    private String parentId;

    public CommentReplyAdapter(@Nullable List<CommentDetailsBean.ReplyBean> data, String parentId) {
        super(R.layout.item_comment_reply, data);
        this.parentId = parentId;
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentDetailsBean.ReplyBean bean) {
        // Registers report_tv with the host's child click listener; the label set below tells the
        // host whether the tap means delete or report.
        holder.addOnClickListener(R.id.report_tv);
        // When the replier and the target user differ, the text starts with "回复" plus the target's
        // name in grey. For example, a three-character name greys characters 0 to 5, because "回复"
        // adds 2. getUser_id must be non-null.
        if (!bean.getUser_id().equals(bean.getTo_user())){
            String oneReply="回复"+bean.getTo_username();
            CharSequence ss1 = StringUtils.getColorString(oneReply + "  " + bean.getContent(), 0, oneReply.length(), Color.parseColor("#7F8388"));
            holder.setText(R.id.infoTx,ss1);
        }else {
            holder.setText(R.id.infoTx,bean.getContent());
        }
        holder.setText(R.id.nickNameTx, bean.getUsername());
        holder.setText(R.id.timeTx, bean.getCreate_time());
        // The user's own replies always show the delete label, whatever their report state.
        if (bean.getIs_my()==1){
            holder.setText(R.id.report_tv,"删除");
        }else {
            //0：否，1：是 是否已举报
            String reportName=bean.getIs_report()==1?"已举报":"举报";
            holder.setText(R.id.report_tv,reportName);
        }
        ((HeadImageView)holder.getView(R.id.headImg)).setData(bean.getHead_img(),bean.getPhoto_url());
    }


}
