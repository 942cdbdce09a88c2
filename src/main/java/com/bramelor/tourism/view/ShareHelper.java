/*
 * Opens a share board and, when a platform is tapped, shares through the UMeng social SDK. It can
 * share a web link or an image described by a ShareBean, or a local image file. The two show
 * overloads choose the source through shareByUrl. The board, its platform list and the result
 * callback are created only by the first show on an instance and reused afterwards. Results go to
 * ShareCallback, which shows toasts, notifies an optional success listener for qualifying
 * platforms and releases the SDK's share API.
 */
package com.bramelor.tourism.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import com.bramelor.tourism.base.AppConstants;
import com.bramelor.tourism.bean.ShareBean;
import com.bramelor.tourism.util.BitmapUtils;
import com.bramelor.tourism.util.Logger;
import com.bramelor.tourism.util.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.lang.ref.WeakReference;

public class ShareHelper implements ShareBoardlistener {
    private UMShareListener shareListener;

    private Activity activity;

    private ShareAction shareAction;
    private ShareBoardConfig boardConfig;

    private ShareBean shareBean;

    /**
     * True after show(ShareBean), false after show(File); onclick reads it to choose between the
     * bean and the file.
     */
    private boolean shareByUrl = true;

    private OnShareSuccessListener shareSuccessListener;

    private File imageFile;

    public void setShareSuccessListener(OnShareSuccessListener shareSuccessListener) {
        this.shareSuccessListener = shareSuccessListener;
    }

    public ShareHelper(Activity a) {
        this.activity = a;
    }

    public void show(ShareBean data) {
        this.shareBean = data;
        shareByUrl = true;
        // Created once, so the platform list of whichever overload runs first stays in effect for
        // later calls. That list is the two WeChat targets here and five platforms in the file
        // overload.
        if (shareAction == null) {
            shareListener = new ShareCallback(activity);
            shareAction = new ShareAction(activity)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setShareboardclickCallback(this);
            boardConfig = new ShareBoardConfig();
            boardConfig.setTitleVisibility(false);
            boardConfig.setIndicatorVisibility(false);
            boardConfig.setCancelButtonText("取消");
            boardConfig.setShareboardBackgroundColor(Color.WHITE);
        }
        // Reopens the same board each time; the platform tap comes back through onclick.
        shareAction.open(boardConfig);
    }

    public void show(File imgFile) {
        this.imageFile = imgFile;
        // The file overload leaves shareBean unchanged, so a later copy-link tap can still use the
        // URL of a bean given earlier.
        shareByUrl = false;
        if (shareAction == null) {
            shareListener = new ShareCallback(activity);
            shareAction = new ShareAction(activity)
                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                    .setShareboardclickCallback(this);
            boardConfig = new ShareBoardConfig();
            boardConfig.setTitleVisibility(false);
            boardConfig.setIndicatorVisibility(false);
            boardConfig.setCancelButtonText("取消");
            boardConfig.setShareboardBackgroundColor(Color.WHITE);
        }
        shareAction.open(boardConfig);
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA platform) {
        // The copy-link entry is recognized by the board item's display word; nothing is copied
        // when no bean has been given.
        if (snsPlatform.mShowWord.equals("复制链接")) {
            if (shareBean != null) {
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareBean.getUrl());
                ToastUtils.showToast("链接已复制");
            }
        } else if (platform == SHARE_MEDIA.SMS) {
            new ShareAction(activity).withText("来自分享面板标题")
                    .setPlatform(platform)
                    .setCallback(shareListener).share();
        } else if (UMShareAPI.get(activity).isInstall(activity, platform)) {
            if (shareByUrl) {
                if (shareBean != null) {
                    // Type 0 shares a web page with the title, the description and the pic as
                    // thumbnail. Type 1 shares the pic itself as an image. Other types do nothing.
                    if (shareBean.getType() == 0) {
                        UMWeb web = new UMWeb(shareBean.getUrl());
                        web.setTitle(shareBean.getTitle());
                        web.setDescription(shareBean.getDesc());
                        web.setThumb(new UMImage(activity, shareBean.getPic()));
                        new ShareAction(activity).withMedia(web)
                                .setPlatform(platform)
                                .setCallback(shareListener)
                                .share();
                    } else if (shareBean.getType() == 1) {
                        UMImage image = new UMImage(activity, shareBean.getPic());
                        new ShareAction(activity)
                                .setPlatform(platform)
                                .setDisplayList()
                                .setCallback(shareListener)
                                .withMedia(image)
                                .share();
                        ToastUtils.showToast("启动微信中...");
                    }
                } else {
                    ToastUtils.showToast("请刷新页面重新分享");
                }
            } else {
                if (imageFile != null) {
                    UMImage image = new UMImage(activity, imageFile);
                    // A compressed copy of the file is written under the app image directory and
                    // used as the thumbnail, while the full file is the shared image.
                    File thumbFile = BitmapUtils.compressBitmap(imageFile.getPath(), AppConstants.IMAGE_DIR, 18);
                    image.setThumb(new UMImage(activity, thumbFile));
                    new ShareAction(activity)
                            .setPlatform(platform)
                            .setDisplayList()
                            .setCallback(shareListener)
                            .withMedia(image)
                            .share();
                } else {
                    ToastUtils.showToast("请刷新页面重新分享");
                }
            }
        } else {
            ToastUtils.showToast("未安装" + platform);
        }
    }

    /**
     * Holds the activity through a weak reference and uses it for its toasts.
     */
    private class ShareCallback implements UMShareListener {
        private WeakReference<Activity> activityRef;

        private ShareCallback(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Favoriting to WeChat gets its own toast and never counts as a successful share.
            if ((platform.name().equals("WEIXIN_FAVORITE"))) {
                Toast.makeText(activityRef.get(), "已喜欢", Toast.LENGTH_SHORT).show();
            } else {
                // Platforms in this list end silently. For all other platforms the success
                // listener is notified, and a success toast is shown except for WeChat friends and
                // moments.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST

                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                    if (platform != SHARE_MEDIA.WEIXIN
                            && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
                        ToastUtils.showToast("分享成功啦");
                    }
                    if (shareSuccessListener != null) {
                        shareSuccessListener.onShareSuccess();
                    }
                }
            }
            // The SDK instance is released after every result, and likewise after every error.
            UMShareAPI.get(activity).release();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Uses the same exclusion list as onResult: only platforms outside it get the failure
            // toast and, when there is one, the logged error message.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(activityRef.get(), "分享失败啦", Toast.LENGTH_SHORT).show();
                if (t != null) {
                    Logger.d("throw", "throw:" + t.getMessage());
                }
            }
            UMShareAPI.get(activity).release();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    }

    public interface OnShareSuccessListener {
        void onShareSuccess();
    }
}
