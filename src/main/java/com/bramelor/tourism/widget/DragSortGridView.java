/*
 * Grid whose items can be picked up and dragged to new positions, with a drop zone below a screen
 * y coordinate. handleTouch serves both the intercept and touch callbacks, starting a drag after a
 * long-press delay or, in touch mode, once the finger passes the touch slop. During a drag a
 * snapshot bitmap follows the finger, as an ImageView in animFrame or drawn in dispatchDraw, the
 * real cell is hidden in layoutChildren, and each cell entered moves the data through the adapter.
 * Dragging needs a DragSortBaseAdapter.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

/**
 * 可拖动排序的九宫格：长按（dragModel 1）或按下移动（dragModel 0）拖起一项，
 * 移到别的格子时交换数据（DragSortBaseAdapter.onDataModelMove），
 * 拖到删除区（屏幕纵坐标 deleteTextPosition 以下）松手时由适配器删除（被拖项移到最后）
 */
public class DragSortGridView extends GridView {
    private static final int DRAG_WHEN_TOUCH = 0;

    private DragSortBaseAdapter adapter;
    private DragSortListener dragListener;
    private FrameLayout animFrame;
    /**
     * Any value other than DRAG_WHEN_TOUCH (0) starts a drag with a long press.
     */
    private int dragModel = 1;
    /**
     * Zero or less disables the drop zone; compared with the finger's raw screen y.
     */
    private int deleteTextPosition;

    private final int touchSlop;
    /**
     * Posted on down and removed on up, cancel or movement past the slop, so it runs only when the
     * finger stays put for the long-press timeout.
     */
    private final Runnable longPressRunnable = this::startDrag;
    private float downX, downY;
    private int downPosition = INVALID_POSITION;
    private boolean dragging;
    private int dragPosition = INVALID_POSITION;
    private boolean inDeleteArea;
    private View dragView;
    private Bitmap dragBitmap;
    private ImageView floatView;
    private float touchX, touchY, offsetX, offsetY;

