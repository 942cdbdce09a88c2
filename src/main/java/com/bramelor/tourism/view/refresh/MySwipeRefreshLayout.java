/*
 * Subclass of VerticalSwipeRefreshLayout that adds only the two standard constructors and a nested
 * OnRefreshListener re-declaring SwipeRefreshLayout's refresh listener under this class.
 */
package com.bramelor.tourism.view.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.bramelor.tourism.widget.VerticalSwipeRefreshLayout;

/**
 * 首页下拉刷新：横向滑动（轮播图）时不拦截
 */
public class MySwipeRefreshLayout extends VerticalSwipeRefreshLayout {

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }
}
