// Stands in for the CCB pay SDK's com.ccb.ccbnetpay.util.CcbPayUtil: the screen in front and its loading dialog.
package com.ccb.ccbnetpay.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.lang.ref.WeakReference;

public class CcbPayUtil {
    private static CcbPayUtil instance;

    private WeakReference<Context> context = new WeakReference<>(null);
    private ProgressDialog loading;

    private CcbPayUtil() {
    }

    public static synchronized CcbPayUtil getInstance() {
        if (instance == null) instance = new CcbPayUtil();
        return instance;
    }

    public void setmContext(Context context) {
        this.context = new WeakReference<>(context);
    }

    public void showLoadingDialog() {
        Context ctx = context.get();
        if (ctx == null || (ctx instanceof Activity && ((Activity) ctx).isFinishing())) return;
        dismissLoadingDialog();
        loading = new ProgressDialog(ctx);
        loading.setMessage("加载中...");
        loading.setCancelable(false);
        loading.show();
    }

    public void dismissLoadingDialog() {
        if (loading != null && loading.isShowing()) {
            try {
                loading.dismiss();
            } catch (IllegalArgumentException ignored) {
                // its window is already gone with its activity
            }
        }
        loading = null;
    }
}
