/*
 * A tab made of a name label and a line view. It keeps a checked flag and calls its single
 * listener each time the flag actually changes.
 */
package com.bramelor.tourism.feature.person.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;

public class IntegralRecorderTabView extends RelativeLayout {

    private View lineView;
    private TextView nameView;
    private boolean checked;
    private OnCheckChangeListener listener;

    public IntegralRecorderTabView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the tab's content. The other two leave nameView and lineView
     * null, so the tab must be created from a layout.
     */
    public IntegralRecorderTabView(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater.from(context).inflate(R.layout.view_integral_recorder_tab, this, true);
        nameView = findViewById(R.id.tv_tab_name);
        lineView = findViewById(R.id.tv_tab_line);
    }

    public IntegralRecorderTabView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    private void setLineHiden(boolean hide) {
        // Passing true makes the line visible. setChecked passes the new checked state, so only a
        // checked tab shows its line.
        lineView.setVisibility(hide ? View.VISIBLE : View.GONE);
    }

    public void setTabName(CharSequence name) {
        nameView.setText(name);
    }

    public void setChecked(boolean checked) {
        // Because of this guard, setting the same state again sends no callback, so the owner's
        // loop that unchecks the other tabs ends after one pass.
        if (this.checked != checked) {
            this.checked = checked;
            setLineHiden(checked);
            if (listener != null) {
                listener.onCheckChange(this);
            }
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckChangeListener {

        public void onCheckChange(IntegralRecorderTabView view);
    }

}
