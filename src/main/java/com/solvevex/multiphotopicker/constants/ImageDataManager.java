/*
 * Reads image folders and their images from the MediaStore external images table, newest-modified
 * first, through one shared instance bound to the application context. getImagesBucketList groups
 * the image rows by bucket id, counts them and makes each folder's first row its cover. It caches
 * that list until called with refresh. getItemList lists one bucket's images. Both methods join
 * image ids to thumbnail paths from a separate thumbnails query, so an image without a thumbnail
 * row gets a null thumbnail path, and both skip rows with no file path.
 */
package com.solvevex.multiphotopicker.constants;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.solvevex.multiphotopicker.model.ImageBucket;
import com.solvevex.multiphotopicker.model.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从系统媒体库读取相册和图片（按修改时间从新到旧）
 */
public class ImageDataManager {
    private static ImageDataManager instance;
    private final ContentResolver resolver;
    private List<ImageBucket> buckets;

    private ImageDataManager(Context context) {
        // Keeping only the application context's resolver stops the long-lived singleton from
        // holding an Activity.
        resolver = context.getApplicationContext().getContentResolver();
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static synchronized ImageDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDataManager(context);
        }
        return instance;
    }

    /**
     * 相册列表
     *
     * @param refresh 是否重新读取（否则用上次读取的结果）
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        // Returns the same cached list object unless refresh is true or no list has been read yet.
        if (buckets != null && !refresh) {
            return buckets;
        }
        Map<String, String> thumbnails = queryThumbnails();
        // A LinkedHashMap keeps buckets in the order their first row appears. Because rows arrive
        // sorted by DATE_MODIFIED descending, the folder with the newest image comes first.
        Map<String, String> names = new LinkedHashMap<>();
        Map<String, Integer> counts = new HashMap<>();
        Map<String, String[]> covers = new HashMap<>();
        Cursor cursor = queryImages(null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    String path = cursor.getString(1);
                    String bucketId = cursor.getString(2);
                    if (path == null || bucketId == null) {
                        continue;
                    }
                    if (!names.containsKey(bucketId)) {
                        names.put(bucketId, cursor.getString(3));
                        // A bucket's first row is its newest image, so that image becomes the
                        // cover; its thumbnail path is null when there is no thumbnail row for its
                        // id.
                        covers.put(bucketId, new String[]{path, thumbnails.get(id)});
                        counts.put(bucketId, 0);
                    }
                    // Example: three rows for one bucket set its count to 0 on the first row and
                    // then increment it three times, giving 3.
                    counts.put(bucketId, counts.get(bucketId) + 1);
                }
            } finally {
                cursor.close();
            }
        }
        List<ImageBucket> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : names.entrySet()) {
            // names, covers and counts are filled together on a bucket's first row, so cover is
            // never null here.
            String[] cover = covers.get(entry.getKey());
            list.add(new ImageBucket(entry.getKey(), entry.getValue(), counts.get(entry.getKey()), cover[0], cover[1]));
        }
        buckets = list;
        return buckets;
    }

    /**
     * 相册中的图片
     */
    public List<ImageItem> getItemList(ImageBucket bucket) {
        List<ImageItem> items = new ArrayList<>();
        if (bucket == null) {
            return items;
        }
        Map<String, String> thumbnails = queryThumbnails();
        // Uses the same columns and sort as the album query, so column 0 is the id and column 1 is
        // the path, filtered to one bucket id passed as a bound argument.
        Cursor cursor = queryImages(MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{bucket.getBucketId()});
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    if (path == null) {
                        continue;
                    }
                    ImageItem item = new ImageItem();
                    item.imageId = cursor.getString(0);
                    item.sourcePath = path;
                    item.thumbnailPath = thumbnails.get(item.imageId);
                    items.add(item);
                }
            } finally {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * The column order is fixed: 0 is the id, 1 the file path, 2 the bucket id and 3 the bucket
     * name. Both callers read by these indexes, so reordering the columns breaks them. A null
     * cursor is handled by the callers as no rows.
     */
    private Cursor queryImages(String selection, String[] args) {
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        return resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selection, args,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }

    /**
     * 图片id -> 缩略图路径
     */
    private Map<String, String> queryThumbnails() {
        Map<String, String> thumbnails = new HashMap<>();
        String[] columns = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        // The query has no filter or sort, and if several thumbnail rows share one image id, the
        // last one read wins.
        Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, columns, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    thumbnails.put(cursor.getString(0), cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
        }
        return thumbnails;
    }
}
