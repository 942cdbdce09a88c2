/*
 * Callback that receives a list item's view, its position and its item.
 */
package com.bramelor.tourism.listener;

import android.view.View;

/**
 * 列表条目的点击
 */
public interface HttpResponseListener<T> {

    void onRecyclerViewItem(View view, int position, T item);
}
