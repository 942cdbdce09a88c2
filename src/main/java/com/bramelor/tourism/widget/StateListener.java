/*
 * Callbacks for show, hide, a text event carrying a dragging flag, and item selection.
 */
package com.bramelor.tourism.widget;

public interface StateListener {

    public void onShow();

    public void onHide();

    public void onText(boolean isDraggin);

    public void onSelect(int item);
}
