/*
 * Hosts a paged view of comments, plus a questions-and-answers page for scenic spots, with a row
 * of tab views above the pager. Tab i in tabContainer and page i in the pager must match. The
 * comment tab and page always exist, and the ask tab and page are added only when the intent's
 * HomeType is SCENIC_TYPE. Swiping checks the matching tab, and checking a tab moves the pager and
 * unchecks the other tabs. The pages report their counts back through setTitleCount and
 * setAskCount.
 */
package com.bramelor.tourism.activity.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.bramelor.tourism.R;
import com.bramelor.tourism.base.FragmentListAdapter;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.fragment.CommentListFragment;
import com.bramelor.tourism.fragment.ScienceAskListFragment;
import com.bramelor.tourism.mvp.BaseActivity;
import com.bramelor.tourism.mvp.BaseFragment;
import com.bramelor.tourism.mvp.presenter.EmptyPresenterG;
import com.bramelor.tourism.widget.ScoreTabView;

import java.util.ArrayList;
import java.util.List;

public class ScoreListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ScoreTabView.CheckedChangeListener {
    private HomeTypeEnum homeType;
    private ScoreTabView commentTab, askTab;
    private ViewPager viewPager;
    private LinearLayout tabContainer;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_score_list);
    }

    @Override
    protected void initListener() {
        homeType = (HomeTypeEnum) getIntent().getSerializableExtra("bean");
        tabContainer = findViewById(R.id.tabLayout);
        // The comment tab starts checked, matching pager position 0.
        commentTab = (ScoreTabView) tabContainer.getChildAt(0);
        commentTab.setDatas("评论", "", true);
        commentTab.setOnCheckedChangeListener(this);
        askTab = (ScoreTabView) tabContainer.getChildAt(1);
        // Outside SCENIC_TYPE the ask tab keeps its layout visibility and gets no listener, and
        // there is no second page.
        if (homeType ==HomeTypeEnum.SCENIC_TYPE){
            askTab.setVisibility(View.VISIBLE);
            askTab.setDatas("问答", "",false);
            askTab.setOnCheckedChangeListener(this);
        }
        findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        viewPager = findViewById(R.id.scorePager);
        viewPager.addOnPageChangeListener(this);

        List<FragmentListAdapter.PageItem<BaseFragment, String>> pageItems = new ArrayList<>();
        pageItems.add(new FragmentListAdapter.PageItem<>(CommentListFragment.getInstance()));
        if (homeType ==HomeTypeEnum.SCENIC_TYPE){
            pageItems.add(new FragmentListAdapter.PageItem<>(ScienceAskListFragment.getInstance()));
        }
        // The pages are built once in the list above; createFragment returns the stored instance
        // rather than making a new one.
        FragmentListAdapter<BaseFragment, String> pagerAdapter = new FragmentListAdapter<BaseFragment, String>(getSupportFragmentManager(), pageItems) {
            @Override
            protected BaseFragment createFragment(int position) {
                return getPageItem(position).getFragment();
            }
        };
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void initData() {
        
    }

    @Override
    public void getDataFromServer() {

    }

    @Override
    public EmptyPresenterG getPresenter() {
        return null;
    }


    /**
     * Wraps each count in full-width parentheses, so a count of "12" shows as "（12）" after the tab
     * name.
     */
    public void setTitleCount(String count1, String count2) {
        commentTab.setDatas("评论", "（" + count1 + "）");
        askTab.setDatas("问答", "（" + count2 + "）");
    }
    public void setAskCount(String count2) {
        askTab.setDatas("问答", "（" + count2 + "）");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * position is used as an index into tabContainer's children, so the tab order must equal the
     * page order.
     */
    @Override
    public void onPageSelected(int position) {
        ((ScoreTabView) tabContainer.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(ScoreTabView view, boolean isChecked) {
        if (isChecked) {
            // The tab's index among the container's children becomes the pager position.
            int index = tabContainer.indexOfChild(view);
            viewPager.setCurrentItem(index, true);
            // Checks only the selected tab and unchecks every other, so exactly one stays checked;
            // uncheck events are ignored by the isChecked test above.
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                if (index == i) {
                    ((ScoreTabView) tabContainer.getChildAt(i)).setChecked(true);
                } else {
                    ((ScoreTabView) tabContainer.getChildAt(i)).setChecked(false);
                }
            }
        }
    }
}
