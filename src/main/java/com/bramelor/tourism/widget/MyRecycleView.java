/*
 * A RecyclerView that decides, on every move and from raw screen coordinates, whether its parent
 * may intercept the gesture. Moves that are mostly horizontal keep the touch stream in this view,
 * and moves that are mostly vertical hand it back to the parent.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyRecycleView extends RecyclerView {
    /**
     * Raw screen position of the previous down or move event.
     */
    private int lastX;
    private int lastY;

    public MyRecycleView(Context context) {
        this(context, null);
    }

    public MyRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Raw coordinates keep the comparison independent of this view's own position and
        // scrolling.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Blocks the parent from the very start, so it cannot take the gesture before the
                // first move decides.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Both are zero, so the test is plain |dx| >= |dy| and ties count as horizontal:
                // dx=10, dy=10 keeps the gesture here, while dx=3, dy=8 lets the parent intercept.
                int deltaX = 0;
                int deltaY = 0;
                if (Math.abs(x - lastX) + deltaX >= Math.abs(y - lastY) + deltaY) {//水平滑动
                    getParent().requestDisallowInterceptTouchEvent(true);//父容器不拦截，令子view处理
                } else {//竖直滑动
                    getParent().requestDisallowInterceptTouchEvent(false);//父容器拦截事件
                }
                // The reference point moves with every event, so each decision reflects only the
                // latest step, not the total drift since the down event.
                lastX = x;
                lastY = y;
                break;
            }
        }
        // Whether this view itself intercepts is still decided by RecyclerView.
        return super.onInterceptTouchEvent(ev);
    }
}
