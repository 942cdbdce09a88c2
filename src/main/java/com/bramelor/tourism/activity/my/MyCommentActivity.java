/*
 * Shows two swipeable pages, a comment list and a Q&A list, under a row of two ScoreTabView tabs,
 * and keeps the checked tab and the visible page in step. initView wires the back button, the
 * pager listener and both tabs, and initData builds the adapter from fragments created up front. A
 * swipe reaches onPageSelected, which checks the tab at the same index. A tab tap reaches
 * onCheckedChanged, which moves the pager and unchecks every other tab. Both paths rely on each
 * tab's child index in tabContainer matching its page index.
 */
package com.bramelor.tourism.activity.my;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.bramelor.tourism.R;
import com.bramelor.tourism.base.FragmentListAdapter;
import com.bramelor.tourism.fragment.MyCommentFragment;
import com.bramelor.tourism.fragment.MyFaqFragment;
import com.bramelor.tourism.mvp.BaseActivity;
import com.bramelor.tourism.mvp.BaseFragment;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.widget.ScoreTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论
 */
public class MyCommentActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ScoreTabView.CheckedChangeListener {
    private ViewPager viewPager;
    private ScoreTabView commentTab;
    private ScoreTabView faqTab;
    private LinearLayout tabContainer;
    private FragmentListAdapter adapter;
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_comment_list);
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(this);

        tabContainer = (LinearLayout) findViewById(R.id.tabContainer);

        // The first two children of tabContainer are used as the tabs. The comment tab starts
        // checked to match page 0, which the pager shows first.
        commentTab = (ScoreTabView) tabContainer.getChildAt(0);
        commentTab.setDatas("评论","",true);
        commentTab.setOnCheckedChangeListener(this);
        faqTab = (ScoreTabView) tabContainer.getChildAt(1);
        faqTab.setVisibility(View.VISIBLE);
        faqTab.setDatas("问答","",false);
        faqTab.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // Page order here must match tab order in tabContainer: index 0 is the comment fragment
        // and index 1 is the Q&A fragment.
        List<FragmentListAdapter.PageItem> items = new ArrayList<>();
        items.add(new FragmentListAdapter.PageItem(new MyCommentFragment()));
        items.add(new FragmentListAdapter.PageItem(new MyFaqFragment()));
        adapter = new FragmentListAdapter(getSupportFragmentManager(),items) {
            @Override
            protected BaseFragment createFragment(int position) {
                // Returns the fragment already built in initData rather than a new one, so each
                // page has a single instance.
                return getPageItem(position).getFragment();
            }
        };
        viewPager.setAdapter(adapter);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void getDataFromServer() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The cast assumes every child of tabContainer is a ScoreTabView, with one child per page.
        ScoreTabView tab = (ScoreTabView) tabContainer.getChildAt(position);
        tab.setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(ScoreTabView view, boolean isChecked) {
        // Unchecks are ignored, so only a tab becoming checked drives the pager. Example: tapping
        // the Q&A tab gives position 1, so the pager animates to page 1, tab 1 is set checked and
        // tab 0 unchecked.
        if(isChecked){
            int position = tabContainer.indexOfChild(view);
            viewPager.setCurrentItem(position,true);
            for(int i = 0;i<tabContainer.getChildCount();i++){
                if(position == i){
                    ((ScoreTabView) tabContainer.getChildAt(i)).setChecked(true);
                }else{
                    ((ScoreTabView) tabContainer.getChildAt(i)).setChecked(false);
                }
            }
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
