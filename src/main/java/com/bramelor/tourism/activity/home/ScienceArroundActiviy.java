/*
 * Builds a tabbed screen of businesses around one category, where the tabs and ViewPager pages are
 * created only after the server replies with per-type counts. initData reads the "cid" and "title"
 * extras and calls getDataFromServer. The success callback appends one fragment and one
 * LineTabView for each non-zero count, then installs the adapter and picks the starting page from
 * the title. Tabs and pager stay in step both ways: checking a tab moves the pager and unchecks
 * the other tabs, and a page change checks the tab whose index matches. When all four counts are
 * zero, the stubbed empty view replaces the content layout.
 */
package com.bramelor.tourism.activity.home;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.FragmentStateListAdapter;
import com.bramelor.tourism.bean.BusinessScenicaroundRes;
import com.bramelor.tourism.fragment.ScienceArroundFoodFragment;
import com.bramelor.tourism.fragment.ScienceArroundHotelFragment;
import com.bramelor.tourism.fragment.ScienceArroundOtherFragment;
import com.bramelor.tourism.fragment.ScienceArroundScenicFragment;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.util.DensityUtils;
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.widget.EmptyView;
import com.bramelor.tourism.widget.LineTabView;

import java.util.ArrayList;
import java.util.List;

public class ScienceArroundActiviy extends BaseToolbarActivity {

    private ViewPager tabPager;

