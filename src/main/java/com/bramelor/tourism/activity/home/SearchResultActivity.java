/*
 * Shows search results for a keyword in two tabbed pages, scenic spots and short travel notes,
 * built by SearchTabPagerAdapter. initListener creates the pager, tabs and views. initData then
 * reads the keyword and the starting tab from the intent, so it depends on those views already
 * existing. Pages read the keyword through getKeyword and rename their tab through setTabTitle,
 * and tapping the search bar closes the screen.
 */
package com.bramelor.tourism.activity.home;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.SearchTabPagerAdapter;
import com.bramelor.tourism.base.FragmentListAdapter;
import com.bramelor.tourism.mvp.BaseActivity;

import java.util.Arrays;

public class SearchResultActivity extends BaseActivity {
    private View searchLayout;
    private TextView searchTv;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SearchTabPagerAdapter pagerAdapter;
    private String keyword;
    private int initialTab;

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {

        keyword = getIntent().getStringExtra("data");
        searchTv.setText(keyword);
        // The "type" extra picks the starting page; it defaults to 0, the first tab.
        initialTab = getIntent().getIntExtra("type",0);
        viewPager.setCurrentItem(initialTab);
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListener() {
        pagerAdapter = new SearchTabPagerAdapter(getSupportFragmentManager(), Arrays.asList(
                new FragmentListAdapter.PageItem<>("景点", ""),
                new FragmentListAdapter.PageItem<>("微游记", "")
        ));
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.pagerView);
        // The limit equals the page count (two here), so both pages stay alive and are not rebuilt
        // on swipe.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        searchLayout = findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        searchTv = findViewById(R.id.searchTv);
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_result);
    }

    /**
     * 是否是全屏
     */
    @Override
    protected boolean isFullScreen() {
        return true;
    }
    public String getKeyword(){
        return keyword;
    }

    /**
     * tab must be a valid index (0 or 1 here), because getTabAt returns null outside that range.
     */
    public void setTabTitle(int tab,String child) {
        tabLayout.getTabAt(tab).setText(child);
    }

    @Override
    public void getDataFromServer() {

    }

}
