/*
 * A RecyclerView that reports a leftward swipe made once the list is scrolled fully to its last
 * item. A scroll listener keeps the atEnd flag current by comparing the last laid-out child with
 * the padded container edge. onTouchEvent uses that flag to measure the horizontal drag from
 * touchStartX and calls OnScrollBottomListener when the drag exceeds 50 pixels. Touch events are
 * still passed on for normal scrolling.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bramelor.tourism.util.Logger;

public class ScrollRecyclerView extends RecyclerView {

    private static final String TAG = "ScrollRecyclerView";

    private boolean atEnd;

    private int touchStartX;

    private OnScrollBottomListener scrollBottomListener;

    public ScrollRecyclerView(Context context) {
        this(context, null);
    }

    public ScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // With fewer than three children attached, the check is skipped and atEnd keeps
                // its previous value.
                if (recyclerView.getLayoutManager().getChildCount() < 3) {
                    return;
                }

                View lastChild = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                // The layout manager is cast to LinearLayoutManager, so this view requires one, or
                // a subclass, to be set.
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation() == HORIZONTAL) { //横向
                    int lastPosition = lastChild.getRight();
                    int containerPosition = recyclerView.getWidth() - recyclerView.getPaddingRight();
                    int layoutPosition = recyclerView.getLayoutManager().getPosition(lastChild);
                    // Counts as the end only when the last item's right edge sits exactly on the
                    // container's inner edge; a partly visible last item does not count.
                    if (lastPosition == containerPosition && layoutPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        atEnd = true;
                    } else {
                        atEnd = false;
                    }
                } else { //纵向
                    int lastPosition = lastChild.getBottom();
                    int containerPosition = recyclerView.getHeight() - recyclerView.getPaddingBottom();
                    int layoutPosition = recyclerView.getLayoutManager().getPosition(lastChild);
                    if (lastPosition == containerPosition && layoutPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        atEnd = true;
                        // Only the vertical branch resets the stored start point when the end is
                        // reached.
                        touchStartX=0;
                    } else {
                        atEnd = false;
                    }
                }

            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Swipe tracking needs both the end flag and at least three adapter items.
        if (atEnd && getLayoutManager().getItemCount()>=3) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartX = (int) event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Zero means no start has been recorded, so a move with no preceding down, or
                    // one after a reset, takes the current X as the start.
                    if (touchStartX==0){
                        touchStartX = (int) event.getX();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The drag is measured on X in either orientation. Example: down at x=300 and
                    // up at x=240 give -60, below -50, so the listener is called; up at x=260
                    // gives -40 and nothing happens.
                    if (event.getX() - touchStartX < -50) {
                        Logger.i(TAG, "===========开始跳转===========");
                        if (scrollBottomListener!=null)scrollBottomListener.onScrollBottom();
                    }
                    touchStartX = 0;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    touchStartX=0;
                    break;
            }
        }
        // Always delegating keeps ordinary scrolling and flinging working while the swipe is
        // tracked.
        return super.onTouchEvent(event);
    }

    public void setOnScrollBottomListener(OnScrollBottomListener scrollBottomListener) {
        this.scrollBottomListener = scrollBottomListener;
    }

    public interface OnScrollBottomListener{
        void onScrollBottom();
    }
}
