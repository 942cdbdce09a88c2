/*
 * A numeric pad built in code: twelve keys in rows of three, each key a TextView whose label is
 * also its value. Digit taps append to a shared buffer up to six characters, and the delete key
 * removes the last one. After each real change the listener gets the new length, which a display
 * such as PasswordShowView can mirror.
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
 * 支付密码数字键盘（最多6位）
 */
public class PasswordKeyBoardView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_LENGTH = 6;
    private static final String DELETE = "删除";
    /**
     * Laid out row by row in threes. The empty string is a blank slot left of 0 that gets no
     * background and no click listener, so it shows the container colour and ignores taps.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};

    private final StringBuilder content = new StringBuilder();
    private OnPassLengthChangeListener listener;

    public PasswordKeyBoardView(Context context) {
        this(context, null);
    }

    public PasswordKeyBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFD2D5DB);
        int height = (int) (52 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            }
            TextView key = new TextView(context);
            key.setText(KEYS[i]);
            // Single-character digit keys get the larger size; the two-character delete label and
            // the empty slot get the smaller one.
            key.setTextSize(KEYS[i].length() == 1 ? 22 : 16);
            key.setTextColor(0xFF333333);
            key.setGravity(Gravity.CENTER);
            if (!KEYS[i].isEmpty()) {
                key.setBackgroundColor(0xFFFFFFFF);
                key.setOnClickListener(this);
            }
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // The 1-pixel margins let the container background show between the white keys as grid
            // lines.
            params.setMargins(1, 1, 1, 1);
            row.addView(key, params);
        }
    }

    @Override
    public void onClick(View v) {
        String key = ((TextView) v).getText().toString();
        // Delete on an empty buffer and a digit on a full one both return early, so the listener
        // hears only of real length changes.
        if (DELETE.equals(key)) {
            if (content.length() == 0) {
                return;
            }
            content.deleteCharAt(content.length() - 1);
        } else {
            if (content.length() >= MAX_LENGTH) {
                return;
            }
            content.append(key);
        }
        if (listener != null) {
            listener.onPassLengthChangeed(this, content.length());
        }
    }

    /**
     * Returns the live buffer, not a copy, so later taps and clear change what the caller holds.
     */
    public StringBuilder getContent() {
        return content;
    }

    /**
     * Does not call the listener, so any count display must be reset by the caller.
     */
    public void clear() {
        content.setLength(0);
    }

    public void setOnPassLengthChangeLisener(OnPassLengthChangeListener listener) {
        this.listener = listener;
    }

    public interface OnPassLengthChangeListener {
        void onPassLengthChangeed(PasswordKeyBoardView keyBoardView, int currCount);
    }
}
