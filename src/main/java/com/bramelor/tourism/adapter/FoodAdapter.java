/*
 * Shows food merchants with exactly the ScenicAdapter row binding.
 */
package com.bramelor.tourism.adapter;

import android.content.Context;

/**
 * 美食商家列表（与景区列表显示相同）
 */
public class FoodAdapter extends ScenicAdapter {

    public FoodAdapter(Context context) {
        super(context);
    }
}
