/*
 * Base for drag-sort list adapters that acts as its own StateListener; subclasses must reorder
 * their data when onDataModelMove(from, to) is called.
 */
package com.bramelor.tourism.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class DragSortBaseAdapter extends BaseAdapter implements StateListener {

    public View copyView(final int itemIndex, View convertView, ViewGroup copiedViewGroup) {
        return null;
    }

    public boolean isUseCopyView() {
        return false;
    }

    public StateListener getListener() {
        return this;
    }

    public abstract void onDataModelMove(int from, int to);
}
