/*
 * Two static mutable fields act as process-wide settings; the defaults hide the badge.
 */
package com.bramelor.tourism;

/**
 * 渠道包设置：启动页是否显示首发渠道标识，及标识图片的序号（mipmap 资源按序号排列）
 */
public class AppSettings {
    public static boolean showPlatform = false;
    public static int platformIndex = 0;
}
