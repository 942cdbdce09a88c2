/*
 * Holds two permission arrays for runtime requests and opens this app's system details settings
 * page, where the user can grant permissions that were denied.
 */
package com.bramelor.tourism.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 运行时权限：启动时申请的权限、拍照需要的权限，及跳转到本应用的设置页
 */
public class PermissionUtils2 {
    /**
     * 启动时申请：存储、定位
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * 拍照：相机、存储
     */
    public static final String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 打开本应用的详情设置页（在那里授权）
     */
    public static void GoToSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects this app's page in the details settings screen.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is needed
        // there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
