/*
 * Callback that receives the pressed view, its adapter position and that position's data object.
 */
package com.bramelor.tourism.listener;

import android.view.View;

/**
 * 列表条目长按回调（BaseRecyclerAdapter.setOnRecyclerViewItemLongClickListener）
 */
public interface ItemActionListener<T> {
    void onRecyclerViewItemLongClick(View view, int position, T data);
}
