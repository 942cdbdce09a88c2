/*
 * SwipeRefreshLayout that stops intercepting a touch sequence once the finger has moved far enough
 * sideways, leaving horizontal gestures to its children.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 自定义的下拉刷新view，横向滑动超过阈值时不拦截事件
 */

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    private int touchSlop;
    private float downX;

    public VerticalSwipeRefreshLayout(Context context) {
        super(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the ACTION_DOWN position, and the 60 is raw pixels:
                // with a touch slop of 24 px the cut-off is 84 px. Past it, false lets the child
                // keep the gesture; all other cases use the normal refresh interception.
                float diff = Math.abs(event.getX() - downX);
                // 60为无效区域
                if (diff > touchSlop + 60) {
                    return false;
                }
                break;
        }

        return super.onInterceptTouchEvent(event);
    }
}
