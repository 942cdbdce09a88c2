/*
 * Dialog that drops the window title and clears the window background, so only the content view's
 * own drawing shows; the one-argument constructor applies the CustomDialog style.
 */
package com.bramelor.tourism.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.bramelor.tourism.R;

/**
 * 无标题、透明背景的对话框
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
