/*
 * Brief status banner shown just below the status bar at the top of an Activity. show sets the
 * text, places the popup at the status bar height and starts a timer, and a Handler message
 * delayed by 2000 ms then dismisses it. dismiss clears any pending timer message, so a manual
 * dismiss leaves no queued call behind.
 */
package com.bramelor.tourism.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bramelor.tourism.R;

public class StatusPopupWindow extends PopupWindow {


    private Activity activity;

    private View rootView;

    private TextView statusText;

    /**
     * Handles only message 0x110 by dismissing the popup; returning false lets the Handler's own
     * handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0x110:
                    dismiss();
                    break;
            }
            return false;
        }
    });

    public StatusPopupWindow(Activity context) {
        super(context);
        // initView must run before setupWindow, which needs rootView; the activity is kept so show
        // can anchor the popup to its decor view.
        initView(context);
        activity = context;
        setupWindow();
    }

    public void setStatus(String status) {
        statusText.setText(status);
    }

    public void startTimer() {
        // Repeated calls queue extra messages; the first to fire dismisses the popup, and dismiss
        // then removes the rest.
        handler.sendEmptyMessageDelayed(0x110, 2000);
    }

    public void dismiss() {
        super.dismiss();
        // Removing the pending 0x110 messages keeps a timer from an earlier showing from
        // dismissing a later one.
        if (handler != null) {

            handler.removeMessages(0x110);
        }
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.view_messagepop, null);
        statusText = (TextView) rootView.findViewById(R.id.status);
    }

    public void show(String status) {
        setStatus(status);
        // The y offset equals the status bar height, so with a 72px status bar the banner's top
        // sits 72px below the top of the window.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, getStatusBarHeight(activity));
        startTimer();
    }

    /**
     * 获取系统状态栏高度
     */
    private int getStatusBarHeight(Context context){
        int result = 0;
        // 获得状态栏高度
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen",  "android");
        // getIdentifier returns 0 when the system resource is missing; the height then stays 0 and
        // the banner sits at the very top.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    @SuppressLint("InlinedApi")
    private void setupWindow() {

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(rootView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.MyPopupWindow_anim_style);

    }

}
