/*
 * Inflates one step of a refund progress display and offers setters for its title text and colour,
 * its description and its time, each writing straight to the matching TextView.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;

/**
 * 退款进度的一步：标题、说明、时间
 */
public class RefundItemView extends LinearLayout {
    private TextView titleView, contentView, timeView;

    public RefundItemView(Context context) {
        this(context, null);
    }

    public RefundItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_refund_item, this, true);
        titleView = findViewById(R.id.refundItemTitleTv);
        contentView = findViewById(R.id.refundItemContentTv);
        timeView = findViewById(R.id.refundItemTimeTv);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * The time arrives as ready text; no formatting happens here.
     */
    public void setTime(String time) {
        timeView.setText(time);
    }
}
