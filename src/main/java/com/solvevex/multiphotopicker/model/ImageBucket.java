/*
 * A serializable value for one image folder, built by ImageDataManager with its id, name, image
 * count and cover paths, and read back from an Intent extra by the picker screen. The constructor
 * sets everything except selected.
 */
package com.solvevex.multiphotopicker.model;

import java.io.Serializable;

/**
 * 相册（图片所在的文件夹）：名称、图片数、封面
 */
public class ImageBucket implements Serializable {
    private String bucketId;
    private String bucketName;
    private int count;
    private String sourcePath;
    private String thumbnailPath;
    private boolean selected;

    /**
     * thumbnailPath may be null when the cover image has no thumbnail row.
     */
    public ImageBucket(String bucketId, String bucketName, int count, String sourcePath, String thumbnailPath) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.count = count;
        this.sourcePath = sourcePath;
        this.thumbnailPath = thumbnailPath;
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public int getCount() {
        return count;
    }

    /**
     * 封面原图
     */
    public String getSourcePath() {
        return sourcePath;
    }

    /**
     * 封面缩略图
     */
    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
