/*
 * List adapter base that reports every position as swipe-enabled unless a subclass overrides
 * getSwipEnableByPosition.
 */
package com.bramelor.tourism.widget;

import android.widget.BaseAdapter;

public abstract class BaseListAdapter extends BaseAdapter {
    public boolean getSwipEnableByPosition(int position) {
        return true;
    }
}
