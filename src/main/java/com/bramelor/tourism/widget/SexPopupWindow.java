/*
 * Full-width popup offering male, female and cancel choices. The constructor inflates the view,
 * registers this object as click listener for all three buttons and then configures the window.
 * onClick passes 1 for male and 2 for female to the OnSexClickListener set through setClick, and
 * cancel dismisses the popup.
 */
package com.bramelor.tourism.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bramelor.tourism.R;

public class SexPopupWindow extends PopupWindow implements View.OnClickListener {

    private View maleView;
    private View femaleView;
    private View cancelView;

    private View rootView;

    private OnSexClickListener listener;

    public void setClick(OnSexClickListener listener) {
        this.listener=listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.male:
                // The listener must be set before a male or female tap, because it is called
                // without a null check; the popup stays open after the callback.
                listener.clickmale(1);
                break;
            case R.id.female:
                listener.clickmale(2);
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    public SexPopupWindow(Context context) {
        super(context);
        // initViews must run before setupWindow, because setupWindow passes rootView to
        // setContentView.
        initViews(context);
        setupWindow();
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.view_sexpop, null);
        maleView = rootView.findViewById(R.id.male);
        femaleView = rootView.findViewById(R.id.female);
        cancelView = rootView.findViewById(R.id.cancel);

        maleView.setOnClickListener(this);
        femaleView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @SuppressLint("InlinedApi")
    private void setupWindow() {
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives key events such as back.
        setFocusable(true);
        setAnimationStyle(R.style.Sexpop_anim_style);
        setBackgroundDrawable(new ColorDrawable(0x75000000));
    }

    public interface OnSexClickListener {
        void clickmale(int sex);
    }

    /**
     * Runnable that dismisses this popup when it is posted to a handler.
     */
    class DismissTask implements Runnable {
        public void run() {
            dismiss();
        }
    }
}
