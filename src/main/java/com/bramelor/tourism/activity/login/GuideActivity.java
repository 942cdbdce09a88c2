/*
 * Runs a full-screen, swipeable three-page intro whose pages are plain text views built from
 * PAGES. The start button appears only on the last page. Both it and the skip text mark the first
 * launch as done, open the home screen and finish.
 */
package com.bramelor.tourism.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.home.MainActivity;
import com.bramelor.tourism.util.AppPrefs;

/**
 * 首次启动的引导页，最后一页“立即体验”（或“跳过”）进入首页
 */
public class GuideActivity extends Activity {
    /**
     * Each row is a title then a subtitle; the page count and the last-page check both follow the
     * number of rows.
     */
    private static final String[][] PAGES = {
            {"发现身边好去处", "景区、美食、酒店、特产，一站浏览"},
            {"记录你的旅程", "发布微游记，分享沿途风景"},
            {"轻松预订出行", "门票、美食在线购买，订单随时查看"}};

    private View startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        startButton = findViewById(R.id.startButton);
        startButton.setOnClickListener(v -> enterHome());
        findViewById(R.id.skipTv).setOnClickListener(v -> enterHome());
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new GuideAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // ViewPager does not call this for the first page, so the button's starting
                // visibility comes from the layout.
                startButton.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void enterHome() {
        // Saves the first-launch flag as false before leaving, and finish removes the guide from
        // the back stack.
        AppPrefs.getInstance().saveFirst(false);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // matches pages.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TextView page = new TextView(GuideActivity.this);
            page.setGravity(Gravity.CENTER);
            page.setTextSize(18);
            page.setTextColor(getResources().getColor(R.color.color_333));
            // Position 0, for example, shows the first title, a blank line, then its subtitle.
            page.setText(PAGES[position][0] + "\n\n" + PAGES[position][1]);
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view instantiateItem added, so the container only holds the pages
            // the pager keeps.
            container.removeView((View) object);
        }
    }
}
