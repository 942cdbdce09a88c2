/*
 * Shows a local image file in an ImageView through Glide with centre crop, from one shared
 * instance. displayBmp prefers the thumbnail when that file exists, otherwise uses the source
 * path, and clears the view when there is no usable path.
 */
package com.solvevex.multiphotopicker.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * 显示本地图片：有缩略图用缩略图，否则用原图（Glide 按控件大小解码）
 */
public class ImageLoader2 {
    private static ImageLoader2 instance;
    private final Context context;

    private ImageLoader2(Context context) {
        // Keeping the application context ties Glide requests to the application rather than to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoader2 getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader2(context);
        }
        return instance;
    }

    public void displayBmp(ImageView imageView, String thumbPath, String sourcePath) {
        // Example: if a thumbnail path's file has been deleted, the source path is used instead;
        // the source file itself is not checked for existence.
        String path = !TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists() ? thumbPath : sourcePath;
        if (TextUtils.isEmpty(path)) {
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(context).load(new File(path)).apply(new RequestOptions().centerCrop()).into(imageView);
    }
}
