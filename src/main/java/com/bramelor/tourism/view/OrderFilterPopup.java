/*
 * Shows a full-screen drop-down popup of five order-category buttons and reports the tapped
 * category to a listener as a numeric id plus a label. The popup and its views are built on the
 * first show and reused afterwards, so the highlighted button stays highlighted between openings.
 * A click first resets every button to the gray style. Then, when a listener is set, it highlights
 * the tapped button, calls the listener and dismisses. Tapping the background view only dismisses.
 */
package com.bramelor.tourism.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.util.AppUtils;

public class OrderFilterPopup implements View.OnClickListener {

    private Context context;

    private PopupWindow popup;

    /**
     * Kept so that a listener set before the popup exists can be attached when show creates it.
     */
    private PopupWindow.OnDismissListener dismissListener;

    private TextView allButton;
    private TextView foodButton;
    private TextView travelButton;
    private TextView ticketButton;
    private TextView otherButton;


    public OrderFilterPopup(Context context) {
        this.context = context;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        // Before the first show there is no popup yet, so the stored listener is applied in show
        // instead.
        if (popup != null) {
            popup.setOnDismissListener(dismissListener);
        }
    }

    public void show(View anchor) {
        // Inflation and listener wiring happen once; later calls only anchor and show the same
        // window again.
        if (popup == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.view_pop_order_list, null);
            initViews(contentView);
            popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setOnDismissListener(dismissListener);
        }
        AppUtils.showAsDropDown(popup, anchor);
    }

    private void initViews(View contentView) {
        allButton = (TextView) contentView.findViewById(R.id.allButton);
        foodButton = (TextView) contentView.findViewById(R.id.foodButton);
        travelButton = (TextView) contentView.findViewById(R.id.travelProductButton);
        ticketButton = (TextView) contentView.findViewById(R.id.ticketButton);
        otherButton = (TextView) contentView.findViewById(R.id.otherButton);

        allButton.setOnClickListener(this);
        foodButton.setOnClickListener(this);
        travelButton.setOnClickListener(this);
        ticketButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);
        // The background view closes without changing the selection or notifying the listener.
        contentView.findViewById(R.id.view_bg).setOnClickListener(this::onBackgroundClick);
    }

    private void onBackgroundClick(View view) {
        close();
    }

    public boolean isShow() {
        // Returns false until show has created the popup at least once.
        return popup != null ? popup.isShowing() : false;
    }

    public void close() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Gray styling is applied before the listener check, so with no listener a tap clears
        // every highlight and the popup stays open.
        resetButtons();
        if (listener == null) {
            return;
        }
        // Ids passed on do not follow button order: all maps to 0, ticket to 1, food to 3, travel
        // product to 4 and other to 5. A tap on the ticket button therefore reports 1 with its
        // label.
        switch (v.getId()) {
            case R.id.allButton:
                listener.onButtonClick(0, "全部");
                highlightButton(allButton);
                break;
            case R.id.foodButton:
                listener.onButtonClick(3, "美食");
                highlightButton(foodButton);
                break;
            case R.id.travelProductButton:
                listener.onButtonClick(4, "旅游");
                highlightButton(travelButton);
                break;
            case R.id.ticketButton:
                listener.onButtonClick(1, "门票");
                highlightButton(ticketButton);
                break;
            case R.id.otherButton:
                listener.onButtonClick(5, "其他");
                highlightButton(otherButton);
                break;
        }
        close();
    }

    private void highlightButton(TextView button) {
        // The selected style is blue text on a blue-bordered background; resetButtons restores the
        // gray background and the dark text color on all five buttons.
        button.setTextColor(context.getResources().getColor(R.color.blue));
        button.setBackgroundResource(R.drawable.border_cor_blue);
    }

    private void resetButtons() {
        allButton.setBackgroundResource(R.drawable.gray_button);
        foodButton.setBackgroundResource(R.drawable.gray_button);
        travelButton.setBackgroundResource(R.drawable.gray_button);
        ticketButton.setBackgroundResource(R.drawable.gray_button);
        otherButton.setBackgroundResource(R.drawable.gray_button);
        allButton.setTextColor(context.getResources().getColor(R.color.color_333));
        foodButton.setTextColor(context.getResources().getColor(R.color.color_333));
        travelButton.setTextColor(context.getResources().getColor(R.color.color_333));
        ticketButton.setTextColor(context.getResources().getColor(R.color.color_333));
        otherButton.setTextColor(context.getResources().getColor(R.color.color_333));
    }

    private OnFilterSelectListener listener;

    public void setListener(OnFilterSelectListener listener) {
        this.listener = listener;
    }

    public interface OnFilterSelectListener {

        void onButtonClick(int pid, String name);

    }
}
