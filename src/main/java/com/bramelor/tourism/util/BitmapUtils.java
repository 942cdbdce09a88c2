/*
 * Static helpers for images and the app cache. The compress path decodes a file with a sample
 * size, lowers JPEG quality and then halves dimensions until the size limit is met, and writes the
 * result to a new uniquely named file. The cache helpers walk the internal cache directory, and
 * the external one only while storage is mounted, to sum sizes or delete contents.
 */
package com.bramelor.tourism.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * 图片保存、压缩，及应用缓存大小与清理
 */
public class BitmapUtils {
    private static final int DEFAULT_MAX_KB = 1024;

    /**
     * 是否有外部存储
     */
    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 把图片以 jpg 存到目录下（新文件名）
     *
     * @return 文件路径，失败返回 null
     */
    public static String saveBitmap(Bitmap bitmap, String dir) {
        // A null bitmap returns null before any file is created.
        if (bitmap == null) {
            return null;
        }
        // If the folder cannot be created, opening the stream throws and the method returns null.
        File file = newImageFile(dir);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(out);
        }
    }

    /**
     * 压缩图片文件（默认不超过 1M）
     */
    public static File compressBitmap(String srcPath, String dir) {
        return compressBitmap(srcPath, dir, DEFAULT_MAX_KB);
    }

    /**
     * 压缩图片文件：先按屏幕尺寸采样，再降低质量直到不超过 maxKb，存为目录下的新 jpg
     *
     * @return 压缩后的文件；原图不可读时返回原文件
     */
    public static File compressBitmap(String srcPath, String dir, int maxKb) {
        // A null path becomes an empty path; decoding then fails and that empty File is returned.
        File src = new File(srcPath == null ? "" : srcPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        // If the bounds decode failed, the dimensions are -1 and the sample size stays 1.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, 1080, 1920);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        if (bitmap == null) {
            // An unreadable source returns the original file, so callers can get a non-JPEG back.
            return src;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Sizes are compared in whole kilobytes, so 1024.9 KB passes a 1024 limit. Quality steps
        // 100, 90, … down to 10.
        while (baos.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        //质量压到最低仍超出（如缩略图），再缩小尺寸
        while (baos.size() / 1024 > maxKb && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
            // Each round halves both sides and recompresses at the last quality reached, so
            // 800x600 becomes 400x300.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            bitmap.recycle();
            bitmap = scaled;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // The decoded bitmap is recycled here; only the bytes in baos are written out.
        bitmap.recycle();
        File file = newImageFile(dir);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            baos.writeTo(out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return src;
        } finally {
            close(out);
        }
    }

    /**
     * 按比例缩小到不超过 width x height
     */
    public static Bitmap ratio(Bitmap image, float width, float height) {
        int w = image.getWidth();
        int h = image.getHeight();
        // For example, 2000x1000 with limits 1000x1000 gives min(0.5, 1) = 0.5 and returns a
        // 1000x500 bitmap.
        float scale = Math.min(width / w, height / h);
        if (scale >= 1) {
            // Returns the same Bitmap instance when it already fits, not a copy.
            return image;
        }
        // Math.max keeps each side at least 1 px for very thin images.
        return Bitmap.createScaledBitmap(image, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
    }

    /**
     * 应用缓存大小（内部、外部缓存目录），如 "1.25MB"
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (hasSDCard()) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    /**
     * 清空应用缓存
     */
    public static boolean clearAllCache(Context context) {
        // Clears only the contents; the cache directories themselves remain.
        boolean ok = deleteDirContent(context.getCacheDir());
        if (hasSDCard()) {
            // &= does not short-circuit, so the external cache is cleared even if the internal one
            // failed.
            ok &= deleteDirContent(context.getExternalCacheDir());
        }
        return ok;
    }

    private static File newImageFile(String dir) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Names come from the current millisecond; on a clash a suffix is added, e.g. 1700_1.jpg,
        // taking a fresh timestamp each try.
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, System.currentTimeMillis() + "_" + i + ".jpg");
        }
        return file;
    }

    /**
     * Doubles the sample while either half-size still reaches its limit: 4000x3000 against
     * 1080x1920 gives 2, decoding to 2000x1500.
     */
    private static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        while (width / (sample * 2) >= maxWidth || height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Sums file lengths recursively; a missing or null directory counts as 0.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static boolean deleteDirContent(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A subdirectory is emptied first, because File.delete fails on a non-empty
                // directory.
                if (child.isDirectory()) {
                    ok &= deleteDirContent(child);
                }
                ok &= child.delete();
            }
        }
        return ok;
    }

    /**
     * Each unit switch divides by 1024: 1310720 bytes gives 1280 KB and then "1.25MB". Anything
     * under 1024 bytes shows "0K".
     */
    private static String formatSize(long size) {
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }

    /**
     * Close errors are ignored, because the data has already been flushed or the write has already
     * failed.
     */
    private static void close(FileOutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
