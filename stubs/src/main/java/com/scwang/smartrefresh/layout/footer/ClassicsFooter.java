// Stands in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), not served in a support-library version.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/** Footer with an arrow (flipped when releasing loads), a spinner while loading and a status text. */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    /** Text shown while pulling up; callers change it to describe what loading will show. */
    public static String REFRESH_FOOTER_PULLING = "上拉加载更多";
    private static final String RELEASE = "释放立即加载";
    private static final String LOADING = "正在加载...";
    private static final String FINISH = "加载完成";

    private final ImageView arrowView;
    private final ProgressBar progressView;
    private final TextView titleView;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        // The arrow shows no image until setArrowResource is called, whereas the library's footer
        // draws a default arrow.
        arrowView = new ImageView(context);
        addView(arrowView, new LayoutParams(size, size));
        progressView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressView, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setTextColor(Color.GRAY);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setPadding(size / 2, 0, 0, 0);
        addView(titleView);
        onStateChanged(STATE_PULLING);
    }

    public ClassicsFooter setArrowResource(@DrawableRes int resId) {
        arrowView.setImageResource(resId);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        // Only four states exist here; the library's footer also has texts for a failed load and
        // for no more data.
        arrowView.setVisibility(state == STATE_PULLING || state == STATE_RELEASE ? VISIBLE : GONE);
        arrowView.setRotation(state == STATE_RELEASE ? 180 : 0);
        progressView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        titleView.setText(state == STATE_RELEASE ? RELEASE : state == STATE_LOADING ? LOADING
                : state == STATE_FINISH ? FINISH : REFRESH_FOOTER_PULLING);
    }
}
