/*
 * Supplies a pager with a fixed list of prebuilt Views: the page count is the list size,
 * instantiateItem adds the view at that position to the container and returns that same view as
 * the page key, isViewFromObject matches by identity, and destroyItem removes it again.
 */
package com.bramelor.tourism.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 日历月份页的适配器（每页一个View）
 */
public class UserInfo extends PagerAdapter {
    private final List<View> views;

    public UserInfo(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
