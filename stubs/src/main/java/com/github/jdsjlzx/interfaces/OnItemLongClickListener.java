// Stands in for LRecyclerView (com.github.jdsjlzx), not served in a support-library version.
package com.github.jdsjlzx.interfaces;

import android.view.View;

/** Long click on an item of the wrapped adapter; position is the inner adapter position. */
public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
