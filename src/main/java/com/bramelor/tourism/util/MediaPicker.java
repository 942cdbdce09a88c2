/*
 * Uses an Activity to launch camera, gallery, video, audio and crop screens with
 * startActivityForResult, and turns the returned Intent into a file path or a saved image. Callers
 * start an action with a request code, then in onActivityResult pass the returned data to getPath,
 * getVideoPath or display. savePath is shared state: takeCamera targets a file under it, display
 * saves decoded bitmaps there, and browsePicture opens it. Path lookups query the ContentResolver
 * and fall back to the Uri's own path, or to null, when no data column is found.
 */
package com.bramelor.tourism.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.bramelor.tourism.base.AppConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 1.拍摄/录像
 * 2.媒体选择
 * 3.图片裁剪
 * 4.保存结果到缓存文件夹
 * 5.返回保存结果的文件路径
 */

public class MediaPicker
{
    /**
     * Distinct request codes that let onActivityResult tell which action returned; callers pass
     * them as requset.
     */
    public static final int REQUEST_CAMERA = 0x310;
    public static final int REQUEST_GALLERY = 0x320;
    public static final int REQUEST_CROP = 0x330;
    public static final int REQUEST_VIDEO = 0x340;
    public static final int REQUEST_RECORD = 0x350;
    public static final int REQUEST_AUDIO = 0x360;
    public static final int REQUEST_FILE = 0x370;
    private Activity activity;
    /**
     * File names are appended by plain string concatenation (savePath + imagePath), so the
     * separator must already be part of this value or of the name for the file to land inside the
     * folder.
     */
    private String savePath = AppConstants.IMAGE_DIR;

