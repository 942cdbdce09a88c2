/*
 * Bottom share sheet that sends a ShareBean to WeChat friends, WeChat Moments or QQ through the
 * Umeng ShareAction, or copies its URL to the clipboard. Callers chain setData and setMoney before
 * show; the sheet is built on the first show and reused, while the earnings line is recomputed
 * from money on every show. A missing ShareBean turns any share or copy into a refresh prompt, and
 * the class is its own share listener, toasting on success and on error.
 */
package com.bramelor.tourism.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.ShareBean;
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.util.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 底部分享面板：微信好友、朋友圈、QQ、复制链接；可显示分享可赚的金额
 */
public class ShareDialog implements View.OnClickListener, UMShareListener {
    private Context context;
    private Dialog dialog;
    private TextView moneyView;
    private ShareBean shareBean;
    /**
     * Zero or negative hides the earnings line.
     */
    private double money;

    public ShareDialog(Context context) {
        this.context = context;
    }

    public ShareDialog setData(ShareBean shareBean) {
        this.shareBean = shareBean;
        return this;
    }

    public ShareDialog setMoney(double money) {
        this.money = money;
        return this;
    }

    public void show() {
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_board, null);
            moneyView = view.findViewById(R.id.shareMoneyTv);
            view.findViewById(R.id.shareWechatTv).setOnClickListener(this);
            view.findViewById(R.id.shareCircleTv).setOnClickListener(this);
            view.findViewById(R.id.shareQQTv).setOnClickListener(this);
            view.findViewById(R.id.shareCopyTv).setOnClickListener(this);
            view.findViewById(R.id.shareCancelTv).setOnClickListener(this);
            dialog = new CustomDialog(context);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        if (money > 0) {
            // Rounds to two decimal places with formatDouble, then passes the text through
            // fomatMoneyZero before display.
            moneyView.setText("分享成功后，好友购买您可赚 ¥" + StringUtils.fomatMoneyZero(StringUtils.formatDouble(money, 2)));
            moneyView.setVisibility(View.VISIBLE);
        } else {
            moneyView.setVisibility(View.GONE);
        }
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the id check means cancel, which matches no branch, simply closes the
        // sheet.
        dialog.dismiss();
        int id = v.getId();
        if (id == R.id.shareWechatTv) {
            share(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.shareCircleTv) {
            share(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (id == R.id.shareQQTv) {
            share(SHARE_MEDIA.QQ);
        } else if (id == R.id.shareCopyTv) {
            if (shareBean == null) {
                ToastUtils.showToast("请刷新页面重新分享");
                return;
            }
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(shareBean.getUrl());
            ToastUtils.showToast("链接已复制");
        }
    }

    private void share(SHARE_MEDIA platform) {
        if (shareBean == null) {
            ToastUtils.showToast("请刷新页面重新分享");
            return;
        }
        // Sharing needs the dialog to have been created with an Activity context, since the
        // install check and ShareAction both take an Activity.
        Activity activity = (Activity) context;
        // The toast names the missing platform by the enum's string form.
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            ToastUtils.showToast("未安装" + platform);
            return;
        }
        ShareAction action = new ShareAction(activity).setPlatform(platform).setCallback(this);
        // Type 1 shares the picture alone; every other type shares a web card from the URL with
        // title, description and the picture as thumbnail.
        if (shareBean.getType() == 1) {
            action.withMedia(new UMImage(activity, shareBean.getPic()));
        } else {
            UMWeb web = new UMWeb(shareBean.getUrl());
            web.setTitle(shareBean.getTitle());
            web.setDescription(shareBean.getDesc());
            web.setThumb(new UMImage(activity, shareBean.getPic()));
            action.withMedia(web);
        }
        action.share();
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    /**
     * Only result and error give feedback; start and cancel stay silent.
     */
    @Override
    public void onResult(SHARE_MEDIA platform) {
        ToastUtils.showToast("分享成功啦");
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        ToastUtils.showToast("分享失败啦");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }
}
