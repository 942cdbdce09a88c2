// Stands in for LRecyclerView (com.github.jdsjlzx), not served in a support-library version.
package com.github.jdsjlzx.interfaces;

/** The user tapped the "network error" footer to retry loading. */
public interface OnNetWorkErrorListener {
    void reload();
}
