/*
 * One image offered by the picker, filled field by field by ImageDataManager and returned in the
 * picker's result Intent as part of a serialized list. The picker keeps isSelected and position in
 * step and sets position back to 0 when the image is deselected.
 */
package com.solvevex.multiphotopicker.model;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String sourcePath;
    public boolean isSelected = false;
    /**
     * 被选中的次序（从 1 开始）
     */
    private int position;

    public ImageItem() {
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
