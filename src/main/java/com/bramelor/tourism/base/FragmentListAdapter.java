/*
 * Supplies ViewPager pages from a private copy of PageItem entries. The list decides the page
 * count and the titles. The Fragment for each page comes only from the subclass's createFragment,
 * which FragmentStatePagerAdapter reaches through getItem whenever a page needs a new instance.
 */
package com.bramelor.tourism.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bramelor.tourism.mvp.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的 Fragment 适配器：每页一个 PageItem（标题、类型或现成的 Fragment），
 * 子类在 createFragment 中给出该页的 Fragment
 */
public abstract class FragmentListAdapter<F extends BaseFragment, T> extends FragmentStatePagerAdapter {
    /**
     * Filled once in the constructor and never changed afterwards, so getCount stays fixed for the
     * life of the adapter.
     */
    private List<PageItem<F, T>> pageItems = new ArrayList<>();

    /**
     * Copies the caller's entries, so later edits to that list do not change the pages. A null
     * list gives an adapter with zero pages.
     */
    public FragmentListAdapter(FragmentManager fm, List<PageItem<F, T>> pageItems) {
        super(fm);
        if (pageItems != null) {
            this.pageItems.addAll(pageItems);
        }
    }

    /**
     * Must build the Fragment for this position. The adapter never falls back to a PageItem's
     * stored fragment, so a subclass that wants it must read getPageItem(position).getFragment()
     * here.
     */
    protected abstract F createFragment(int position);

    /**
     * Throws IndexOutOfBoundsException for any position outside 0 to getCount() - 1.
     */
    public PageItem<F, T> getPageItem(int position) {
        return pageItems.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public int getCount() {
        return pageItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Items made with the fragment-only constructor have a null title.
        return pageItems.get(position).getTitle();
    }

    public static class PageItem<F extends BaseFragment, T> {
        private String title;
        private T type;
        private F fragment;

        public PageItem(String title, T type) {
            this.title = title;
            this.type = type;
        }

        public PageItem(F fragment) {
            this.fragment = fragment;
        }

        public String getTitle() {
            return title;
        }

        public F getFragment() {
            return fragment;
        }
    }
}
