/*
 * Offers a bottom sheet with camera, album and cancel options for adding pictures, refusing when
 * no more can be added. The sheet is built on first use and reused, and any option dismisses it.
 * The camera option stores the path returned by takeCamera for getPath, while the album option
 * starts the bucket chooser with the remaining count, so its result reaches the host activity
 * under REQUEST_ALBUM.
 */
package com.bramelor.tourism.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bramelor.tourism.R;
import com.bramelor.tourism.util.MediaPicker;
import com.bramelor.tourism.util.ToastUtils;
import com.solvevex.multiphotopicker.constants.IntentExtras;
import com.solvevex.multiphotopicker.view.ImageBucketChooseActivity;

/**
 * 选择图片：拍照（结果请求码 1352，路径用 getPath() 取）或从相册选（请求码 4660，返回 image_list）
 */
public class PhotoPickDialog implements View.OnClickListener {
    private static final int REQUEST_CAMERA = 1352;
    private static final int REQUEST_ALBUM = 4660;

    private Activity activity;
    private Dialog dialog;
    private MediaPicker mediaPicker;
    private String path;
    private int canAddCount;

    public PhotoPickDialog(Activity activity) {
        this.activity = activity;
        mediaPicker = new MediaPicker(activity);
    }

    /**
     * @param canAddCount 还能添加的图片张数
     */
    public void createDialog(int canAddCount) {
        // A remaining count of zero or less only shows the limit toast and leaves the sheet
        // unshown.
        if (canAddCount <= 0) {
            ToastUtils.showToast("最多只能添加9张图片");
            return;
        }
        this.canAddCount = canAddCount;
        if (dialog == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_photo_pick, null);
            view.findViewById(R.id.photoPickCameraTv).setOnClickListener(this);
            view.findViewById(R.id.photoPickAlbumTv).setOnClickListener(this);
            view.findViewById(R.id.photoPickCancelTv).setOnClickListener(this);
            dialog = new CustomDialog(activity);
            dialog.setContentView(view);
            // Pins the window to the bottom edge at full width so the options sit as a sheet along
            // the bottom of the screen.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        dialog.show();
    }

    public String getPath() {
        return path;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        int id = v.getId();
        if (id == R.id.photoPickCameraTv) {
            // The file name comes from the current time in milliseconds; the returned path is kept
            // so the caller can read it with getPath once the camera result arrives.
            path = mediaPicker.takeCamera(System.currentTimeMillis() + ".jpg", REQUEST_CAMERA);
        } else if (id == R.id.photoPickAlbumTv) {
            Intent intent = new Intent(activity, ImageBucketChooseActivity.class);
            intent.putExtra(IntentExtras.canAddImageSizeKey, canAddCount);
            activity.startActivityForResult(intent, REQUEST_ALBUM);
        }
    }
}
