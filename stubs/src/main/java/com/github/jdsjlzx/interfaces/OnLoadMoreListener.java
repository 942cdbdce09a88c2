// Stands in for LRecyclerView (com.github.jdsjlzx), not served in a support-library version.
package com.github.jdsjlzx.interfaces;

/** The list was scrolled to its end and the next page should be loaded. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
