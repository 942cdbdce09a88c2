/*
 * Shows the birthday package layout in a dialog sized to the full screen width and height. Its
 * close icon dismisses the dialog.
 */
package com.bramelor.tourism.feature.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.bramelor.tourism.R;
import com.bramelor.tourism.util.DensityUtils;
import com.bramelor.tourism.view.CustomDialog;

/**
 * 生日礼包弹窗
 */

public class BirthdayPackageDialog extends CustomDialog {
    public BirthdayPackageDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_birthday_package, null);
        view.findViewById(R.id.iv_birthday_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        // The window attributes are read and written back after setContentView. Width and height
        // come from DensityUtils, so the dialog covers the whole screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DensityUtils.getWidth(context);
        params.height = DensityUtils.getHeight(context);
        getWindow().setAttributes(params);
    }
}
