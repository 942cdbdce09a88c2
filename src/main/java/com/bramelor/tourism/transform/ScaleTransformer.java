/*
 * Shrinks ViewPager pages as they move away from the centre slot.
 */
package com.bramelor.tourism.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 轮播图切换：两侧页面缩小
 */
public class ScaleTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // Scale falls linearly from 1 at position 0 to 0.85 at |position| 1 and stays there
        // beyond; at 0.5 it is 0.925.
        float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.min(1, Math.abs(position)));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
