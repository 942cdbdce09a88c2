/*
 * Shows messages with a title, a date and content. Each row is styled by read state: unread
 * messages get theme and dark colors and a new-message icon, and read ones are all grey. The
 * caller supplies the row layout.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.MessageBean;

import java.util.List;

/**
 * Des: 消息列表Adapter
 */

public class MessageListAdapter extends BaseQuickAdapter<MessageBean,BaseViewHolder> {
    public MessageListAdapter(int layoutResId, @Nullable List<MessageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        bindMessage(helper, item);
    }

    protected void bindMessage(BaseViewHolder helper, MessageBean item) {
        helper.setText(R.id.msgTitleTv,item.getTitle());
        // is_read equal to 0 marks an unread message and gives the theme-colored title; any other
        // value greys it.
        helper.setTextColor(R.id.msgTitleTv,item.getIs_read()==0? mContext.getResources().getColor(R.color.theme_color): mContext.getResources().getColor(R.color.color_999));
        helper.setText(R.id.msgDataTv,item.getCreate_time());
        helper.setText(R.id.msgContentTv,item.getDesc());
        // The content and the date follow the same read rule: dark 333 for unread and grey 999
        // otherwise.
        helper.setTextColor(R.id.msgContentTv,item.getIs_read()==0? mContext.getResources().getColor(R.color.color_333):mContext.getResources().getColor(R.color.color_999));
        helper.setTextColor(R.id.msgDataTv,item.getIs_read()==0? mContext.getResources().getColor(R.color.color_333):mContext.getResources().getColor(R.color.color_999));
        // The new-message dot is visible only while is_read is 0 and is hidden for every other
        // value.
        helper.setGone(R.id.new_message_icon, item.getIs_read() == 0);
    }

}
