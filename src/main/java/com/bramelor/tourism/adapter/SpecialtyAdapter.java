/*
 * Shows specialty-goods merchants with exactly the ScenicAdapter row binding.
 */
package com.bramelor.tourism.adapter;

import android.content.Context;

/**
 * 特产商家列表（与景区列表显示相同）
 */
public class SpecialtyAdapter extends ScenicAdapter {

    public SpecialtyAdapter(Context context) {
        super(context);
    }
}