    public DragSortGridView(Context context) {
        this(context, null);
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Other adapter types leave this null, so handleTouch never records a down position and no
        // drag can start.
        this.adapter = adapter instanceof DragSortBaseAdapter ? (DragSortBaseAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    public void setDragModel(int dragModel) {
        this.dragModel = dragModel;
    }

    /**
     * 删除区顶部的屏幕纵坐标
     */
    public void setDeleteTextPosition(int deleteTextPosition) {
        this.deleteTextPosition = deleteTextPosition;
    }

    /**
     * 拖动时浮起的图放在这个层上（可以拖出九宫格）
     */
    public void setAnimFrame(FrameLayout animFrame) {
        this.animFrame = animFrame;
    }

    public void setOnDragSelectListener(DragSortListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (handleTouch(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (handleTouch(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean handleTouch(MotionEvent ev) {
        touchX = ev.getX();
        touchY = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (dragging) {
                    return true;
                }
                downX = touchX;
                downY = touchY;
                downPosition = adapter == null ? INVALID_POSITION : pointToPosition((int) touchX, (int) touchY);
                removeCallbacks(longPressRunnable);
                if (downPosition != INVALID_POSITION && dragModel != DRAG_WHEN_TOUCH) {
                    postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    onDragMove(ev.getRawY());
                    return true;
                }
                // Movement past the slop cancels the pending long press; in touch mode it starts
                // the drag instead and reports whether startDrag actually began one.
                if (Math.abs(touchX - downX) > touchSlop || Math.abs(touchY - downY) > touchSlop) {
                    removeCallbacks(longPressRunnable);
                    if (dragModel == DRAG_WHEN_TOUCH && downPosition != INVALID_POSITION) {
                        startDrag();
                        return dragging;
                    }
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                if (dragging) {
                    stopDrag();
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }

    private void startDrag() {
        // downPosition is an adapter position, so the first visible position is subtracted to find
        // the child; a cell no longer on screen gives null and no drag.
        View view = getChildAt(downPosition - getFirstVisiblePosition());
        if (dragging || view == null || adapter == null) {
            return;
        }
        dragging = true;
        dragPosition = downPosition;
        inDeleteArea = false;
        dragView = view;
        // Keeps the grab point under the finger: pressing 30px right of a cell's left edge keeps
        // the snapshot's left edge 30px left of the finger.
        offsetX = downX - view.getLeft();
        offsetY = downY - view.getTop();
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(dragBitmap));
        }
        if (animFrame != null && dragBitmap != null) {
            floatView = new ImageView(getContext());
            floatView.setImageBitmap(dragBitmap);
            animFrame.addView(floatView, new FrameLayout.LayoutParams(view.getWidth(), view.getHeight()));
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        if (dragListener != null) {
            dragListener.onDragSelect(view);
        }
        adapter.getListener().onShow();
        adapter.getListener().onSelect(dragPosition);
        // A synthetic cancel through GridView's own handler drops its press and scroll state for
        // this gesture before the drag takes over.
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        super.onTouchEvent(cancel);
        cancel.recycle();
        requestLayout();
        updateFloatView();
    }

    private void onDragMove(float rawY) {
        updateFloatView();
        // Zone crossings are reported only when the state flips, not on every move.
        boolean inDelete = deleteTextPosition > 0 && rawY >= deleteTextPosition;
        if (inDelete != inDeleteArea) {
            inDeleteArea = inDelete;
            adapter.getListener().onText(inDelete);
            if (inDelete) {
                // 被拖的一项移到最后，松手时适配器删除最后一项
                moveTo(adapter.getCount() - 1);
            }
        }
        // Over a gap between cells pointToPosition returns INVALID_POSITION and the item stays
        // put.
        if (!inDeleteArea) {
            int target = pointToPosition((int) touchX, (int) touchY);
            if (target != INVALID_POSITION) {
                moveTo(target);
            }
        }
    }

    private void moveTo(int target) {
        if (target == dragPosition || target < 0) {
            return;
        }
        // The adapter moves the data, then dragPosition follows the item so layoutChildren keeps
        // hiding it: dragging item 2 onto cell 5 calls onDataModelMove(2, 5) and sets dragPosition
        // to 5.
        adapter.onDataModelMove(dragPosition, target);
        dragPosition = target;
        adapter.getListener().onSelect(dragPosition);
        adapter.notifyDataSetChanged();
    }

    private void stopDrag() {
        dragging = false;
        dragPosition = INVALID_POSITION;
        if (floatView != null) {
            animFrame.removeView(floatView);
            floatView = null;
        }
        dragBitmap = null;
        adapter.getListener().onHide();
        if (dragListener != null) {
            dragListener.onPutDown(dragView);
        }
        dragView = null;
        inDeleteArea = false;
        // With dragging already false, this refresh makes layoutChildren show every cell again.
        adapter.notifyDataSetChanged();
        invalidate();
    }

    private void updateFloatView() {
        if (floatView != null) {
            int[] grid = new int[2];
            int[] frame = new int[2];
            getLocationOnScreen(grid);
            animFrame.getLocationOnScreen(frame);
            // Converts grid-local touch coordinates into animFrame coordinates from both views'
            // screen positions, minus the grab offset.
            floatView.setTranslationX(grid[0] - frame[0] + touchX - offsetX);
            floatView.setTranslationY(grid[1] - frame[1] + touchY - offsetY);
        } else {
            // Without a float view, dispatchDraw paints the snapshot, so redrawing the grid moves
            // it.
            invalidate();
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            // Child index plus first visible position gives the adapter position, so only the cell
            // at dragPosition is hidden during a drag.
            getChildAt(i).setVisibility(dragging && getFirstVisiblePosition() + i == dragPosition ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragging && floatView == null && dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, touchX - offsetX, touchY - offsetY, null);
        }
    }

    public interface DragSortListener {
        void onDragSelect(View view);

        void onPutDown(View view);
    }
}
