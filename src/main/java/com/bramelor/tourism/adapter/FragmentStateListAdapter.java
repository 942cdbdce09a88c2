/*
 * Backs a view pager with a fixed list of fragments: page i is the i-th fragment and the page
 * count is the list size.
 */
package com.bramelor.tourism.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentStateListAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public FragmentStateListAdapter(FragmentManager fm, List fragments) {
        super(fm);
        // The entries are copied into a list this adapter owns, so later changes to the caller's
        // list do not change the pages.
        this.fragments.addAll(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
