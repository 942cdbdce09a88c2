/*
 * Binds a merchant's comment rows with user, time, content and a report label, and forwards report
 * taps to a CommentAdapterListener set through setClick; with no listener set, taps do nothing.
 */
package com.bramelor.tourism.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bramelor.tourism.R;
import com.bramelor.tourism.base.BaseRecyclerAdapter;
import com.bramelor.tourism.bean.CommentBean;

/**
 * 商家的全部评论：评论人、时间、内容、举报
 */
public class CommentAdapter extends BaseRecyclerAdapter<CommentBean> {
    private CommentAdapterListener click;

    /**
     * @param type 商家类型（HomeTypeEnum 的 type）
     */
    public CommentAdapter(Context context, int type) {
        super(context);
    }

    public void setClick(CommentAdapterListener click) {
        this.click = click;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TMBaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment_row, parent, false));
    }

    @Override
    protected void onBindData(RecyclerView.ViewHolder holder, int position, CommentBean item) {
        TMBaseViewHolder helper = (TMBaseViewHolder) holder;
        helper.setText(R.id.commentUserTv, item.getUsername())
                .setText(R.id.commentTimeTv, item.getCreate_time())
                .setText(R.id.commentContentTv, item.getContent())
                .setText(R.id.commentReportTv, item.getIs_report() == 1 ? "已举报" : "举报");
        helper.getView(R.id.commentReportTv).setOnClickListener(v -> {
            // Already-reported comments ignore the tap, so the listener never sees a repeat report
            // for a row whose flag is 1.
            if (click != null && item.getIs_report() != 1) click.report(item);
        });
    }

    public interface CommentAdapterListener {
        void report(CommentBean bean);
    }
}
