/*
 * Shows a full-screen popup offering two sort orders. Tapping one reports it to the listener as a
 * LabeledValue and dismisses; tapping anywhere else on the content dismisses without reporting.
 * The window and its content are fully set up in the constructor.
 */
package com.bramelor.tourism.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bramelor.tourism.R;
import com.bramelor.tourism.enums.LabeledValue;

public class SearchOrderPopup extends PopupWindow {
    private OnOrderSelectListener orderSelectListener;

    public SearchOrderPopup(Context context) {
        super(context);
        this.setupWindow(context);
        this.setContentView(this.createContentView(context));
    }

    private void setupWindow(Context context) {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A semi-transparent black background sits behind the content. The content fills the
        // window, so taps away from the options land on the content root, whose handler dismisses.
        this.setBackgroundDrawable(new ColorDrawable(0x88000000));
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private View createContentView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popu_search_order, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Each option sends a value made of a key, "dis" or "score", and a display label. The
        // popup closes whether or not a listener is set.
        contentView.findViewById(R.id.disOrderTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderSelectListener != null) {
                    orderSelectListener.onOrderSelect(new LabeledValue<>("dis", "距离最近"));
                }
                dismiss();
            }
        });
        contentView.findViewById(R.id.scoreOrderTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderSelectListener != null) {
                    orderSelectListener.onOrderSelect(new LabeledValue<>("score", "评分最高"));
                }
                dismiss();
            }
        });

        return contentView;
    }

    public void setOnOrderSelectListener(OnOrderSelectListener l) {
        this.orderSelectListener = l;
    }


    public interface OnOrderSelectListener {
        /**
         * The key of the received value identifies the chosen order and the label is its display
         * text.
         */
        void onOrderSelect(LabeledValue lvOrder);
    }

}
