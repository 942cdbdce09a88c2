// Stands in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), not served in a support-library version.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Load-more started (the content was pulled up past its end). */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
