package com.solvevex.multiphotopicker.constants;

/**
 * 页面间传递的intent 的key, value
 */

public class IntentExtras {
    // 最近选择图片的保存list
    public static final String recommendListKey = "recommend_list";
    // 当前选择图片的list
    public static final String imageListKey = "image_list";
    // 当前所选图片位置
    public static final String currentImgPositionKey = "current_img_position";
    // 所选选择图片的相册名
    public static final String bucketNameKey = "buck_name";
    // 最多可选择图片数量
    public static final String canAddImageSizeKey = "can_add_image_size";
    // 获取大图类型的key
    public static final String typeKey = "type";
}
