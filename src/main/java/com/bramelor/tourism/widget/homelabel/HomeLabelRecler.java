/*
 * Hosts a horizontal RecyclerView of home tags and a HomeLabelProgress bar that follows its scroll
 * position. Each scroll event adds dx to a running total, which is divided by the scrollable
 * extent and passed to the bar. setData hands the list to the adapter, reveals the bar and resets
 * its drawn progress to zero. Only the two-argument constructor builds the children.
 */
package com.bramelor.tourism.widget.homelabel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.HomeLabelAdapter;
import com.bramelor.tourism.bean.HomeRes;
import com.bramelor.tourism.feature.home.HomeLabelLayoutManager;

import java.util.List;

public class HomeLabelRecler extends RelativeLayout {
    private static final String TAG = "HomeLabelRecler";
    private RecyclerView recyclerView;
    private HomeLabelAdapter adapter;
    private HomeLabelProgress progressBar;
    private final int itemsPerPage = 5;
    /**
     * Running sum of horizontal scroll deltas in pixels, growing toward the end of the list; only
     * the scroll listener changes it.
     */
    private float scrollDistance;

    public HomeLabelRecler(Context context) {
        super(context);
    }

    public HomeLabelRecler(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeLabelRecler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_home_label_recycler, this, true);
        adapter = new HomeLabelAdapter();
        adapter.openLoadAnimation(3);//设置动画
        recyclerView = findViewById(R.id.rv_label);
        recyclerView.setLayoutManager(new HomeLabelLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDistance += dx;
                HomeLabelLayoutManager layoutManager = (HomeLabelLayoutManager) recyclerView.getLayoutManager();
                // Scrollable extent is the total cell width minus the visible width, e.g. 10 cells
                // of 80px in a 400px view give 400, so 200px of scroll shows 0.5. The cast
                // requires the HomeLabelLayoutManager set above, which supplies getCellWidth.
                int range = recyclerView.getAdapter().getItemCount() * layoutManager.getCellWidth()
                        - (layoutManager.getWidth());
                progressBar.setProgress(scrollDistance / range);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Hidden until setData supplies a list. The scroll listener reads this field only on later
        // scrolls, after it has been assigned here.
        progressBar = findViewById(R.id.progress_label);
        progressBar.setVisibility(GONE);
    }

    public void setData(List<HomeRes.TagsBean> data) {
        adapter.setNewData(data);
        if (progressBar.getVisibility() != VISIBLE) {
            progressBar.setVisibility(VISIBLE);
        }
        progressBar.setProgress(0);
    }

    public HomeLabelAdapter getAdapter() {
        return adapter;
    }
}
