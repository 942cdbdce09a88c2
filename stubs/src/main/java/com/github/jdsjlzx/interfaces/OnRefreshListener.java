// Stands in for LRecyclerView (com.github.jdsjlzx), not served in a support-library version.
package com.github.jdsjlzx.interfaces;

/** Pull-to-refresh (or LRecyclerView.refresh()) started. */
public interface OnRefreshListener {
    void onRefresh();
}
