/*
 * Asks the user to confirm publishing and reports a checkbox's state to a listener as 1 or 0. The
 * dialog is built on the first show and reused. The stored checked flag is applied again on every
 * show, so ticks the user made without confirming are not kept.
 */
package com.bramelor.tourism.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bramelor.tourism.R;

public class PublishTravelsDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView cancelButton;
    private TextView callButton;
    private CheckBox checkBox;
    private TextView hintText;

    private Dialog dialog;

    private OnConfirmListener listener;

    /**
     * Defaults to checked; only setCheckBox changes it, not the user's taps on the box.
     */
    private boolean checked = true;

    private Context context;

    public PublishTravelsDialog(Context context) {
        this.context = context;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_publish_travels, null);
            initViews(view);
            dialog = new CustomDialog(context);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(view);
            dialog.setTitle(null);
        }
        // Applied each time so the box opens in the state last set through setCheckBox.
        checkBox.setChecked(checked);
        dialog.show();
    }

    private void initViews(View view) {
        cancelButton = (TextView) view.findViewById(R.id.cancel);
        callButton = (TextView) view.findViewById(R.id.call);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        hintText = (TextView) view.findViewById(R.id.hint);
        checkBox.setOnCheckedChangeListener(this);
        cancelButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
    }

    public void setCheckBox(boolean checked) {
        this.checked = checked;
        // Before the first show the views do not exist, so the value is applied when show runs.
        if (checkBox != null) {
            checkBox.setChecked(checked);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                close();
                break;
            case R.id.call:
                // The dialog is dismissed before the listener runs. The box is read after
                // dismissal, giving 1 when ticked and 0 otherwise.
                close();
                if (listener != null) {
                    listener.onConfirm(checkBox.isChecked() ? 1 : 0);
                }
                break;
        }
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The hint is shown only while the box is ticked.
        if (isChecked) {
            hintText.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.GONE);
        }
    }

    public interface OnConfirmListener {
        void onConfirm(int top);
    }
}
