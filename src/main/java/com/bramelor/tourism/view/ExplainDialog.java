/*
 * Shows a text in a dialog that is built on the first showDialog call and reused afterwards; each
 * later call only swaps the text before showing, and the layout's close view dismisses it.
 */
package com.bramelor.tourism.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bramelor.tourism.R;

/**
 * 说明文字弹框
 */
public class ExplainDialog {
    private Context context;
    private Dialog dialog;
    private TextView contentView;

    public ExplainDialog(Context context) {
        this.context = context;
    }

    public void showDialog(String text) {
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_explain_text, null);
            contentView = view.findViewById(R.id.explainContentTv);
            view.findViewById(R.id.explainCloseTv).setOnClickListener(v -> dialog.dismiss());
            dialog = new CustomDialog(context);
            dialog.setContentView(view);
        }
        contentView.setText(text);
        dialog.show();
    }
}
