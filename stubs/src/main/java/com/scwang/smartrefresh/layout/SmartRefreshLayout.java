// Stands in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), not served in a support-library version.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * Container for one scrollable content view. Pulling the content up past its end reveals the footer below it;
 * releasing after the whole footer is visible starts load-more. Pull-down refresh is not offered (no caller
 * sets a refresh listener), so setEnableRefresh only records the flag.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final float DRAG_DAMPING = 0.5f;

    private RefreshFooter footer;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean enableAutoLoadMore = true;
    private float footerMaxDragRate = 2f;
    private final int touchSlop;

    private boolean loading;
    private boolean dragging;
    private float startY;
    private float lastY;
    private float offset;
    private int footerState = -1;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        addView(newFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerState = -1;
        setFooterState(RefreshFooter.STATE_PULLING);
        return this;
    }

    @Override
    public RefreshLayout setFooterMaxDragRate(float rate) {
        footerMaxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> {
            if (loading) {
                loading = false;
                setFooterState(RefreshFooter.STATE_FINISH);
                animateTo(0);
            }
        }, delayed);
        return this;
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (footer == null || child != footer.getView()) {
                return child;
            }
        }
        return null;
    }

    private int getFooterHeight() {
        int height = footer != null ? footer.getView().getMeasuredHeight() : 0;
        return height > 0 ? height : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (footer != null) {
            View view = footer.getView();
            int height = bottom - top;
            view.layout(getPaddingLeft(), height, right - left - getPaddingRight(), height + view.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View content = getContent();
        if (content == null || !enableLoadMore || loading) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = lastY = e.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = e.getY();
                float dy = y - lastY;
                lastY = y;
                if (!dragging && startY - y > touchSlop && !content.canScrollVertically(1)) {
                    dragging = true;
                    footerState = -1; // re-read the footer text, callers may have changed it
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    moveTo(offset - dy * DRAG_DAMPING);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= getFooterHeight()) {
                        startLoadMore();
                    } else {
                        animateTo(0);
                    }
                    return true;
                }
                // Auto load-more is checked only as the finger lifts. A fling that reaches the end
                // after the finger lifts starts nothing, and neither does content too short to
                // scroll. The library also starts it when a scroll reaches the end.
                if (enableAutoLoadMore && e.getActionMasked() == MotionEvent.ACTION_UP
                        && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                    startLoadMore();
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void startLoadMore() {
        loading = true;
        setFooterState(RefreshFooter.STATE_LOADING);
        animateTo(getFooterHeight());
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void moveTo(float newOffset) {
        if (animator != null) {
            animator.cancel();
        }
        offset = Math.max(0, Math.min(newOffset, getFooterHeight() * footerMaxDragRate));
        if (!loading) {
            setFooterState(offset >= getFooterHeight() ? RefreshFooter.STATE_RELEASE : RefreshFooter.STATE_PULLING);
        }
        applyOffset();
    }

    private void animateTo(final int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(animation -> {
            offset = (Float) animation.getAnimatedValue();
            applyOffset();
            if (target == 0 && !loading && animation.getAnimatedFraction() >= 1f) {
                setFooterState(RefreshFooter.STATE_PULLING);
            }
        });
        animator.start();
    }

    private void applyOffset() {
        View content = getContent();
        if (content != null) {
            content.setTranslationY(-offset);
        }
        if (footer != null) {
            footer.getView().setTranslationY(-offset);
        }
    }

    private void setFooterState(int state) {
        if (footer != null && state != footerState) {
            footerState = state;
            footer.onStateChanged(state);
        }
    }
}
