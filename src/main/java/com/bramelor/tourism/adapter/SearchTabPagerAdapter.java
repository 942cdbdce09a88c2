/*
 * Supplies the pages of the search tab pager. The page list goes to the FragmentListAdapter base,
 * and each page fragment is created by index through the createFragment hook.
 */
package com.bramelor.tourism.adapter;

import android.support.v4.app.FragmentManager;

import com.bramelor.tourism.base.FragmentListAdapter;
import com.bramelor.tourism.fragment.SearchTabFragment;
import com.bramelor.tourism.fragment.TravelSearchTabFragment;
import com.bramelor.tourism.mvp.BaseFragment;
import com.bramelor.tourism.mvp.BaseListFragment;

import java.util.List;

public class SearchTabPagerAdapter extends FragmentListAdapter {
    @Override
    protected BaseFragment createFragment(int i) {
        return createTabFragment(i);
    }

    public SearchTabPagerAdapter(FragmentManager fm, List dataList) {
        super(fm, dataList);
    }

    /**
     * 创建fragment
     */
    protected BaseListFragment createTabFragment(int type) {
        // Index 0 gets a SearchTabFragment; every other index gets a TravelSearchTabFragment.
        if (type == 0) {
            return new SearchTabFragment();
        }
        //旅游足记
        return new TravelSearchTabFragment();
    }

}
