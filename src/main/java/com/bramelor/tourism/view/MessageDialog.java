/*
 * Wraps a CustomDialog showing an optional title, a scrollable message and one or two buttons, and
 * reports button taps to a ClickListener. Text, title, colour and button type are held in fields,
 * so setters work before the views exist. bindViews applies those fields when the dialog is built
 * on the first show(), and later setter calls update the views directly. Each button closes the
 * dialog before calling the listener. call() opens the phone dialer with a number and then closes
 * the dialog.
 */
package com.bramelor.tourism.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bramelor.tourism.R;

public class MessageDialog implements View.OnClickListener {

    private Context context;
    private ClickListener listener;
    private String title;
    private String cancelStr = "取消";
    private String okStr = "确认";
    private TextView titleView, contentView, confirmView, cancelView, lineView;
    private Dialog dialog;
    /**
     * Expected to be TYPE_SINGLE_BUTTON or TYPE_DOUBLE_BUTTON. Any value other than
     * TYPE_SINGLE_BUTTON shows both buttons.
     */
    private int type;
    /**
     * 单确认按钮
     */
    public static final int TYPE_SINGLE_BUTTON = 1;
    /**
     * 双按钮
     */
    public static final int TYPE_DOUBLE_BUTTON = 2;

    /**
     * Applied to the message on every show(); the constructor loads the default colour from
     * resources.
     */
    private int contentColor = 0;

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {
        void onConfirm();

        void onCancel();
    }

    public MessageDialog(Context context, ClickListener listener, int type) {
        this.type = type;
        this.context = context;
        this.listener = listener;
        contentColor = context.getResources().getColor(R.color.color_999);
    }

    public MessageDialog(Context context, ClickListener listener) {
        this(context, listener, TYPE_DOUBLE_BUTTON);
    }

    public void show(CharSequence content) {
        show(content, true);
    }

    public void setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
        if (cancelView != null) {
            cancelView.setText(cancelStr);
        }
    }

    /**
     * Takes effect at the next show(), not on a dialog that is already visible.
     */
    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
    }

    /**
     * A null or empty title hides the title view once it exists. Before that, bindViews shows the
     * title only when it is non-empty.
     */
    public void setTitle(String title) {
        this.title = title;
        if (!TextUtils.isEmpty(title)) {
            if (titleView != null) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
        } else if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }

    public void setOkStr(String okStr) {
        this.okStr = okStr;
        if (confirmView != null) {
            confirmView.setText(okStr);
        }
    }

    public void show(CharSequence content, boolean cancelable) {
        // cancelable is applied only on the first call, when the dialog is created; later calls
        // keep the original setting.
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_message_dialog, null);
            bindViews(view);
            dialog = new CustomDialog(context);
            dialog.setTitle(null);
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
        // A null or empty content keeps the previously shown text.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        contentView.setTextColor(contentColor);
        dialog.show();
    }

    /**
     * Java picks this overload when the argument's static type is Spanned; show(CharSequence)
     * always routes to the CharSequence version instead.
     */
    public void show(Spanned content, boolean cancelable) {
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_message_dialog, null);
            bindViews(view);
            dialog = new CustomDialog(context);
            dialog.setTitle(null);
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        contentView.setTextColor(contentColor);
        dialog.show();
    }

    public void setType(int type) {
        this.type = type;
        if (cancelView != null) {
            if (type == TYPE_SINGLE_BUTTON) {
                cancelView.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            } else {
                cancelView.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }

    public int getType() {
        return type;
    }

    public Dialog getDialog() {
        return dialog;
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.message_dialog_title);
        contentView = view.findViewById(R.id.message_dialog_content);
        // ScrollingMovementMethod lets a long message scroll inside the text view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The confirm button has the id call, which onClick maps to onConfirm.
        confirmView = view.findViewById(R.id.call);
        cancelView = view.findViewById(R.id.cancel);
        lineView = view.findViewById(R.id.dialog_line);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        confirmView.setText(okStr);
        cancelView.setText(cancelStr);
        if (type == TYPE_SINGLE_BUTTON) {
            cancelView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * Dismisses only while the dialog is showing, so calling close twice or before show does
     * nothing.
     */
    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void call(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in without placing the call; the
        // Context must be able to start activities.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
        close();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call:
                // The dialog closes before the listener runs, and a null listener is skipped.
                close();
                if (listener != null)
                    listener.onConfirm();
                break;
            case R.id.cancel:
                close();
                if (listener != null)
                    listener.onCancel();
                break;
            default:
                break;

        }
    }
}
