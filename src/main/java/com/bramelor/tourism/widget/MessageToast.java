/*
 * Shows short toasts centred on screen, keeping one Toast per instance: the first call builds and
 * centres it, and later calls only swap the text and show it again.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 居中显示的消息提示
 */
public class MessageToast {
    private Context context;
    private Toast toast;

    public MessageToast(Context context) {
        // Holds the application context so the stored toast does not keep the caller's Activity
        // referenced.
        this.context = context.getApplicationContext();
    }

    public void show(String message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(message);
        }
        toast.show();
    }
}
