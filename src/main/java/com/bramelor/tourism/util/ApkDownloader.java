/*
 * Downloads an installer package to a file through the system DownloadManager, then opens the
 * package installer on it. downLoad enqueues the request, registers a completion receiver and
 * starts a poll on the main looper; both the poll and the receiver call queryProgress. That method
 * broadcasts progress inside the app's package and, on success or failure, calls finish, which
 * clears the download id, stops the poll, unregisters the receiver and broadcasts the close event.
 * Static helpers read the installed version name and code.
 */
package com.bramelor.tourism.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bramelor.tourism.base.MyApplication;

import java.io.File;

/**
 * 安装包下载（系统 DownloadManager）：进度以广播 "update_progress"（data = {已下载, 总大小}）通知，
 * 结束时广播 "closeDownView" 并打开安装界面
 */
public class ApkDownloader {
    /**
     * Poll period in milliseconds; progressTask reposts itself at this interval for as long as
     * queryProgress returns true.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private final Activity activity;
    private final File apkFile;
    private DownloadManager downloadManager;
    /**
     * -1 means no active download; downLoad refuses to start while it is set, finish resets it,
     * and queryProgress returns false on it, which also ends the poll.
     */
    private long downloadId = -1;
    /**
     * Bound to the main looper, so polling and the broadcasts it sends run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BroadcastReceiver completeReceiver;

    /**
     * @param root     存储根目录
     * @param dir      根目录下的文件夹，如 "/FishTourism/Apk/"
     * @param fileName 安装包文件名
     */
    public ApkDownloader(Activity activity, String root, String dir, String fileName) {
        this.activity = activity;
        // The path is root and dir joined as strings, so dir needs its leading separator: root
        // "/sdcard", dir "/FishTourism/Apk/" and name "a.apk" give
        // "/sdcard/FishTourism/Apk/a.apk".
        this.apkFile = new File(root + dir, fileName);
    }

    /**
     * 开始下载
     *
     * @param url   安装包地址
     * @param title 通知栏标题
     */
    public void downLoad(String url, String title) {
        // A second call while a download is active returns without enqueuing anything.
        if (downloadId != -1) {
            return;
        }
        File folder = apkFile.getParentFile();
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Any earlier file at the destination is removed before the new request is enqueued.
        if (apkFile.exists()) {
            apkFile.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(apkFile.getName());
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(apkFile));
        // The application context is used here and for the receiver, and finish must unregister on
        // that same context.
        downloadManager = (DownloadManager) activity.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request);
        completeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The completion broadcast comes for any download, so the id check keeps to this
                // one before reading its final status.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                    queryProgress();
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From API 33 the receiver is registered through the overload that takes an explicit
        // exported flag, which exists only from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.getApplicationContext().registerReceiver(completeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.getApplicationContext().registerReceiver(completeReceiver, filter);
        }
        // The first poll runs at once, and later ones follow every PROGRESS_INTERVAL.
        handler.post(progressTask);
    }

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (queryProgress()) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    /**
     * 查询下载状态并通知进度
     *
     * @return 是否仍在下载
     */
    private boolean queryProgress() {
        if (downloadId == -1) {
            return false;
        }
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return false;
        }
        // Starting from FAILED makes a query that returns no row end the download as a failure.
        int status = DownloadManager.STATUS_FAILED;
        try {
            if (cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                int downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // DownloadManager reports a total of -1 until the size is known, so progress is
                // sent only after that; 1024 of 4096 bytes is broadcast as data {1024, 4096}.
                if (total > 0) {
                    send(new Intent("update_progress").putExtra("data", new int[]{downloaded, total}));
                }
            }
        } finally {
            cursor.close();
        }
        switch (status) {
            case DownloadManager.STATUS_SUCCESSFUL:
                // From Android N a file URI shared with another app throws, so the content URI
                // from DownloadManager is used there; older versions get the file URI of apkFile.
                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? downloadManager.getUriForDownloadedFile(downloadId) : Uri.fromFile(apkFile);
                // State is cleared and the close broadcast goes out before the installer opens.
                finish();
                install(uri);
                return false;
            case DownloadManager.STATUS_FAILED:
                finish();
                ToastUtils.showToast("下载失败");
                return false;
            // Pending, running and paused states keep the poll going.
            default:
                return true;
        }
    }

    private void finish() {
        // Either the receiver or the poll may reach the end first; the null check on
        // completeReceiver prevents unregistering twice, and the cleared id makes later queries
        // return false.
        downloadId = -1;
        handler.removeCallbacks(progressTask);
        if (completeReceiver != null) {
            activity.getApplicationContext().unregisterReceiver(completeReceiver);
            completeReceiver = null;
        }
        send(new Intent("closeDownView"));
    }

    private void send(Intent intent) {
        // Limiting the broadcast to the app's own package keeps progress and close events inside
        // the app.
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }

    /**
     * 打开安装界面
     */
    private void install(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows starting from any context, and the read grant lets the installer open
        // the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * 当前版本名
     */
    public static String getVerName() {
        PackageInfo info = getPackageInfo(MyApplication.getInstance());
        // A missing package or version name yields an empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 当前版本号
     */
    public static int getVerCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Falls back to 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Returns null when the package lookup fails, and each caller maps that to its own default.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
