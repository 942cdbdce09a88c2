/*
 * Shows travel-note comments: the author's avatar and name, the text and time, a like checkbox
 * with its count, a report or delete action chosen by the logged-in user, and a nested list of
 * replies built with the inner ListAdapter. Clicks on the like, reply, report and reply-area views
 * are registered as item-child clicks, so the host handles them through the adapter's child click
 * listener. A touch that ends on the reply list becomes a click on the reply area.
 */
package com.bramelor.tourism.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.TravelsCommentBean;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.widget.HeadImageView;

import java.util.List;

public class TravelsCommentAdapter extends BaseQuickAdapter {

    public TravelsCommentAdapter(@Nullable List data) {
        super(R.layout.item_travels_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        convertComment(baseViewHolder, (TravelsCommentBean) o);
    }

    protected void convertComment(BaseViewHolder helper, TravelsCommentBean item) {
        ((HeadImageView) helper.getView(R.id.headImg)).setData(item.getHead_img(), item.getPhoto_url());
        helper.addOnClickListener(R.id.goodBtn);
        helper.addOnClickListener(R.id.reply_tv);
        helper.addOnClickListener(R.id.report_tv);
        helper.addOnClickListener(R.id.reply_layout);
        helper.setText(R.id.nickNameTx, item.getUsername());
        helper.setText(R.id.infoTx, item.getContent());
        helper.setText(R.id.timeTx, item.getCreate_time());

        CheckBox checkBox = (CheckBox) helper.getView(R.id.goodBtn);
        // The checked state follows is_com being 1, and the count is shown as plain digits.
        checkBox.setChecked(item.getIs_com() == 1);
        checkBox.setText(item.getDig_num() + "");
        String usId = AppPrefs.getInstance().getUserId();
        // With no logged-in user id the report label is not set here, so it keeps whatever text
        // the layout or an earlier binding gave it.
        if (!TextUtils.isEmpty(usId)) {
            // Integer.parseInt throws NumberFormatException if the saved user id is not numeric.
            // The comment's author sees delete (删除); other users see reported (已举报) or report
            // (举报), depending on is_report.
            if (item.getUser_id() == Integer.parseInt(usId)) {
                helper.setText(R.id.report_tv, "删除");
            } else {
                if (item.getIs_report() == 1) {
                    helper.setText(R.id.report_tv, "已举报");
                } else {
                    helper.setText(R.id.report_tv, "举报");
                }
            }
        }

        List<TravelsCommentBean.ListBean> lists = item.getList();
        // getList() must be non-null; an empty list hides the reply RecyclerView.
        if (lists.size() > 0) {
            helper.setVisible(R.id.reply_recyclerview, true);
            RecyclerView replyList = (RecyclerView) helper.getView(R.id.reply_recyclerview);
            replyList.setNestedScrollingEnabled(false);
            replyList.setLayoutManager(new LinearLayoutManager(mContext));
            // A new ListAdapter and layout manager are created on every bind, so a recycled row
            // never keeps another comment's replies.
            ListAdapter adapter = new ListAdapter(lists);
            // Above two replies, a footer shows the total; for example, reply_num 5 gives "共5条回复
            // >". The footer is inflated without a parent, so its LayoutParams are set by hand.
            if (item.getReply_num() > 2) {
                @SuppressLint("InflateParams")
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.activity_travels_comment_reply_footer, null);
                tv.setText("共" + item.getReply_num() + "条回复 >");
                tv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(params);
                adapter.addFooterView(tv);
            }

            replyList.setAdapter(adapter);
            final View replyLayout = helper.getView(R.id.reply_layout);
            replyList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        // Returning false leaves the event to the list as well, so scrolling still
                        // works while a finished tap also fires the reply area's click listener.
                        replyLayout.performClick();
                    }
                    return false;
                }
            });
        } else {
            // setGone with false hides the view, the counterpart of the setVisible(true) in the
            // other branch when a row is reused.
            helper.setGone(R.id.reply_recyclerview, false);
        }

    }

    public class ListAdapter extends BaseQuickAdapter {

        public ListAdapter(@Nullable List<TravelsCommentBean.ListBean> data) {
            super(R.layout.activity_travels_comment_reply_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object o) {
            convertReply(baseViewHolder, (TravelsCommentBean.ListBean) o);
        }

        protected void convertReply(BaseViewHolder helper, TravelsCommentBean.ListBean item) {
            // When the replier and the target differ, the text reads "name：回复target  content" and
            // the prefix gets color #7F8388. For user Li replying to Wang, the prefix "Li：回复Wang"
            // is 9 characters, so the range 0 to 9 is colored.
            if (!item.getUser_id().equals(item.getTo_user())) {
                String replys = item.getUsername() + "：回复" + item.getTo_username();
                helper.setText(R.id.content_tv, StringUtils.getColorString(replys + "  " + item.getContent(), 0, replys.length(), Color.parseColor("#7F8388")));
            } else {
                // A reply to oneself shows "name：content" and colors the name plus the colon,
                // which is 3 characters for Li.
                helper.setText(R.id.content_tv, StringUtils.getColorString(item.getUsername() + "：" + item.getContent(), 0, item.getUsername().length() + 1, Color.parseColor("#7F8388")));
            }
        }
    }
}
