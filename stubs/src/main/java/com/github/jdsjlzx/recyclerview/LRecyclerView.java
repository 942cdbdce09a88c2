// Stands in for LRecyclerView (com.github.jdsjlzx), not served in a support-library version.
package com.github.jdsjlzx.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * RecyclerView with pull-to-refresh (row 0 grows while the list is dragged down at its top) and load-more
 * (the last row shows the state; the listener fires when scrolling stops at the end). Used with LRecyclerViewAdapter.
 */
public class LRecyclerView extends RecyclerView {

    private static final float DRAG_RATE = 2f;
    private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

    private final StateRow mHeader;
    private final StateRow mFooter;
    private final int mHeaderHeight;
    private ValueAnimator mHeaderAnimator;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mPullRefreshEnabled = true;
    private int mHeaderState = PULL;
    private boolean mLoadingData = false;
    private boolean mNoMore = false;
    private float mLastY = -1;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        mHeader = new StateRow(context, 0);
        mFooter = new StateRow(context, mHeaderHeight * 5 / 6);
        showFooter(null);
        // a changed row is rebound in place: a change animation asks for a second holder, and the header/footer rows are single views
        ((android.support.v7.widget.SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // This stub accepts any adapter and installs a LinearLayoutManager when none is set,
        // unlike the library, which casts the adapter to LRecyclerViewAdapter.
        if (adapter instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) adapter).setRefreshViews(mHeader, mFooter);
        }
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
        super.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    /** Starts a refresh as if the user pulled down: shows the refresh row and calls the refresh listener. */
    public void refresh() {
        refresh(true);
    }

    /** Starts a refresh; showHeader = false calls the refresh listener without showing the refresh row. */
    public void refresh(boolean showHeader) {
        if (!mPullRefreshEnabled || mRefreshListener == null || mHeaderState == REFRESHING) {
            return;
        }
        if (showHeader) {
            scrollToPosition(0);
            animateHeader(mHeaderHeight);
        }
        startRefresh();
    }

    private void startRefresh() {
        setHeaderState(REFRESHING);
        mNoMore = false;
        mLoadingData = false;
        showFooter(null);
        mRefreshListener.onRefresh();
    }

    /** Ends the running refresh or load-more (pageSize: the caller's page size). */
    public void refreshComplete(int pageSize) {
        // pageSize is ignored in this stub, unlike the library, which stores it and, after a
        // refresh, hides the footer when the inner adapter holds fewer items than pageSize.
        if (mHeaderState == REFRESHING) {
            setHeaderState(PULL);
            animateHeader(0);
        }
        mLoadingData = false;
        showFooter(mNoMore ? "没有更多了" : null);
    }

    public void setNoMore(boolean noMore) {
        mLoadingData = false;
        mNoMore = noMore;
        showFooter(noMore ? "没有更多了" : null);
    }

    /** Shows "network error" in the footer; tapping it calls listener.reload(). */
    public void setOnNetWorkErrorListener(final OnNetWorkErrorListener listener) {
        mLoadingData = false;
        showFooter("网络不给力，点击重试");
        mFooter.setOnClickListener(v -> {
            startLoading();
            listener.reload();
        });
    }

    private void startLoading() {
        mLoadingData = true;
        showFooter("正在加载...");
    }

    /** text null hides the footer row; "正在加载..." adds a spinner. */
    private void showFooter(@Nullable String text) {
        mFooter.setVisibility(text == null ? GONE : VISIBLE);
        mFooter.show(text != null && text.startsWith("正在"), text);
        mFooter.setOnClickListener(null);
        mFooter.setClickable(false);
    }

    private void setHeaderState(int state) {
        mHeaderState = state;
        mHeader.show(state == REFRESHING, state == RELEASE ? "释放立即刷新" : state == REFRESHING ? "正在刷新..." : "下拉刷新");
    }

    private void animateHeader(int height) {
        if (mHeaderAnimator != null) {
            mHeaderAnimator.cancel();
        }
        mHeaderAnimator = ValueAnimator.ofInt(mHeader.getLayoutParams().height, height).setDuration(300);
        mHeaderAnimator.addUpdateListener(a -> mHeader.setHeight((Integer) a.getAnimatedValue()));
        mHeaderAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        int visible = mHeader.getLayoutParams().height;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = (e.getRawY() - mLastY) / DRAG_RATE;
                mLastY = e.getRawY();
                boolean onTop = mHeader.getParent() != null && mHeader.getTop() >= getPaddingTop();
                if (mPullRefreshEnabled && mRefreshListener != null && mHeaderState != REFRESHING && onTop && (visible > 0 || deltaY > 0)) {
                    if (mHeaderAnimator != null) {
                        mHeaderAnimator.cancel();
                    }
                    mHeader.setHeight(visible + (int) deltaY);
                    setHeaderState(mHeader.getLayoutParams().height > mHeaderHeight ? RELEASE : PULL);
                    if (mHeader.getLayoutParams().height > 0) {
                        return false; // the drag grows the refresh row instead of scrolling
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mHeaderState == RELEASE) {
                    animateHeader(mHeaderHeight);
                    startRefresh();
                } else if (mHeaderState != REFRESHING && visible > 0) {
                    animateHeader(0);
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager manager = getLayoutManager();
        // Only LinearLayoutManager and its subclasses can trigger load-more in this stub, unlike
        // the library, which also finds the last visible row of a StaggeredGridLayoutManager.
        if (state != SCROLL_STATE_IDLE || mLoadMoreListener == null || mLoadingData || mNoMore
                || mHeaderState == REFRESHING || !(manager instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        if (manager.getChildCount() > 0 && last >= manager.getItemCount() - 1 && manager.getItemCount() > manager.getChildCount()) {
            startLoading();
            mLoadMoreListener.onLoadMore();
        }
    }

    /** Full-width row with a spinner and a gray status text; used for the refresh row and the load-more row. */
    static class StateRow extends LinearLayout {
        private final ProgressBar progress;
        private final TextView text;

        StateRow(Context context, int height) {
            super(context);
            setGravity(Gravity.CENTER);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            addView(progress);
            text = new TextView(context);
            text.setTextColor(Color.GRAY);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            text.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
            addView(text);
            show(false, "下拉刷新");
        }

        void show(boolean spinning, String status) {
            progress.setVisibility(spinning ? VISIBLE : GONE);
            text.setText(status);
        }

        void setHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }
    }
}
