/*
 * One list row that holds a content view and a menu view placed just past its right edge. Sliding
 * works by giving both children the same negative translation equal to offset, which setOffset
 * clamps between zero and the menu width. Drags set the offset directly, settle and the smooth
 * methods animate it, and closeMenu snaps it to zero; SwipeMenuListView drives all of these.
 */
package com.bramelor.tourism.widget;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * 侧滑菜单列表的一行：内容 + 右侧菜单，左滑露出菜单
 */
public class SwipeMenuLayout extends ViewGroup {
    private static final int ANIM_DURATION = 200;
    private final View contentView;
    private final SwipeMenuView menuView;
    private int offset;
    private boolean swipeEnable = true;
    private ValueAnimator animator;

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        // Gives the menu a back reference to this row.
        menuView.setLayout(this);
        if (contentView.getLayoutParams() == null) {
            contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(contentView);
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // AbsListView params so the row can be returned from a list adapter.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public View getContentView() {
        return contentView;
    }

    public SwipeMenuView getMenuView() {
        return menuView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        int height = contentView.getMeasuredHeight();
        // The menu is measured at its natural width and forced to the content's height.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(resolveSize(contentView.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        contentView.layout(0, 0, width, height);
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
        // Reapplies the offset so it is re-clamped to the menu width just measured.
        setOffset(offset);
    }

    public int getMenuWidth() {
        return menuView.getMeasuredWidth();
    }

    public int getOffset() {
        return offset;
    }

    /**
     * 菜单露出的宽度（0 到菜单宽度）
     */
    public void setOffset(int offset) {
        this.offset = Math.max(0, Math.min(offset, getMenuWidth()));
        contentView.setTranslationX(-this.offset);
        menuView.setTranslationX(-this.offset);
    }

    public boolean isOpen() {
        // The offset > 0 test keeps a zero-width menu from counting as open.
        return offset > 0 && offset == getMenuWidth();
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public void smoothOpen() {
        animateTo(getMenuWidth());
    }

    public void smoothClose() {
        animateTo(0);
    }

    /**
     * 松手后：露出超过一半则打开，否则关闭
     */
    public void settle() {
        // With a menu width of 120, an offset of 61 opens and an offset of 60 closes.
        if (offset > getMenuWidth() / 2) {
            smoothOpen();
        } else {
            smoothClose();
        }
    }

    /**
     * Cancels any running animation first, so it cannot move the row again after the snap.
     */
    public void closeMenu() {
        if (animator != null) {
            animator.cancel();
        }
        setOffset(0);
    }

    /**
     * Only one animator runs at a time. The new one starts from the current offset, and each frame
     * goes through the clamping in setOffset.
     */
    private void animateTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(animation -> setOffset((Integer) animation.getAnimatedValue()));
        animator.start();
    }
}
