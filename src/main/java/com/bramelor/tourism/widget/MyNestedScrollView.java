/*
 * A NestedScrollView that forwards scroll and over-scroll events to optional listeners and turns
 * reaching the top or bottom edge into messages for a ScrollBoundaryListener. onOverScrolled
 * records whether the view is clamped at the top or the bottom, then notifyScrollBoundary posts
 * MSG_SCROLL_TOP or MSG_SCROLL_BOTTOM through a Handler. A message is posted only if none of that
 * kind is queued and the loading flag is clear. The loading flag stays set until the caller calls
 * finishRefresh or finishLoadMore, so each load produces at most one boundary callback. Bottom
 * messages are also throttled by the time since the last one.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bramelor.tourism.util.Logger;

public class MyNestedScrollView extends NestedScrollView {


    private ScrollChangedListener scrollChangedListener = null;

    /**
     * Millisecond timestamp of the last bottom message; it starts at 0, so the first bottom hit
     * always passes the time check.
     */
    private long lastLoadTime;
    private float lastTouchY;
    /**
     * Starts true, so the view counts as being at the top before any over-scroll is reported.
     */
    private boolean atTop = true;
    private boolean atBottom = false;
    private ScrollHandler scrollHandler;
    /**
     * Shared between notifyScrollBoundary, which sets it, and the two finish methods, which clear
     * it.
     */
    private boolean loading;
    private OverScrollListener overScrollListener;

    public MyNestedScrollView(Context context) {
        this(context, null);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnOverScrolled(OverScrollListener listener) {
        this.overScrollListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While at the bottom, the Y of each down, move and up event is recorded; the interception
        // decision itself is always left to super.
        if (atBottom) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = ev.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    lastTouchY = ev.getY();
                    break;

                case MotionEvent.ACTION_UP:
                    lastTouchY = ev.getY();
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener!=null){
            scrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setScrollViewListener(ScrollChangedListener listener){
        this.scrollChangedListener = listener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (overScrollListener != null) {
            // The listener gets the raw values before the boundary flags are updated.
            overScrollListener.onOverScrolledonOverScrolled(this, scrollX, scrollY, clampedX,
                    clampedY);
        }
        // A scrollY of 0 with clampedY means an over-scroll past the top; any other scrollY with
        // clampedY means the bottom. For example, scrollY=0 with clamped gives atTop, and
        // scrollY=800 with clamped gives atBottom.
        if (0 == scrollY) {
            atTop = clampedY;
            atBottom = false;
        } else {
            atTop = false;
            atBottom = clampedY;
        }
        notifyScrollBoundary();
    }

    private void notifyScrollBoundary() {
        // The top is checked first and, unlike the bottom, is not throttled by time.
        if (atTop) {
            if (scrollHandler != null) {
                // Repeated over-scroll callbacks can arrive before the handler runs; the queue
                // check keeps only one message pending.
                if (!scrollHandler.hasMessages(MSG_SCROLL_TOP)) {
                    if (!loading) {
                        loading = true;
                        scrollHandler.sendEmptyMessage(MSG_SCROLL_TOP);
                    }
                }
            }
        } else if (atBottom) {
            // elapsed time in units of 1.5 seconds since the last load
            long minute = (System.currentTimeMillis() - lastLoadTime) / 1500;
            Logger.d("TAG", "isLoading：" + loading);
            // Integer division means at least 3000 ms must have passed: 2999/1500 is 1 and is
            // rejected, while 3000/1500 is 2 and is accepted.
            if (scrollHandler != null && minute > 1) {
                if (!scrollHandler.hasMessages(MSG_SCROLL_BOTTOM)) {
                    if (!loading) {
                        loading = true;
                        // The timestamp moves only when a message is actually sent, so rejected
                        // attempts do not extend the wait.
                        lastLoadTime = System.currentTimeMillis();
                        scrollHandler.sendEmptyMessage(MSG_SCROLL_BOTTOM);
                    }
                }
            }
        }
    }

    /**
     * Message codes handled by ScrollHandler.
     */
    public static final int MSG_SCROLL_BOTTOM = 1;
    public static final int MSG_SCROLL_TOP = 2;

    /**
     * 加载更多结束后重置加载状态
     */
    public void finishLoadMore() {
        // Both finish methods clear the same flag, so either one re-enables both top and bottom
        // callbacks.
        loading = false;
    }

    public void finishRefresh() {
        loading = false;
    }

    public void setScrollChangedListener(ScrollBoundaryListener listener) {
        // Until this is called, scrollHandler is null and no boundary callbacks occur. The Handler
        // is created with no Looper argument, so it binds to the calling thread's Looper, which
        // must exist.
        scrollHandler = new ScrollHandler(listener);
    }

    /**
     * It is static and holds only the listener; callbacks run on the handler's thread after
     * onOverScrolled has returned.
     */
    private static class ScrollHandler extends Handler {
        ScrollBoundaryListener boundaryListener;

        ScrollHandler(ScrollBoundaryListener listener) {
            this.boundaryListener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCROLL_BOTTOM:
                    if (boundaryListener != null) {
                        boundaryListener.onScrolledToBottom();
                    }
                    break;

                case MSG_SCROLL_TOP:
                    if (boundaryListener != null) {
                        boundaryListener.onScrolledToTop();
                    }
                    break;
            }
        }
    }

    /**
     * 滑动监听器
     */
    public interface ScrollChangedListener {
        void onScrollChanged(MyNestedScrollView nestedScrollView, int x, int y, int oldX, int oldY);
    }

    /**
     * 滑动超出监听器
     */
    public interface OverScrollListener {
        void onOverScrolledonOverScrolled(MyNestedScrollView nestedScrollView, int x, int y, boolean clampedX,
                                          boolean clampedY);
    }

    /**
     * After each callback the implementer must call finishRefresh or finishLoadMore; otherwise
     * loading stays true and no further callbacks are sent.
     */
    public interface ScrollBoundaryListener {
        void onScrolledToTop();

        void onScrolledToBottom();
    }
}
