// Stands in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), not served in a support-library version.
package com.chad.library.adapter.base.entity;

/** Item of a BaseMultiItemQuickAdapter; the type selects the layout registered with addItemType. */
public interface MultiItemEntity {
    int getItemType();
}