    private View dividerView;
    private LinearLayout tabContainer;
    /**
     * Category id from the "cid" extra, sent with the request and passed to the newInstance of
     * every fragment built from the reply.
     */
    private String categoryId;
    private FragmentStateListAdapter pagerAdapter;
    /**
     * Raw "title" extra, compared against fixed strings only to choose which page opens first.
     */
    private String title;
    private View contentLayout;
    private EmptyView emptyView;
    /**
     * Inflated only when the reply yields no tabs; emptyView can be looked up only after that
     * inflation.
     */
    private ViewStub emptyViewStub;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activiy_science_arround);
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbarTitle(getToolbarTitle());
        tabPager = (ViewPager) findViewById(R.id.tabPager);
        // Keeps the tab row in step when the user swipes: the tab whose stored index equals the
        // new position is checked, and the loop stops at the first match.
        tabPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Children that are not LineTabView fail the instanceof test and are skipped, so a
                // plain spacer View in the row never takes part in the match.
                for (int i = 0; i < tabContainer.getChildCount(); i++) {
                    View child = tabContainer.getChildAt(i);
                    if (child instanceof LineTabView) {
                        if (((LineTabView) child).getIndex() == position) {// 当前显示的fragmnet
                            ((LineTabView) child).setChecked(true);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // These lookups can follow the listener registration because the listener reads
        // tabContainer only once a page is selected, which happens after the adapter is set.
        dividerView = findViewById(R.id.dividerView);
        tabContainer = (LinearLayout) findViewById(R.id.ll_tab);
        contentLayout = findViewById(R.id.arroundContentLayout);
        emptyViewStub = (ViewStub) findViewById(R.id.view_stub);
    }


    @Override
    protected String getToolbarTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void initData() {
        // Either extra may be absent; a missing title matches none of the fixed strings, so page 0
        // opens when the reply arrives.
        categoryId = getIntent().getStringExtra("cid");
        title = getIntent().getStringExtra("title");

        getDataFromServer();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void getDataFromServer() {
        RxHelper.getObservable(ApiClient.getApiService().businessScenicaround(categoryId, "1", 1))
                .subscribe(new HttpObserver<BusinessScenicaroundRes>(context) {
                    @Override
                    public void onHandleSuccess(BusinessScenicaroundRes data) {
                        // Fragments are appended in a fixed order (ScienceArroundFoodFragment,
                        // ScienceArroundHotelFragment, ScienceArroundOtherFragment,
                        // ScienceArroundScenicFragment), each only when its count is positive, so
                        // a page index is that fragment's position among the non-zero counts.
                        // Example: counts 0, 3, 0, 2 give the hotel fragment page 0 and the scenic
                        // fragment page 1.
                        List<Fragment> fragments = new ArrayList<>();
                        int food_count = data.getBusiness_food_count();
                        int hotel_count = data.getBusiness_hotel_count();
                        int other_count = data.getBusiness_other_count();
                        int scenic_count = data.getBusiness_scenic_count();
                        int foodIndex = 0;
                        int hotelIndex = 0;
                        int otherIndex = 0;
                        int scenicIndex = 0;
                        // After each block, index equals fragments.size(), so every stored page
                        // index matches the fragments.size() - 1 value handed to addTab for the
                        // same tab.
                        int index = 0;
                        if (food_count > 0) {
                            fragments.add(ScienceArroundFoodFragment.newInstance(categoryId));
                            // The count is wrapped in parentheses because addTab locates "(" and
                            // ")" to mark that part of the label; food_count 12 gives 美食(12).
                            String text = "美食(" + food_count + ")";
                            addTab(text, fragments.size() - 1);
                            foodIndex = index;
                            index++;
                        }

                        if (hotel_count > 0) {
                            fragments.add(ScienceArroundHotelFragment.newInstance(categoryId));
                            String text = "住宿(" + hotel_count + ")";
                            addTab(text, fragments.size() - 1);
                            hotelIndex = index;
                            index++;
                        }
                        if (other_count > 0) {
                            fragments.add(ScienceArroundOtherFragment.newInstance(categoryId));
                            String text = "其他(" + other_count + ")";
                            addTab(text, fragments.size() - 1);
                            otherIndex = index;
                            index++;
                        }
                        if (scenic_count > 0) {
                            fragments.add(ScienceArroundScenicFragment.newInstance(categoryId));
                            String text = "附近景点(" + scenic_count + ")";
                            addTab(text, fragments.size() - 1);
                            scenicIndex = index;
                            index++;
                        }
                        // The adapter gets the same list the tabs were numbered from, so pager
                        // positions line up with tab indices.
                        pagerAdapter = new FragmentStateListAdapter(getSupportFragmentManager(), fragments);
                        // The limit equals the page count, so every fragment stays alive while
                        // swiping instead of being rebuilt; with zero pages ViewPager raises a
                        // limit below 1 to its default of 1.
                        tabPager.setOffscreenPageLimit(fragments.size());
                        tabPager.setAdapter(pagerAdapter);
                        // The first page is chosen from the title extra, and each branch also
                        // requires a positive count because a zero count means that page was never
                        // built. The other and scenic branches test the same title, so that title
                        // opens the scenic page only when other_count is 0; any unmatched title
                        // opens page 0.
                        if ("怎么吃".equals(title) && food_count > 0) {
                            tabPager.setCurrentItem(foodIndex);
                        } else if ("怎么住".equals(title) && hotel_count > 0) {
                            tabPager.setCurrentItem(hotelIndex);
                        } else if ("怎么玩".equals(title) && other_count > 0) {
                            tabPager.setCurrentItem(otherIndex);
                        } else if ("怎么玩".equals(title) && scenic_count > 0) {
                            tabPager.setCurrentItem(scenicIndex);
                        } else {
                            tabPager.setCurrentItem(0);
                        }

                        // The divider is shown after any successful reply, even one that produced
                        // no tabs.
                        dividerView.setVisibility(View.VISIBLE);
                        // Making the ViewStub visible inflates its layout, which is why the
                        // EmptyView can be found by id only afterwards; the content layout is then
                        // hidden so only the empty state shows.
                        if(fragments.size()==0){
                            emptyViewStub.setVisibility(View.VISIBLE);
                            emptyView = (EmptyView) findViewById(R.id.empty);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setEmptyType(2);
                            contentLayout.setVisibility(View.GONE);
                        }
                    }
                });

    }

    /**
     * Creates one equally weighted tab bound to pager position index and appends it to
     * tabContainer.
     */
    private void addTab(String text, int index) {
        LineTabView tabView = new LineTabView(context);
        // A tab that becomes checked scrolls the pager to its index with animation and unchecks
        // every other LineTabView in the row, so at most one tab is selected; unchecked events are
        // ignored.
        tabView.setOnCheckChangeListener(new LineTabView.CheckChangeListener() {
            @Override
            public void onCheckChanged(LineTabView view, boolean checked) {
                if (checked) {
                    for (int i = 0; i < tabContainer.getChildCount(); i++) {
                        View child = tabContainer.getChildAt(i);
                        if (child instanceof LineTabView) {
                            if (child == view)
                                tabPager.setCurrentItem(view.getIndex(), true);
                            else
                                ((LineTabView) child).setChecked(false);
                        }
                    }
                }
            }
        });
        tabView.setIndex(index);
        // The span from the opening parenthesis through the closing one is passed with factor
        // 0.5F; the end index is exclusive, hence the +1. For 住宿(3) the range is 2 to 5, covering
        // "(3)".
        tabView.setTitle(StringUtils.getRelativeSizeString(text,
                0.5F,
                text.indexOf("("),
                text.indexOf(")") + 1));

        // Width 0 with weight 1 splits the row width equally among all tabs, however many counts
        // were non-zero.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        tabContainer.addView(tabView, params);
        // Only the first child gets checked, so the row starts with a selection before the adapter
        // is set.
        if (tabContainer.getChildCount() == 1) {
            tabView.setChecked(true);
        }
    }

    /**
     * Adds an 8dp-wide blank View only when the row ends in a tab, so a spacer never starts the
     * row and two spacers never follow each other.
     */
    private void addTabSpacer() {
        if (tabContainer.getChildCount() > 0 && tabContainer.getChildAt(tabContainer.getChildCount() - 1) instanceof LineTabView) {
            View view = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 8)
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            tabContainer.addView(view, params);
        }
    }

    public void refreshHodelTabCount(int count, String businessId) {

    }
}
