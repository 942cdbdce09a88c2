/*
 * Full-width bottom action dialog with change and delete options for a travel entry, reporting the
 * choice through ActionListener. The dialog is created with the report_style resource, built on
 * the first show() and reused afterwards. Each option closes the dialog first and then calls the
 * listener if one is set.
 */
package com.bramelor.tourism.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bramelor.tourism.R;

public class TravelsEditDialog implements View.OnClickListener {

    private Context context;
    private String title;
    private Dialog dialog;
    private TextView changeView;
    private TextView deleteView;
    private ActionListener listener;

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        void onChange();

        void onDelete();
    }

    public TravelsEditDialog(Context context) {
        this.context = context;
    }

    public void show() {
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_travels_edite, null);
            bindViews(view);
            dialog = new CustomDialog(context, R.style.report_style);
            dialog.setContentView(view);
            dialog.setTitle(null);
            dialog.setContentView(view);
            Window window =dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            dialog.show();

            // The width is widened to MATCH_PARENT after the first show, on the creation pass
            // only; later shows keep the same window attributes.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        dialog.show();
    }

    private void bindViews(View view) {
        changeView = view.findViewById(R.id.changeTv);
        changeView.setOnClickListener(this);
        view.findViewById(R.id.deleteTv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changeTv:
                // Closing before the callback means the listener runs with the dialog already
                // dismissed; a null listener is skipped.
                close();
                if (listener != null)
                    listener.onChange();
                break;
            case R.id.deleteTv:
                close();
                if (listener != null)
                    listener.onDelete();
                break;
            default:

        }
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
