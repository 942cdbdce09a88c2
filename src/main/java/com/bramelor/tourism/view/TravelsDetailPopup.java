/*
 * A "more" popup for a travel post that offers report, share, edit and delete actions. Each action
 * dismisses the popup before calling the matching TravelsDetailListener method. setIsMy switches
 * between the report action and the owner's edit and delete actions, based on the id it is given.
 */
package com.bramelor.tourism.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bramelor.tourism.R;

/**
 * 微游更多弹出框
 */
public class TravelsDetailPopup extends PopupWindow implements View.OnClickListener {
    private TravelsDetailListener listener;

    private View reportButton;
    private View shareButton;
    private View deleteButton,editButton;

    public TravelsDetailPopup(Context context, TravelsDetailListener listener) {
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_travels_detail, null);
        bindViews(view);
        setupPopupWindow(view);
    }

    private void bindViews(View view) {
        shareButton = view.findViewById(R.id.share_button);
        // Share is hidden as soon as the views are bound.
        shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(this);
        reportButton = view.findViewById(R.id.report_button);
        reportButton.setOnClickListener(this);

        // Edit and delete start with whatever visibility the layout gives them, until setIsMy
        // changes it.
        deleteButton = view.findViewById(R.id.travels_delete);
        editButton=view.findViewById(R.id.travels_edit);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    private void setupPopupWindow(View contentView) {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);

        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background lets the layout's own backdrop show and, with
        // outside-touchable set, lets taps outside dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * -1 shows report without touching edit or delete. Any other value, such as 42, hides report
     * and shows edit and delete.
     */
    public void setIsMy(int userId) {
        if (userId == -1) {
            reportButton.setVisibility(View.VISIBLE);
        } else {
            reportButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener, clicks do nothing and the popup stays open.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.report_button:
                    // Dismissing first means the popup is already gone when the listener reacts.
                    dismiss();
                    listener.onReport();
                    break;
                case R.id.share_button:
                    dismiss();
                    listener.onShare();
                    break;
                case R.id.travels_delete:
                    dismiss();
                    listener.onDelete();
                    break;
                case R.id.travels_edit:
                    dismiss();
                    listener.onEdit();
                    break;
            }
        }
    }

    public interface TravelsDetailListener {
        //举报
        void onReport();

        //分享
        void onShare();

        //编辑微游
        void onEdit();

        //删除微游
        void onDelete();
    }
}