    public MediaPicker(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Only this constructor creates the folder; the one-argument constructor relies on the default
     * directory already existing.
     */
    public MediaPicker(Activity activity, String savePath)
    {
        this.activity = activity;
        this.savePath = savePath;
        File file = new File(savePath);
        if (!file.exists())
            file.mkdirs();
    }

    /**
     * 拍照
     *
     * @param imagePath 图片文件名称
     * @param requset   请求标识码
     */
    public String takeCamera(String imagePath, int requset)
    {
        String camearImgPath;
        // With no SD card the caller gets an empty string and no camera is launched.
        if (!BitmapUtils.hasSDCard())
        {
            Toast.makeText(activity, "没有内存卡", Toast.LENGTH_SHORT).show();
            return "";
        }

        File imgFile = new File(savePath + imagePath);
        // An old file with the same name is deleted, so the camera writes a fresh image at the
        // returned path.
        if (imgFile.exists() && imgFile.isFile())
            imgFile.delete();
        camearImgPath = imgFile.getAbsolutePath();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the first permission in the list is checked, but all of them are requested with
            // code 3. No camera starts in this call, yet the path is still returned, so the caller
            // has to call again after the grant.
            if (ContextCompat.checkSelfPermission(activity, PermissionUtils2.permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                // 用户没有进行有效的授权
                ActivityCompat.requestPermissions(activity,
                        PermissionUtils2.permissions,
                        3);
            } else {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Images.Media.DATA, imgFile.getAbsolutePath());
                        Uri uri = activity.getApplication().getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
                    }
                    // Any failure while launching is swallowed, and the path is returned anyway.
                    activity.startActivityForResult(intent, requset);
                } catch (Exception e) {
                }
            }
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
            activity.startActivityForResult(intent, requset);
        }
        return camearImgPath;
    }

    /**
     * 打开手机相册选择图片
     */
    public void selectPicture(int requset)
    {
        Intent intent;
        // KitKat and later pick from the external images collection; older versions use a generic
        // content picker filtered to image types.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        else
        {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        Intent chooser = Intent.createChooser(intent, "选择图片");
        activity.startActivityForResult(chooser, requset);
    }

    /**
     * 打开相册选择视频
     */
    public void selectVideo(int requset)
    {
        Intent intent = new Intent();
        // The request code chooses the MIME type and chooser title; any code other than audio or
        // video falls to the mixed default.
        switch (requset)
        {
            case MediaPicker.REQUEST_AUDIO:
                intent.setType("audio/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent = Intent.createChooser(intent, "选择语音");
                break;
            case MediaPicker.REQUEST_VIDEO:
                intent.setType("video/.mp4");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent = Intent.createChooser(intent, "选择视频");
                break;
            default:
                intent.setType("video/.mp4;image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent = Intent.createChooser(intent, "选择视频");
                break;
        }
        activity.startActivityForResult(intent, requset);
    }

    /**
     * 打开手机相机录制视频
     */
    public void openVideo(int requset)
    {
        Intent intent = new Intent();
        intent.setType("video/*");//设置类型
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        // MediaStore treats quality 0 as low quality.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        activity.startActivityForResult(intent, requset);
    }

    /**
     * 根据返回的数据获取地址
     */
    public String getVideoPath(Intent data)
    {
        String path;
        Uri uri_path = data.getData();
        String[] proj = {MediaStore.Images.Media.DATA};
        // The query uses no projection, so the DATA column is found by name. If it is missing or
        // the cursor is empty, the Uri's own path is used instead.
        Cursor actualimagecursor = activity.getContentResolver().query(uri_path, null, null, null, null);
        if (actualimagecursor != null)
        {
            int actual_image_column_index = actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (actualimagecursor.moveToFirst() && actual_image_column_index >= 0)
                path = actualimagecursor.getString(actual_image_column_index);
            else
                path = uri_path.getPath();
            actualimagecursor.close();
        } else
            path = uri_path.getPath();
        return path;
    }

    public String getPath(Intent intent)
    {
        // Document-aware resolution from KitKat on; older versions query the Uri directly.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? getPathFromDocument(intent) : getPathFromLegacy(intent);
    }

    /**
     * Returns the "_data" value of the first row that matches whereClause, or null when the query
     * returns no cursor or no rows.
     */
    private String queryDataColumn(Uri uri, String whereClause)
    {
        String path = null;
        Cursor cursor = activity.getContentResolver().query(uri, null, whereClause, null, null);
        if (cursor != null)
        {
            if (cursor.moveToFirst())
                path = cursor.getString(cursor.getColumnIndex("_data"));
            cursor.close();
        }
        return path;
    }

    private String getPathFromLegacy(Intent data)
    {
        return data.getData() == null ? null : queryDataColumn(data.getData(), null);
    }

    /**
     * Handles three cases: media documents, download documents, and plain content Uris. Any other
     * Uri yields null.
     */
    @TargetApi(19)
    private String getPathFromDocument(Intent data)
    {
        String path = null;
        Uri uri = data.getData();
        if (uri == null)
            return null;
        Uri imageUri = data.getData();
        Log.e("返回数据", imageUri.toString());
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(activity, imageUri))
        {
            // A media document id has the form type:id, and the part after the colon becomes the
            // _ID filter: "image:42" gives "_id=42" on the external images table.
            String docId = DocumentsContract.getDocumentId(imageUri);
            if ("com.android.providers.media.documents".equals(imageUri.getAuthority()))
            {
                // ImageProvider
                String whereClause = MediaStore.Images.Media._ID + '=' + docId.split(":")[1];
                path = queryDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, whereClause);
            } else if ("com.android.providers.downloads.documents".equals(imageUri.getAuthority()))
            {
                // A download id starting with "raw:" carries a direct path after its
                // four-character prefix. Otherwise the numeric id is appended to the public
                // downloads Uri, and a non-numeric id gives null.
                if (docId.startsWith("raw:"))
                    path = docId.substring(4);
                else
                {
                    try
                    {
                        uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId).longValue());
                        path = queryDataColumn(uri, null);
                    } catch (NumberFormatException e)
                    {
                        path = null;
                    }
                }
            }
        } else
        {
            // MediaStore (and general)
            if ("content".equalsIgnoreCase(imageUri.getScheme()))
                path = queryDataColumn(imageUri, null);
        }
        return path;
    }

    /**
     * 裁剪图片
     *
     * @param uri
     * @param maxWidth  最大宽度
     * @param maxHeight 最大高度
     * @param requset   请求标识码
     */
    public void cropImage(Uri uri, int maxWidth, int maxHeight, int requset)
    {
        // The crop result always goes to head.jpg in IMAGE_DIR, whatever savePath is; the parent
        // folder is created first so the crop app can write there.
        File file = new File(AppConstants.IMAGE_DIR + "head.jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri outputUri = Uri.fromFile(file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // On N and later this grants read and write access to the source Uri so the crop app can
        // open it.
        setIntentDataAndType(activity, intent, "image/*", uri, true);
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", maxWidth);
        intent.putExtra("outputY", maxHeight);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // With return-data false the cropped image is written to outputUri instead of being
        // returned in the Intent extras, in a square 1:1 frame of outputX by outputY.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        activity.startActivityForResult(intent, requset);
    }

    /**
     * 保存bitmap
     */
    public String saveBitmap(Bitmap bitmap, String path, String fileName)
    {
        String savePath = null;
        FileOutputStream fos = null;
        try
        {
            // An existing file is deleted before writing; otherwise the parent folder is created
            // when missing.
            File imageFile = new File(path, fileName);
            if (imageFile.exists())
                imageFile.delete();
            else
            {
                File parent = imageFile.getParentFile();
                if (!parent.exists())
                    parent.mkdirs();
            }
            fos = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // Set only after compress returns, so any exception leaves the result null. The
            // returned string is path + fileName concatenated, not the File's own path.
            savePath = path + fileName;
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // The stream is flushed and closed even when compressing failed.
            if (fos != null)
                try
                {
                    fos.flush();
                    fos.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
        }
        return savePath;
    }

    /**
     * 保存返回的图片并返回保存路径
     */
    public String display(Intent data, String fileName, Uri uri)
    {
        String pathName = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        if (getSavePath() == null)
            return null;
        Bitmap bitmap = null;
        // A small bitmap under the "data" extra is preferred; without one the image is decoded
        // from uri.
        Bundle extras = data.getExtras();
        if (extras != null)
        {
            try
            {
                bitmap = extras.getParcelable("data");
            } catch (Exception e)
            {
                e.printStackTrace();
                bitmap = null;
            }
        }
        try
        {
            if (bitmap != null)
                pathName = saveBitmap(bitmap, getSavePath(), fileName);
            else
            {
                InputStream in = activity.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(in);
                pathName = saveBitmap(bitmap, getSavePath(), fileName);
            }
            // The bitmap is recycled once saved, so the caller gets only the saved path, or null
            // if any step failed.
            if (bitmap != null && !bitmap.isRecycled())
                bitmap.recycle();
        } catch (Exception exception)
        {
        }
        return pathName;
    }

    public void browsePicture()
    {
        Intent intent = new Intent();
        // Opens savePath itself, through a file Uri, in an image viewer.
        File file = new File(savePath);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        activity.startActivity(intent);
    }

    private String getSavePath()
    {
        return savePath;
    }

    /**
     * 获取视频封面
     */
    public String getCoverImages(String videoPath)
    {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videoPath);
        // Saves a micro-size thumbnail of the video to IMAGE_DIR and returns its path, or null
        // when no thumbnail can be made.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MICRO_KIND);
        if (bitmap != null)
        {
            String path = BitmapUtils.saveBitmap(bitmap, AppConstants.IMAGE_DIR);
            Log.e("文件路径", path);
            return path;
        }
        return null;
    }

    /**
     * On N and later it adds a read grant, plus a write grant when writeAble is set; older
     * versions only set the data and type.
     */
    public static void setIntentDataAndType(Context context, Intent intent, String type, Uri uri, boolean writeAble)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            intent.setDataAndType(uri, type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else
            intent.setDataAndType(uri, type);
    }
}
