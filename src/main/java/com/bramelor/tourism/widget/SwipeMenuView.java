/*
 * A horizontal row of menu buttons built from a MenuContainer's entries. Each button is a centred
 * vertical LinearLayout holding an optional icon above an optional title. A button's view id is
 * its index in the entry list, and a click reports that index to the listener only while the
 * attached SwipeMenuLayout says it is open. Once a listener is set, setLayout must be called
 * before any click arrives, because onClick then reads the layout.
 */
package com.bramelor.tourism.widget;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuView extends LinearLayout implements View.OnClickListener {
    private SwipeMenuListView listView;
    private MenuContainer menu;
    private SwipeMenuLayout menuLayout;
    private OnSwipeItemClickListener onSwipeItemClickListener;
    /**
     * The owner sets this to say which row the menu belongs to; listeners can read it back through
     * the view passed to them.
     */
    private int position;

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Ids count up from 0 in entry order, so the first entry is id 0, the second id 1, and so on.
     */
    public SwipeMenuView(MenuContainer menu, SwipeMenuListView listView) {
        super(menu.getContext());
        this.listView = listView;
        this.menu = menu;
        int id = 0;
        for (MenuEntry item : menu.getMenuItems()) {
            addItemView(item, id++);
        }
    }

    private void addItemView(MenuEntry menuItem, int id) {
        // Each button takes the entry's width, and -1 is MATCH_PARENT for its height.
        LayoutParams params = new LayoutParams(menuItem.getWidth(), -1);
        LinearLayout parent = new LinearLayout(getContext());
        // The id doubles as the index reported to the listener in onClick.
        parent.setId(id);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setLayoutParams(params);
        parent.setBackgroundDrawable(menuItem.getBackground());
        parent.setOnClickListener(this);
        addView(parent);
        // The icon is added before the title, so it sits above it; an entry with neither gets an
        // empty, still clickable button.
        if (menuItem.getIcon() != null) {
            parent.addView(createIconView(menuItem));
        }
        if (!TextUtils.isEmpty(menuItem.getTitle())) {
            parent.addView(createTitleView(menuItem));
        }
    }

    private ImageView createIconView(MenuEntry item) {
        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(item.getIcon());
        return iv;
    }

    private TextView createTitleView(MenuEntry item) {
        TextView tv = new TextView(getContext());
        tv.setText(item.getTitle());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(item.getTitleSize());
        tv.setTextColor(item.getTitleColor());
        return tv;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no listener is set or the swipe layout is closed; v.getId() is
        // the entry index assigned in addItemView.
        if (this.onSwipeItemClickListener != null && this.menuLayout.isOpen()) {
            this.onSwipeItemClickListener.onItemClick(this, this.menu, v.getId());
        }
    }

    public OnSwipeItemClickListener getOnSwipeItemClickListener() {
        return this.onSwipeItemClickListener;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onSwipeItemClickListener) {
        this.onSwipeItemClickListener = onSwipeItemClickListener;
    }

    public void setLayout(SwipeMenuLayout mLayout) {
        this.menuLayout = mLayout;
    }

    public interface OnSwipeItemClickListener {
        void onItemClick(SwipeMenuView view, MenuContainer menu, int index);
    }
}
