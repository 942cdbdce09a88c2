/*
 * Wraps ViewPager so that swiping between pages stays off until setScanScroll(true) is called.
 * While the flag is false, both touch handling and interception return false, so the pager neither
 * takes nor steals gestures. setCurrentItem still changes pages from code.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class IndexViewPager extends ViewPager {

    /**
     * Starts false, so a newly created pager ignores swipes until it is enabled.
     */
    private boolean scanScroll = false;

    public IndexViewPager(Context context) {
        super(context);
    }

    public IndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.scanScroll = isCanScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scanScroll)
            return super.onTouchEvent(ev);
        return false;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets child views inside the page receive the whole gesture instead of
        // the pager.
        if (scanScroll) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }
}
