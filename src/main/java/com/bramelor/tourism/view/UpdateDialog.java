/*
 * Shows a version-update prompt filled from a version bean with a title, HTML tips, the version
 * number and the file size, plus OK and cancel buttons. The dialog is inflated and filled only on
 * the first show call. Later calls reuse it, so a different bean or downloadComplete flag passed
 * later does not change its content. OK notifies the UpdateListener and then closes, while cancel
 * only closes. Each show resizes the window to a fixed width and three quarters of the screen
 * height.
 */
package com.bramelor.tourism.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.HomeLabelBean;
import com.bramelor.tourism.util.DensityUtils;

/**
 * 版本更新弹窗
 */
public class UpdateDialog implements View.OnClickListener {

    private View cancelView;
    private TextView okView, dialogLineView, titleView, newVersionMsgView, versionSizeView, versionCodeView;

    private Dialog dialog;
    /**
     * Optional; when it is null, OK simply closes the dialog.
     */
    private UpdateListener listener;
    private Context context;

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public UpdateDialog(Context context) {
        this.context = context;
    }


    public void show(HomeLabelBean.VersionBean bean) {
        show(bean, false);
    }

    /**
     * With downloadComplete true, the cancel button and its divider are hidden and a touch outside
     * the dialog cancels it. Otherwise outside touches are ignored.
     */
    public void show(HomeLabelBean.VersionBean bean, boolean downloadComplete) {
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_update_dialog, null);//窗体自定义
            bindViews(view);
            if (downloadComplete) {
                cancelView.setVisibility(View.GONE);
                dialogLineView.setVisibility(View.GONE);
            }
            dialog = new CustomDialog(context, R.style.CustomDialog);
            titleView.setText(bean.getUpdate_title());
            newVersionMsgView.setText(Html.fromHtml(bean.getUpdate_tips()));
            versionCodeView.setText("最新版本：" + bean.getVer_no());
            versionSizeView.setText("新版本大小：" + bean.getFile_size());
            dialog.setTitle(null);
            dialog.setCanceledOnTouchOutside(downloadComplete);
            dialog.setContentView(view);
            cancelView.setOnClickListener(this);
            okView.setOnClickListener(this);
        }
        dialog.show();
        // The size is applied after show on every call. Width is 270 dp converted to pixels, and
        // height is 75% of DensityUtils.getHeight truncated to an int, so 1920 gives 1440.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        params.width = DensityUtils.dp2px(context, 270.0F);
        params.height = (int) (DensityUtils.getHeight(context) * 0.75);
        dialog.getWindow().setAttributes(params);
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.dialog_title);
        cancelView = view.findViewById(R.id.cancel);
        okView = view.findViewById(R.id.ok);
        dialogLineView = view.findViewById(R.id.dialog_line);
        newVersionMsgView = view.findViewById(R.id.newVersionMsgTv);
        // Lets long tips text scroll inside its own TextView.
        newVersionMsgView.setMovementMethod(new ScrollingMovementMethod());
        versionCodeView = view.findViewById(R.id.newVersionCodeTipTv);
        versionSizeView = view.findViewById(R.id.newVersionSizeTipTv);
    }

    /**
     * Dismissing keeps the Dialog instance, so the next show redisplays the same content.
     */
    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                if (listener != null) {
                    listener.onUpdate();
                }
                close();
                break;
            case R.id.cancel:
                close();
                break;
        }
    }

    public interface UpdateListener {
        void onUpdate();
    }

}
