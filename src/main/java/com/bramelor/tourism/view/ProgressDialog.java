/*
 * Wraps a lazily built dialog, closable neither by back nor by outside taps, with a progress bar
 * and percentage text. max and progress live in fields, so setMax and setProgress may be called
 * before show; update pushes them to the views once they exist.
 */
package com.bramelor.tourism.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bramelor.tourism.R;

/**
 * 下载进度对话框
 */
public class ProgressDialog {
    private Context context;
    private Dialog dialog;
    private ProgressBar progressBar;
    private TextView percentView;
    private int max = 100;
    private int progress;

    public ProgressDialog(Context context) {
        this.context = context;
    }

    public void show() {
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_download_progress, null);
            progressBar = view.findViewById(R.id.downloadProgressBar);
            percentView = view.findViewById(R.id.downloadPercentTv);
            dialog = new CustomDialog(context);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        update();
        dialog.show();
    }

    public void setMax(int max) {
        this.max = max;
        update();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        update();
    }

    private void update() {
        if (progressBar == null) {
            return;
        }
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        // Long arithmetic keeps progress * 100 from overflowing int, and the division truncates:
        // progress 1999 of max 4000 shows 49%; a max of zero or less shows 0%.
        percentView.setText((max > 0 ? (int) (progress * 100L / max) : 0) + "%");
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
