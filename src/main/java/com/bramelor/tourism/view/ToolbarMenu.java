/*
 * Shows a dropdown navigation menu under an anchor view. The PopupWindow is built on the first
 * show and reused afterwards. The probe item starts ProbeActivity directly. Every other item sends
 * a "finish" broadcast and then a destination name through BroadcastManager. Any click on a menu
 * item closes the popup.
 */
package com.bramelor.tourism.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.ProbeActivity;
import com.bramelor.tourism.brodcast.BroadcastManager;
import com.bramelor.tourism.util.DensityUtils;

public class ToolbarMenu implements View.OnClickListener {

    private Context context;
    private PopupWindow popupWindow;

    public ToolbarMenu(Context context) {
        this.context = context;
    }

    public void show(View anchor) {
        if (popupWindow == null) {
            // Inflating with a null root means the layout's root parameters are ignored, and the
            // popup is sized by the WRAP_CONTENT values passed below.
            View menuView = LayoutInflater.from(context).inflate(R.layout.popu_toolbar_menu, null);
            bindMenuClicks(menuView);

            popupWindow = new PopupWindow(menuView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The background drawable is set along with focusable and outside-touchable, which
            // PopupWindow on older platform versions needs before a tap outside dismisses it.
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.bg_menu_popuwindow));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }

        // The negative offsets shift the menu 15 px left and up by 22 dp, so it overlaps the
        // anchor instead of sitting fully below it.
        popupWindow.showAsDropDown(anchor, -15, -DensityUtils.dp2px(context, 22.0f));
    }

    private void bindMenuClicks(View menuView) {
        TextView home = (TextView) menuView.findViewById(R.id.menu_home);
        TextView travels = (TextView) menuView.findViewById(R.id.menu_travels);
        TextView probe = (TextView) menuView.findViewById(R.id.menu_probe);
        TextView subject = (TextView) menuView.findViewById(R.id.menu_subject);
        TextView mine = (TextView) menuView.findViewById(R.id.menu_mine);

        home.setOnClickListener(this);
        travels.setOnClickListener(this);
        probe.setOnClickListener(this);
        subject.setOnClickListener(this);
        mine.setOnClickListener(this);
    }

    /**
     * Returns false before the first show, since the popup is still null then.
     */
    public boolean isShow() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void close() {
        if (popupWindow != null) popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_home:
                // For these items, "finish" is always sent before the destination name.
                BroadcastManager.getInstance(context).sendBroadcast("finish");
                BroadcastManager.getInstance(context).sendBroadcast("home");
                break;
            case R.id.menu_travels:
                BroadcastManager.getInstance(context).sendBroadcast("finish");
                BroadcastManager.getInstance(context).sendBroadcast("jumpTravels");
                break;
            case R.id.menu_probe:
                // Unlike the other items, no broadcast is sent here; the activity is started
                // straight from the stored context.
                context.startActivity(new Intent(context, ProbeActivity.class));
                break;
            case R.id.menu_subject:
                BroadcastManager.getInstance(context).sendBroadcast("finish");
                BroadcastManager.getInstance(context).sendBroadcast("subject");
                break;
            case R.id.menu_mine:
                BroadcastManager.getInstance(context).sendBroadcast("finish");
                BroadcastManager.getInstance(context).sendBroadcast("mine");
                break;
        }
        // Runs after every click, including an id that matches no case.
        close();
    }
}
