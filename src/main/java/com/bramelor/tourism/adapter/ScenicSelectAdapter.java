/*
 * Lists scenic spots as checkboxes in a RecyclerView and allows at most five to be checked, judged
 * against a count the caller keeps current through setSelectNum. Each accepted click writes the
 * check state into the bean and reports the position and bean to the listener, while a blocked
 * click reports a null bean. Partial rebinds with a bean payload refresh only the check state and
 * tick icon, leaving the name untouched.
 */
package com.bramelor.tourism.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.MicroTravelsDetailBean;

import java.util.List;

/**
 * 微游记景点选择列表
 */
public class ScenicSelectAdapter extends RecyclerView.Adapter<ScenicSelectAdapter.ScenicViewHolder> {
    private List<MicroTravelsDetailBean.ScenicBean> scenics;
    private Context context;
    /**
     * Clicks never change this count; only setSelectNum does.
     */
    private int selectedCount = 0;
    private OnItemSelectListener itemListener;

    public ScenicSelectAdapter(Context context, @Nullable List<MicroTravelsDetailBean.ScenicBean> scenics) {
        this.scenics = scenics;
        this.context = context;
    }

    /**
     * 设置点击监听事件
     */
    public void setListener(OnItemSelectListener listener) {
        itemListener = listener;
    }

    /**
     * 设置已选数量
     */
    public void setSelectNum(int num) {
        // The caller should update this after each reported click, since the five-item limit in
        // onBindViewHolder reads this value and never counts checked beans itself.
        selectedCount = num;
    }

    /**
     * 点击事件回调
     */
    public interface OnItemSelectListener {
        void onItem(int position, MicroTravelsDetailBean.ScenicBean bean);
    }

    @Override
    public ScenicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScenicViewHolder(LayoutInflater.from(context).inflate(R.layout.item_travels_place_select, parent, false));
    }

    @Override
    public void onBindViewHolder(ScenicViewHolder holder, int position) {
        MicroTravelsDetailBean.ScenicBean bean = scenics.get(position);
        holder.checkBox.setText(Html.fromHtml(bean.getC_name()));
        // The tick drawable sits at the right end only while checked; a resource id of zero clears
        // it.
        holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, bean.isChecked() ? R.drawable.ic_check_blue_24dp : 0, 0);
        holder.checkBox.setChecked(bean.isChecked());
        holder.checkBox.setOnClickListener(v -> {
            // The CheckBox has already toggled itself when this listener runs. An already checked
            // bean always passes, so it can be unchecked. A new check passes only while fewer than
            // five are selected: at selectedCount 4 it is written to the bean, and at 5 it is not.
            if (bean.isChecked() || selectedCount < 5) {
                holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, holder.checkBox.isChecked() ? R.drawable.ic_check_blue_24dp : 0, 0);
                bean.setChecked(holder.checkBox.isChecked());
                if (itemListener != null) {
                    // Position is the one captured at bind time.
                    itemListener.onItem(position, bean);
                }
            } else {
                // A null bean tells the listener the limit of five was hit.
                itemListener.onItem(position, null);
            }

        });
    }

    @Override
    public void onBindViewHolder(ScenicViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read, and it must be a ScenicBean or the cast throws.
            MicroTravelsDetailBean.ScenicBean bean = (MicroTravelsDetailBean.ScenicBean) payloads.get(0);
            holder.checkBox.setChecked(bean.isChecked());
            holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, bean.isChecked() ? R.drawable.ic_check_blue_24dp : 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, which the constructor allows, gives zero rows.
        return scenics != null ? scenics.size() : 0;
    }

    public class ScenicViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;

        public ScenicViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.nameTv);
        }
    }
}
