/*
 * A toast that shows a single text message in a custom layout, centred on screen and moved 70
 * pixels down.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bramelor.tourism.R;
import com.bramelor.tourism.base.MyApplication;

/**
 * 自定义居中toast
 */
public class CenterToast extends Toast {

    private TextView textView;

    /**
     * The text view is inflated from MyApplication.getInstance() rather than from the context
     * passed in, which only goes to the Toast superclass.
     */
    public CenterToast(Context context) {
        super(context);
        // 通过View创建textView
        textView = (TextView) View.inflate(MyApplication.getInstance(), R.layout.toast_default_center, null);
        // 为toast设置一个自定义的视图
        this.setView(textView);
        // 设置toast显示的位置
        this.setGravity(Gravity.CENTER, 0, 70);
    }

    /**
     * Every call reuses the same TextView, so calling this again on one instance replaces the
     * previous text; a null text shows an empty message.
     */
    public void showDefaultCenterToast(@Nullable String text) {
        textView.setText(text);
        show();
    }
}
