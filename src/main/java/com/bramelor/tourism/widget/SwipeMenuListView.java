/*
 * A ListView whose rows slide left to reveal a per-row menu. setAdapter wraps the given adapter so
 * that each row comes back as a SwipeMenuLayout with a menu built by the MenuCreator. Each gesture
 * locks to horizontal or vertical once it passes the touch slop: horizontal gestures drag the row
 * under the finger and settle it open or closed on release, and vertical ones go to normal
 * scrolling. At most one row is tracked as open, and a touch outside its visible menu first closes
 * it and is consumed.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 可左滑出菜单的列表：菜单由 MenuCreator 创建，点菜单项回调 OnMenuItemClickListener
 */
public class SwipeMenuListView extends ListView {
    /**
     * Gesture direction: undecided, locked horizontal (row drag) or locked vertical (list scroll).
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_X = 1;
    private static final int STATE_Y = 2;

    private MenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private final int touchSlop;
    private float downX, downY;
    private int touchState;
    private int startOffset;
    /**
     * Set when a down event only closed the open menu; the rest of that gesture is consumed until
     * it ends.
     */
    private boolean swallow;
    private SwipeMenuLayout touchView;
    private SwipeMenuLayout openView;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(MenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            touchState = STATE_NONE;
            swallow = false;
            int position = pointToPosition((int) downX, (int) downY);
            View child = getChildAt(position - getFirstVisiblePosition());
            // pointToPosition returns -1 when no row is hit, and getChildAt then gives null, so
            // touchView is null and no drag can start.
            touchView = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
            startOffset = touchView != null ? touchView.getOffset() : 0;
            if (openView != null) {
                // The exposed menu covers x from the width minus the offset to the right edge;
                // with a width of 1080 and an offset of 240, only x of 840 or more reaches the
                // menu buttons.
                boolean onOpenMenu = openView == touchView && downX >= getWidth() - openView.getOffset();
                if (!onOpenMenu) {
                    // 已打开的菜单先收起，这次触摸不再处理
                    openView.smoothClose();
                    openView = null;
                    swallow = true;
                    return true;
                }
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && detectSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event of a swallowed gesture is consumed here, and the flag is cleared when the
        // gesture ends.
        if (swallow) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                swallow = false;
            }
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // detectSwipe is also checked here because, when no child takes the down event,
                // move events arrive here without passing interception.
                if (touchState == STATE_X || detectSwipe(ev)) {
                    // Dragging left raises the offset: from closed, moving 50 pixels left gives an
                    // offset of 50, clamped by setOffset.
                    touchView.setOffset(startOffset - (int) (ev.getX() - downX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == STATE_X) {
                    touchState = STATE_NONE;
                    touchView.settle();
                    // Uses the same more-than-half rule as settle, read before the animation moves
                    // the offset, so openView names the row that is opening.
                    openView = touchView.getOffset() > touchView.getMenuWidth() / 2 ? touchView : null;
                    // A copied cancel is fed to ListView's own handling, so this drag ends without
                    // a click, a fling or a lingering pressed state.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The first decision holds until the next down. Vertical wins when both exceed the slop and dy
     * is larger. With a slop of 8: dx 12 and dy 5 lock horizontal, dx 5 and dy 12 lock vertical,
     * and dx 6 and dy 4 stay undecided.
     */
    private boolean detectSwipe(MotionEvent ev) {
        if (touchState != STATE_NONE) {
            return touchState == STATE_X;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (dy > touchSlop && dy > dx) {
            touchState = STATE_Y;
        } else if (dx > touchSlop && touchView != null && touchView.isSwipeEnable()) {
            touchState = STATE_X;
            // Stops enclosing views from taking over the horizontal drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return touchState == STATE_X;
    }

    /**
     * 把列表适配器的每一行包上侧滑菜单
     */
    private class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuView.OnSwipeItemClickListener {
        private final ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                // A recycled row is snapped closed so that a menu left open does not appear on
                // another item.
                layout.closeMenu();
                View content = adapter.getView(position, layout.getContentView(), parent);
                // A row cannot swap its content, so if the wrapped adapter returns a new view, the
                // row and its menu are rebuilt.
                if (content != layout.getContentView()) {
                    layout = createLayout(position, content);
                }
            } else {
                layout = createLayout(position, adapter.getView(position, null, parent));
            }
            // Updated on every bind so that menu clicks report the row's current position.
            layout.getMenuView().setPosition(position);
            if (adapter instanceof BaseListAdapter) {
                // Only BaseListAdapter can disable swiping per position; with other adapters the
                // row keeps its flag, which starts as enabled.
                layout.setSwipeEnable(((BaseListAdapter) adapter).getSwipEnableByPosition(position));
            }
            return layout;
        }

        private SwipeMenuLayout createLayout(int position, View content) {
            MenuContainer menu = new MenuContainer(getContext());
            // The view type is set before the creator runs so it can build different menus per
            // type. View types are delegated below, so recycled rows keep a matching menu.
            menu.setViewType(adapter.getItemViewType(position));
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            SwipeMenuView menuView = new SwipeMenuView(menu, SwipeMenuListView.this);
            menuView.setOnSwipeItemClickListener(this);
            return new SwipeMenuLayout(content, menuView);
        }

        @Override
        public void onItemClick(SwipeMenuView view, MenuContainer menu, int index) {
            // A listener returning true keeps the menu open; with no listener, or on false, the
            // open row is closed.
            boolean keepOpen = menuItemClickListener != null
                    && menuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
            if (!keepOpen && openView != null) {
                openView.smoothClose();
                openView = null;
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            // The remaining adapter calls go straight to the wrapped adapter, so counts, ids, view
            // types and data observers are unchanged by the wrapping.
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, MenuContainer menu, int index);
    }
}
