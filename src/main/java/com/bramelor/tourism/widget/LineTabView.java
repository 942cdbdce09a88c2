/*
 * A tab made of a title and an underline that works as a one-way toggle. Tapping an unchecked tab
 * checks it, tapping a checked tab does nothing, and only setChecked(false) from code unchecks it.
 * Each real change shows or hides the underline, swaps the title color and notifies the listener.
 * The index field lets callers store the tab's position.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;

public class LineTabView extends RelativeLayout {

    private TextView titleView;
    private View lineView;
    private boolean checked;
    private CheckChangeListener checkChangeListener;

    public LineTabView(Context context) {
        super(context);
        initView(context);
    }

    public LineTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_line_tab, this, true);
        titleView = (TextView) findViewById(R.id.tv_title);
        lineView = findViewById(R.id.view_line);
        //设置点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks never uncheck, so unchecking another tab is left to callers through
                // setChecked(false).
                if (!checked) {
                    LineTabView.this.setChecked(!checked);
                }
            }
        });
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Returns early when nothing changes, so the listener fires only on real transitions.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        updateLineVisibility(checked);
        updateTextColor(checked);
        if (checkChangeListener != null) {
            checkChangeListener.onCheckChanged(LineTabView.this, checked);
        }
    }

    private void updateTextColor(boolean checked) {
        titleView.setTextColor(getContext().getResources().getColor(checked ? R.color.text_color : R.color.color_ac));
    }

    private void updateLineVisibility(boolean isShow) {
        // INVISIBLE rather than GONE keeps the line's space, so the tab keeps the same height in
        // both states.
        lineView.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    public void setOnCheckChangeListener(CheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    public interface CheckChangeListener {
        /**
         * Checked change listener
         *
         * @param view
         * @param isChecked
         */
        void onCheckChanged(LineTabView view, boolean isChecked);
    }

    /**
     * Stored value that does not affect drawing or checking.
     */
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
