/*
 * Bottom sheet dialog that lists PickerItem rows in a RecyclerView above a cancel button. The
 * one-argument constructor builds the whole UI and pins the window to the bottom at full width.
 * Callers then pass rows through initDatas and register an OnItemClickListener. A row tap reaches
 * the adapter, which calls this dialog's onItemClick, and that forwards the dialog, the tapped
 * item and its position to the registered listener.
 */
package com.bramelor.tourism.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.TMBaseViewHolder;

import java.util.List;

/**
 * 底部弹出的列表选择框
 */

public class OptionPickerDialog extends Dialog implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private BottomListAdapter adapter;
    private TextView cancelView;
    private OnItemClickListener clickListener;

    /**
     * Builds all views here after delegating to the themed constructor, which itself only applies
     * the style.
     */
    public OptionPickerDialog(Context context) {
        this(context, R.style.CustomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_common_bottom, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_dialog_comm);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.shape_divider_gray_1dp));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Starts with null data; the rows arrive later through initDatas.
        adapter = new BottomListAdapter(R.layout.item_dialog_common_bottom, null);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        cancelView = (TextView) contentView.findViewById(R.id.tv_dialog_cancel);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(contentView);
        // Anchors the sheet to the bottom edge at full width and content height, with the
        // AnimBottom window animation.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setWindowAnimations(R.style.AnimBottom);
    }

    public OptionPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected OptionPickerDialog(@NonNull Context context, boolean cancelable, @NonNull DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 初始化列表加载数据
     */
    public void initDatas(List<PickerItem> list, int primaryIndex) {
        // Replaces the adapter's data with list and refreshes the rows; primaryIndex is kept in
        // the adapter's position field.
        adapter.setNewData(list);
        adapter.setPosition(primaryIndex);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Does nothing when no listener is registered. The dialog stays open after a tap, so the
        // listener receives the dialog in order to dismiss it.
        if (clickListener != null) {
            // PickerItem is cast as a raw type, so the item's extra reaches the listener untyped.
            clickListener.onItemClick(OptionPickerDialog.this, (PickerItem) this.adapter.getItem(position), position);
        }
    }

    private static class BottomListAdapter extends BaseQuickAdapter<PickerItem, TMBaseViewHolder> {

        private int position;

        public BottomListAdapter(int layoutResId, @Nullable List<PickerItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(TMBaseViewHolder helper, PickerItem item) {
            // Each row shows only the title; subtitle and extra are carried on the item but not
            // bound to the row.
            helper.setText(R.id.tv_dialog, item.title);
        }

        public void setPosition(int position) {
            this.position = position;
        }

    }

    /**
     * Row model holding a display title, a subtitle and an optional extra payload of any type,
     * which stays null when the two-argument constructor is used.
     */
    public static class PickerItem<T> {
        public String title;
        public String subtitle;
        public T extra;

        public PickerItem(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        public PickerItem(String title, String subtitle, T extra) {
            this.title = title;
            this.subtitle = subtitle;
            this.extra = extra;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(OptionPickerDialog dialog, PickerItem item, int position);
    }
}
