/*
 * Binds question rows in the Q&A list, showing the question, the latest answer or a placeholder,
 * and the answer count, and forwards row and report taps to an AskAdapterListener.
 */
package com.bramelor.tourism.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bramelor.tourism.R;
import com.bramelor.tourism.base.BaseRecyclerAdapter;
import com.bramelor.tourism.bean.AskBean;

/**
 * 问答列表：问题、最新回答、回答数；点条目看详情，可举报回答
 */
public class AskAdapter extends BaseRecyclerAdapter<AskBean> {
    private AskAdapterListener click;

    public AskAdapter(Context context) {
        super(context);
    }

    public void setClick(AskAdapterListener click) {
        this.click = click;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TMBaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ask_row, parent, false));
    }

    @Override
    protected void onBindData(RecyclerView.ViewHolder holder, int position, AskBean item) {
        TMBaseViewHolder helper = (TMBaseViewHolder) holder;
        // A question counts as answered when its content is non-empty; only then is the report
        // label shown.
        boolean answered = !TextUtils.isEmpty(item.getContent());
        helper.setText(R.id.askQuestionTv, "问：" + item.getQuestion())
                .setText(R.id.askAnswerTv, answered ? "答：" + item.getContent() : "暂无回答")
                .setText(R.id.askCountTv, "共" + (TextUtils.isEmpty(item.getAnswer_total()) ? "0" : item.getAnswer_total()) + "个回答")
                .setGone(R.id.askReportTv, answered);
        // This replaces the row click listener that BaseRecyclerAdapter set just before calling
        // onBindData, so rows here report taps through click.detail rather than the base
        // item-click listener.
        holder.itemView.setOnClickListener(v -> {
            if (click != null) click.detail(item);
        });
        helper.getView(R.id.askReportTv).setOnClickListener(v -> {
            if (click != null) click.report(item);
        });
    }

    public interface AskAdapterListener {
        void detail(AskBean bean);

        void report(AskBean bean);
    }
}
