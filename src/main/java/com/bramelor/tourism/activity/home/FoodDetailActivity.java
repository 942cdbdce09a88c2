/*
 * Reuses ScenicDetailActivity's two-WebView detail screen unchanged, adding nothing.
 */
package com.bramelor.tourism.activity.home;

public class FoodDetailActivity extends ScenicDetailActivity {


}
