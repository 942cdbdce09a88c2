/*
 * A full-screen dialog that shows a TMLoadView while work runs and tears that view down when the
 * dialog goes away.
 */
package com.bramelor.tourism.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.bramelor.tourism.R;
import com.bramelor.tourism.util.DensityUtils;

/**
 * 加载中的dialog
 */
public class LoadingDialog extends Dialog{
    private TMLoadView loadView;
    public LoadingDialog(@NonNull Context context) {
        this(context,R.style.LoadDialog);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context,themeResId);
        loadView = new TMLoadView(context);
        setContentView(loadView);
        // Outside touches cannot close the dialog, and its window is sized to the width and height
        // from DensityUtils, so it covers the screen.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DensityUtils.getWidth(context);
        params.height = DensityUtils.getHeight(context);
        getWindow().setAttributes(params);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // destory() runs before the window closes, and it also runs on cancel, because
        // Dialog.cancel goes through dismiss.
        loadView.destory();
        super.dismiss();
    }
}
