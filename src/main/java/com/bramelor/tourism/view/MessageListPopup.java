/*
 * Popup sized MATCH_PARENT both ways that offers read-all and delete-all actions for a message
 * list and reports them through OptCallback. The PopupWindow and its views are created on the
 * first show() and reused, and show() does nothing while the popup is already visible. Each action
 * calls the callback if one is set and then dismisses the popup. The close button and the
 * background view only dismiss.
 */
package com.bramelor.tourism.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bramelor.tourism.R;
import com.bramelor.tourism.util.AppUtils;

/**
 * 消息列表弹窗
 */
public class MessageListPopup {

    private Context context;
    private PopupWindow popup;
    private View readAllView;
    private View deleteAllView;
    private View closeView;
    /**
     * Optional; the actions still dismiss the popup when it is null.
     */
    private OptCallback callback;

    public MessageListPopup(Context context) {
        this.context = context;
    }

    public void show(View anchor) {
        if (popup == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_message_list, null);
            bindViews(view);
            popup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        // Skips showing again when show() is called while the popup is already visible.
        if (!popup.isShowing()) {
            // Positioning is delegated to AppUtils.showAsDropDown.
            AppUtils.showAsDropDown(popup, anchor);
        }
    }

    private void bindViews(View view) {
        readAllView = view.findViewById(R.id.readAllTv);
        deleteAllView = view.findViewById(R.id.deleteAllTv);
        closeView = view.findViewById(R.id.closeTx);

        view.findViewById(R.id.view_bg).setOnClickListener(v -> onBgClick(v));

        readAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.readAll();
                }
                dismiss();
            }
        });
        deleteAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.deleteAll();
                }
                dismiss();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void onBgClick(View view) {
        dismiss();
    }

    public void setOptCallback(OptCallback optCallback) {
        this.callback = optCallback;
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * Returns false before the first show(), since no popup exists yet.
     */
    public boolean isShow() {
        if (popup != null) {
            return popup.isShowing();
        } else {
            return false;
        }
    }

    public interface OptCallback {
        void readAll();

        void deleteAll();
    }

}
