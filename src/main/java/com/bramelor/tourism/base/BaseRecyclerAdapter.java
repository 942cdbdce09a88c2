/*
 * Keeps its own list of items for a RecyclerView and wires whole-row click and long-click
 * callbacks before handing each row to the subclass. setDataList, addAll, clear and remove change
 * the internal list and then call notifyDataSetChanged, so every change redraws the whole list.
 * onBindViewHolder looks up the item, attaches the row listeners and then calls onBindData, so a
 * subclass that sets its own itemView click listener there replaces the base one.
 */
package com.bramelor.tourism.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramelor.tourism.listener.HttpResponseListener;
import com.bramelor.tourism.listener.ItemActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 列表适配器基类：持有数据列表，处理条目点击、长按
 * 子类实现 onCreateViewHolder 和 onBindData
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected List<T> dataList = new ArrayList<>();
    private HttpResponseListener<T> itemClickListener;
    private ItemActionListener<T> itemLongClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<T> list) {
        // Contents are copied into the adapter's own list, so later changes to the caller's list
        // do not reach the adapter; null just clears it.
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void addAll(List<T> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Out-of-range positions are ignored with no refresh.
        if (position >= 0 && position < dataList.size()) {
            dataList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void setRecyclerViewItemClickListener(HttpResponseListener<T> listener) {
        itemClickListener = listener;
    }

    public void setOnRecyclerViewItemLongClickListener(ItemActionListener<T> listener) {
        itemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // In range the id is the item's hashCode, so equal items share an id; past the end it
        // falls back to the position.
        return position < dataList.size() ? dataList.get(position).hashCode() : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final T item = dataList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The index is resolved at click time with indexOf, so it reflects earlier
                    // removals; for duplicate equal items it gives the first.
                    itemClickListener.onRecyclerViewItem(v, dataList.indexOf(item), item);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener == null) {
                    // Returning false lets the long press fall through when no listener is set;
                    // returning true consumes it.
                    return false;
                }
                itemLongClickListener.onRecyclerViewItemLongClick(v, dataList.indexOf(item), item);
                return true;
            }
        });
        onBindData(holder, position, item);
    }

    /**
     * 绑定条目数据
     */
    protected abstract void onBindData(RecyclerView.ViewHolder holder, int position, T item);
}
