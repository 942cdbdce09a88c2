/*
 * A horizontal row of equal-width tabs built in code from two parallel arrays, one of labels and
 * one of order type codes. Each tab carries its code as a tag. Tapping an unselected tab recolours
 * the selection and passes that code to the listener.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 订单类型选择条：全部、门票、美食、旅游、其他
 */
public class OrderBar extends LinearLayout implements View.OnClickListener {
    /**
     * Kept index-aligned with NAMES: the tab labelled NAMES[i] reports TYPES[i].
     */
    private static final int[] TYPES = {0, 1, 3, 4, 5};
    private static final String[] NAMES = {"全部", "门票", "美食", "旅游", "其他"};

    private OrderTypeListener listener;
    private TextView selectedView;

    public OrderBar(Context context) {
        this(context, null);
    }

    public OrderBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 10 dp converted to pixels, used as the top and bottom padding of every tab.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < TYPES.length; i++) {
            TextView item = new TextView(context);
            item.setText(NAMES[i]);
            item.setTag(TYPES[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, padding, 0, padding);
            item.setOnClickListener(this);
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The first tab is highlighted at construction without calling the listener, which cannot
        // be set yet.
        select((TextView) getChildAt(0));
    }

    public void setListener(OrderTypeListener listener) {
        this.listener = listener;
    }

    private void select(TextView view) {
        if (selectedView != null) {
            selectedView.setTextColor(0xFF333333);
        }
        selectedView = view;
        selectedView.setTextColor(0xFF22C3BE);
    }

    @Override
    public void onClick(View v) {
        // Re-tapping the current tab neither recolours nor notifies.
        if (v == selectedView) {
            return;
        }
        select((TextView) v);
        if (listener != null) {
            listener.onClick((Integer) v.getTag());
        }
    }

    public interface OrderTypeListener {
        void onClick(int type);
    }
}
