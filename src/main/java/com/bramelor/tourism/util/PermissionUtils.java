/*
 * Requests the system-alert-window permission for the given activity through RxPermissions and
 * hands the mapped Boolean result to the caller's consumer. The request, the mapping and the
 * delivery run as one reactive chain, built fresh on every call.
 */
package com.bramelor.tourism.util;

import android.Manifest;
import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 权限检查工具类
 */

public class PermissionUtils {
    private static int alertWindowFlag;

    public static void eheckSystemAlertWindow(Activity activity, Consumer<Boolean> consumer) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions
                .request(Manifest.permission.SYSTEM_ALERT_WINDOW)
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean granted) throws Exception {
                        return true;
                    }
                }).subscribe(consumer);
    }
}
