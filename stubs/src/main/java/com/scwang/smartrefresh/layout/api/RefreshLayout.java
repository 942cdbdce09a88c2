// Stands in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), not served in a support-library version.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/** The refresh container as seen by callers and listeners. */
public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Whether load-more also starts when a scroll gesture ends with the content at its bottom. */
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    /** Maximum pull-up distance as a multiple of the footer height. */
    RefreshLayout setFooterMaxDragRate(float rate);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends the running load-more after delayed milliseconds. */
    RefreshLayout finishLoadMore(int delayed);
}
