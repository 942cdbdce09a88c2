/*
 * Builds one HomeTypeFragment per supported home category and serves them to a ViewPager in the
 * order of the given array.
 */
package com.bramelor.tourism.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.home.fragment.HomeTypeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分类列表（景区、美食、住宿、其他）的页面适配器
 */
public class HomeTypePagerAdapter extends FragmentPagerAdapter {
    private final List<HomeTypeFragment> fragments = new ArrayList<>();

    public HomeTypePagerAdapter(FragmentManager fm, HomeTypeEnum[] types) {
        super(fm);
        // Types outside the four cases are skipped, so page positions need not match array
        // indices: if the second entry is skipped, the third entry becomes page 1.
        for (HomeTypeEnum type : types) {
            // 只有这几类有首页列表
            switch (type) {
                case SCENIC_TYPE:
                case FOOD_TYPE:
                case HOTEL_TYPE:
                case SPECIALTY_TYPE:
                    fragments.add(HomeTypeFragment.newInstance(type));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public HomeTypeFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 切换站点后，各页再次显示时重新加载
     */
    public void needRefresh() {
        // Reaches every fragment, including pages not currently shown.
        for (HomeTypeFragment fragment : fragments) {
            fragment.resetRefresh();
        }
    }
}
