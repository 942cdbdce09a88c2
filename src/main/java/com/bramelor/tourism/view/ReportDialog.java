/*
 * Shows a bottom-anchored, full-width dialog with a report action and a cancel action. Confirming
 * hands the item passed to the latest show back to a listener. The dialog is built once and
 * reused, and the report button's text can be set before or after it exists.
 */
package com.bramelor.tourism.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bramelor.tourism.R;

public class ReportDialog<T> implements View.OnClickListener {
    private TextView reportView;

    private Dialog dialog;

    private OnReportConfirmListener<T> listener;

    private T data;

    private Context context;

    private String text;

    public ReportDialog(Context context) {
        this.context = context;
    }

    public void setListener(OnReportConfirmListener<T> listener) {
        this.listener = listener;
    }

    public void show(T data) {
        // Stored before anything else so that a confirm always refers to the item from the most
        // recent show.
        this.data = data;
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_report, null);
            initViews(view);
            dialog = new CustomDialog(context, R.style.report_style);
            dialog.setContentView(view);
            dialog.setTitle(null);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            // The window is placed at the bottom. After it is first shown, its attributes are
            // widened to the full screen width.
            window.setGravity(Gravity.BOTTOM);
            dialog.show();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        dialog.show();
    }

    private void initViews(View view) {
        reportView = (TextView) view.findViewById(R.id.report);
        reportView.setOnClickListener(this);
        // Text set through setTextView before the views existed is applied here; an empty or null
        // value keeps the layout's own text.
        if (!TextUtils.isEmpty(text)) {
            reportView.setText(text);
        }
        view.findViewById(R.id.cancel).setOnClickListener(this);
    }

    public void setTextView(String text) {
        this.text = text;
        if (reportView != null) {
            reportView.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                close();
                break;
            case R.id.report:
                // Dismisses first, then passes on the stored item; cancel only dismisses.
                close();
                if (listener != null) {
                    listener.onConfirm(data);
                }
                break;
        }
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface OnReportConfirmListener<T> {
        void onConfirm(T data);
    }
}
