/*
 * Shows lodging merchants with exactly the ScenicAdapter row binding.
 */
package com.bramelor.tourism.adapter;

import android.content.Context;

/**
 * 住宿商家列表（与景区列表显示相同）
 */
public class HotelAdapter extends ScenicAdapter {

    public HotelAdapter(Context context) {
        super(context);
    }
}
