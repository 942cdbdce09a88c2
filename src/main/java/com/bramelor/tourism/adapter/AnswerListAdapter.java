/*
 * Binds answer rows on a question's detail page and forwards like and report taps to an
 * AnswerClickListener. Labels reflect the bean's current flags, and the adapter never changes
 * those flags itself, so a tap shows only once the bean is updated and the row is rebound.
 */
package com.bramelor.tourism.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bramelor.tourism.R;
import com.bramelor.tourism.base.BaseRecyclerAdapter;
import com.bramelor.tourism.bean.AnswerBean;

/**
 * 问题详情的回答列表：回答人、时间、内容、点赞、举报
 */
public class AnswerListAdapter extends BaseRecyclerAdapter<AnswerBean> {
    private AnswerClickListener click;

    public AnswerListAdapter(Context context) {
        super(context);
    }

    public void setClick(AnswerClickListener click) {
        this.click = click;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TMBaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_answer_row, parent, false));
    }

    @Override
    protected void onBindData(RecyclerView.ViewHolder holder, int position, AnswerBean item) {
        TMBaseViewHolder helper = (TMBaseViewHolder) holder;
        // Example: is_support 1 and support 12 show "已赞 12"; is_support 0 shows "赞 12".
        boolean supported = item.getIs_support() == 1;
        helper.setText(R.id.answerUserTv, item.getUsername())
                .setText(R.id.answerTimeTv, item.getCreate_time())
                .setText(R.id.answerContentTv, item.getContent())
                .setText(R.id.answerSupportTv, (supported ? "已赞 " : "赞 ") + item.getSupport())
                .setText(R.id.answerReportTv, item.getIs_report() == 1 ? "已举报" : "举报");
        helper.getView(R.id.answerSupportTv).setOnClickListener(v -> {
            // Passes the opposite of the current state, that is the state being requested; the
            // position comes from indexOf at tap time, so it stays right after earlier rows are
            // removed.
            if (click != null) click.support(item, !supported, getDataList().indexOf(item));
        });
        helper.getView(R.id.answerReportTv).setOnClickListener(v -> {
            // Rows already reported ignore further taps.
            if (click != null && item.getIs_report() != 1) click.report(item);
        });
    }

    public interface AnswerClickListener {
        void report(AnswerBean bean);

        void support(AnswerBean bean, boolean support, int position);
    }
}
