/*
 * Shows home-page tags as swipeable pages of five equal-width cells, with a row of dot radio
 * buttons marking the current page. setData stores the list, gives it to a fresh LabelPagerAdapter
 * and inflates one dot per page. The adapter builds each page when the pager asks for it, and the
 * page-change listener checks the dot whose index matches the selected page. A tap on a cell goes
 * to the single OnItemClickListener with the tag and its index in the whole list. Only the
 * two-argument constructor inflates the layout and finds the pager and dot group, so setData
 * relies on that constructor.
 */
package com.bramelor.tourism.widget.homelabel;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.HomeRes;
import com.bramelor.tourism.util.DensityUtils;
import com.bramelor.tourism.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页标签
 */

public class HomeLabelPager extends RelativeLayout {
    /**
     * Starts empty; setData keeps the caller's list when it has items and otherwise stores a new
     * empty list.
     */
    private List<HomeRes.TagsBean> datas = new ArrayList<>();
    private ViewPager viewPager;
    private RadioGroup pointGroup;
    /**
     * Cells per page. The dot count and the adapter's page count both round up by it, e.g. 12 tags
     * give (12 + 4) / 5 = 3 pages.
     */
    private int pageSize = 5;

    public HomeLabelPager(Context context) {
        super(context);
    }

    public HomeLabelPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeLabelPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_home_label_pager, this, true);
        viewPager = findViewById(R.id.vp_label);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Uses the page index directly as a child index, which assumes one dot per page in
            // page order, as setData builds them.
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) pointGroup.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Assigned after the listener is attached; the listener only reads it later, when a page
        // is selected.
        pointGroup = findViewById(R.id.rg_point);
    }

    public void setData(List<HomeRes.TagsBean> datas) {
        this.datas = new ArrayList<>();
        // The adapter below gets the raw argument rather than this field; getCount treats a null
        // list as zero pages.
        if (datas != null && !datas.isEmpty()) {
            this.datas = datas;
        }
        LabelPagerAdapter adapter = new LabelPagerAdapter(datas);
        viewPager.setAdapter(adapter);
        // Old dots are cleared right after the new adapter is set, so the dot count matches the
        // new page count.
        pointGroup.removeAllViews();
        if (datas != null && !datas.isEmpty()) {
            int pages = (datas.size() + pageSize - 1) / pageSize;
            for (int i = 0; i < pages; i++) {
                RadioButton radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.view_radio_point, pointGroup, false);
                // Every dot after the first gets a 10dp left gap.
                if (i > 0) {
                    RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) radioButton.getLayoutParams();
                    params.leftMargin = DensityUtils.dp2px(getContext(), 10);
                }
                // Disabled so taps cannot check a dot; only the initial check below and page
                // changes do.
                radioButton.setEnabled(false);
                pointGroup.addView(radioButton);
            }
            // guard against an empty page indicator
            if (pointGroup.getChildCount() > 0) {
                ((RadioButton) pointGroup.getChildAt(0)).setChecked(true);
            }
        }
    }

    /**
     * Returns the stored list itself, which is the same list the caller passed to setData when it
     * was non-empty.
     */
    public List<HomeRes.TagsBean> getDatas() {
        return datas;
    }

    /**
     * Each page is a horizontal LinearLayout, and that same view is returned to the pager as the
     * page key.
     */
    private class LabelPagerAdapter extends PagerAdapter {
        private List<HomeRes.TagsBean> tags;

        public LabelPagerAdapter(List<HomeRes.TagsBean> tags) {
            this.tags = tags;
        }

        @Override
        public int getCount() {
            return tags == null ? 0 : (tags.size() + pageSize - 1) / pageSize;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout linearLayout = new LinearLayout(container.getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Walks the five slots of this page. Slots past the end of the list get an empty
            // weighted View so the last page's cells keep the same width, e.g. page 2 of 12 tags
            // covers indices 10 to 14, with only 10 and 11 filled.
            for (int i = position * pageSize, end = (position + 1) * pageSize; i < end; i++) {
                if (i < tags.size()) {
                    final HomeRes.TagsBean tagsBean = tags.get(i);
                    View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_home_label, container, false);
                    ImageView imageView = view.findViewById(R.id.labelIconIv);
                    TextView text = view.findViewById(R.id.label);
                    text.setText(tagsBean.getWord());
                    // The click listener receives this index into the whole list, not the slot
                    // within the page.
                    final int itemPosition = i;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    // Local tags show a bundled drawable in a 45dp-wide icon; others load their
                    // thumb into a 34dp-wide icon.
                    if (tagsBean.isLocal()) {
                        params.width = DensityUtils.dp2px(getContext(), 45);
                        imageView.setLayoutParams(params);
                        imageView.setImageResource(tagsBean.getIconRes());
                    } else {
                        params.width = DensityUtils.dp2px(getContext(), 34);
                        imageView.setLayoutParams(params);
                        ImageLoader2.glideOriginal(container.getContext(), tagsBean.getThumb(), imageView, false);
                    }
                    view.setOnClickListener(v -> onLabelClicked(tagsBean, itemPosition, v));
                    // Zero width with weight 1 splits the page into equal columns.
                    linearLayout.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                } else {
                    linearLayout.addView(new View(container.getContext()),
                            new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                }
            }
            container.addView(linearLayout);
            return linearLayout;
        }

        private void onLabelClicked(HomeRes.TagsBean tagsBean, int position, View v) {
            // With no listener set, taps are ignored.
            if (itemClickListener != null)
                itemClickListener.onItemClick(tagsBean, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Matches because instantiateItem returns the page view itself as the key.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(HomeRes.TagsBean tagsBean, int position);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
