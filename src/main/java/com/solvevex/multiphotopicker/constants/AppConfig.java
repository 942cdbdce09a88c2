/*
 * Fixed settings shared by the picker screens: app name, selection limit, grid columns and a
 * preference key.
 */
package com.solvevex.multiphotopicker.constants;

public class AppConfig {
    public static final String appName = "myApp";
    public static final int maxImageCount = 9;
    public static final int gridColumnCount = 3;
    public static final String tempImagesPrefKey = "pref_temp_images";
}
