/*
 * Full-screen popup listing labels in a RecyclerView with the caller's layout manager. Tapping a
 * label toggles its display name in a shared selection list and rebinds that row, and the adapter
 * colours each row by whether its name is selected. Submit dismisses the popup and hands a copy of
 * the selection to the callback; tapping the background only dismisses.
 */
package com.bramelor.tourism.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bramelor.tourism.R;
import com.bramelor.tourism.enums.LabeledValue;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐商家的标签多选弹框，确定后回调已选标签
 */
public class RecommdLabelPop extends PopupWindow {
    /**
     * Holds display names rather than label objects, in tap order, so two labels with the same
     * display name share one selection state.
     */
    private final List<String> selected = new ArrayList<>();
    private OnSubmitCallback callback;

    public RecommdLabelPop(Context context, List<LabeledValue> labels, RecyclerView.LayoutManager manager) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_recommend_label, null);
        view.setOnClickListener(v -> dismiss());
        RecyclerView recyclerView = view.findViewById(R.id.recommendLabelRv);
        recyclerView.setLayoutManager(manager);
        LabelAdapter adapter = new LabelAdapter(labels);
        adapter.setOnItemClickListener((a, v, position) -> {
            String name = adapter.getItem(position).getDisplayName();
            // remove returns false when the name was absent, so one call both unselects a selected
            // name and, failing that, lets it be added.
            if (!selected.remove(name)) {
                selected.add(name);
            }
            adapter.notifyItemChanged(position);
        });
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.recommendLabelSubmitTv).setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                // A copy is passed so later toggles do not change the list the callback received.
                callback.onSubmit(new ArrayList<>(selected));
            }
        });
        setContentView(view);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setOnSubmitCallback(OnSubmitCallback callback) {
        this.callback = callback;
    }

    private class LabelAdapter extends BaseQuickAdapter<LabeledValue, BaseViewHolder> {

        LabelAdapter(List<LabeledValue> data) {
            super(R.layout.item_recommend_label, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LabeledValue item) {
            boolean checked = selected.contains(item.getDisplayName());
            helper.setText(R.id.recommendLabelTv, item.getDisplayName())
                    .setTextColor(R.id.recommendLabelTv, checked ? 0xFF22C3BE : 0xFF333333);
        }
    }

    public interface OnSubmitCallback {
        void onSubmit(List<String> labelList);
    }
}
