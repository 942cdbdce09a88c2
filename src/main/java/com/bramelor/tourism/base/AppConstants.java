package com.bramelor.tourism.base;

import android.os.Environment;

/**
 * 文件存放路径
 */
public class AppConstants {
    /**
     * 外部存储根目录
     */
    public static final String DOWNLOAD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * 应用文件目录
     */
    private static final String APP_DIR = DOWNLOAD_ROOT + "/FishTourism/";
    /**
     * 图片（拍照、压缩、分享图）目录
     */
    public static final String IMAGE_DIR = APP_DIR + "Image/";
    /**
     * 缓存（裁剪图）目录
     */
    public static final String CACHE_PATH = APP_DIR + "Cache/";
}
