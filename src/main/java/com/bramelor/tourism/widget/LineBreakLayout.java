/*
 * Lays out child views from left to right and wraps to a new row when the next child would pass
 * the right edge, using spacing from XML attributes. setLables builds toggleable tags from scenic
 * beans and tracks them in selectedScenics, which persists across rebuilds. setLablesNo builds
 * plain tags that carry the bean id as a tag and share one caller-supplied click listener. Each
 * fill method either appends to the stored labels list or replaces it, depending on its flag. When
 * the height is not fixed, onMeasure counts rows to size the height.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.MicroTravelsDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * autoWrapView
 */

public class LineBreakLayout extends ViewGroup {

    private int textColor;
    private static final String TAG = "LineBreakLayout";
    /**
     * Gap between children on a row and gap between rows, in pixels; both are 10 when the
     * attribute is absent.
     */
    private int horizontalSpacing;// 横向间距
    private int verticalSpacing;// 竖向间距
    /**
     * Created on the first fill call and kept in step with the beans passed in.
     */
    private List<MicroTravelsDetailBean.ScenicBean> labels;
    /**
     * Beans that are toggled on. The list is kept across setLables calls, and a rebuilt tag shows
     * as selected when contains matches its bean by equals.
     */
    private List<MicroTravelsDetailBean.ScenicBean> selectedScenics;
    private OnClickListener clickListener;

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectedScenics = new ArrayList<>();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineBreakLayout);
        horizontalSpacing = typedArray.getDimensionPixelSize(0, 10);
        verticalSpacing = typedArray.getDimensionPixelSize(1, 10);
        textColor = typedArray.getColor(2, getResources().getColor(R.color.color_333));
        typedArray.recycle();

    }

    public void setListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setTextColor(int color) {
        this.textColor = color;
        // Only stores the color; existing children keep theirs, and the value reaches views that
        // setLablesNo creates later.
        invalidate();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // x holds the right edge of the current child. Each row's offset is computed from this
        // child's own height, which assumes equal heights. With r 300, spacing 10 and children 120
        // wide, the first ends at 120 and the second at 250. The third would end at 380, which is
        // past 290, so it starts row 1 at 0 to 120.
        int x = 0;
        int line = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            x = x + width;
            int y = (height + verticalSpacing) * line + height;
            if (x > (r - horizontalSpacing)) {
                line++;
                x = width;
                y = (height + verticalSpacing) * line + height;
            }
            view.layout(x - width, y - height, x, y);
            x = x + horizontalSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so that getMeasuredWidth is valid here and in onLayout.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With an EXACTLY height the given size is kept; otherwise the rows are counted.
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            int count = getChildCount();

            if (count <= 0) {
                height = 0;
            } else {
                int lines = 1;
                int haveWidth = width;
                for (int i = 0; i < count; i++) {
                    View view = getChildAt(i);
                    int viewWidth = view.getMeasuredWidth();
                    // haveWidth is the space left on the row, reduced by each child's width plus
                    // spacing. With width 300, spacing 10 and children 120 wide, it goes 300, 170,
                    // 40. The third child does not fit, so a new row starts and leaves 170, giving
                    // 2 rows.
                    int remainWidth = haveWidth - viewWidth;
                    if ((remainWidth) >= 0) {
                        haveWidth = remainWidth;
                    } else {
                        haveWidth = width;
                        haveWidth -= viewWidth;
                        lines++;//换行
                    }

                    haveWidth = haveWidth - horizontalSpacing;
                }
                // Two rows of 40 px with spacing 10 give 40 * 2 + 10 = 90.
                height = getChildAt(0).getMeasuredHeight() * lines + verticalSpacing * (lines - 1);
            }
        }
        setMeasuredDimension(width, height);
    }

    public void setLables(List<MicroTravelsDetailBean.ScenicBean> lables, boolean isRefresh) {
        if (labels == null) {
            labels = new ArrayList<>();
        }
        // With isRefresh true, beans and views are appended after the existing ones; with false,
        // both are cleared first.
        if (isRefresh) {
            labels.addAll(lables);
        } else {
            removeAllViews();
            labels.clear();
            labels.addAll(lables);
        }

        if (lables != null && lables.size() > 0) {
            LayoutInflater.from(getContext());
            for (MicroTravelsDetailBean.ScenicBean scenicBean : lables) {
                TextView view = new TextView(getContext());
                view.setText(scenicBean.getC_name());
                // Restores the selected look for beans chosen before this rebuild.
                if (selectedScenics.contains(scenicBean)) {//已经被选中的
                    view.setSelected(true);
                    view.setTextColor(Color.WHITE);
                } else {
                    view.setSelected(false);
                    view.setTextColor(getResources().getColor(R.color.theme_color));
                }
                // Each tag gets its own handler bound to its bean.
                view.setOnClickListener(view1 -> {
                    onLabelClicked(view, scenicBean, view1);
                });
                addView(view);
            }
        }
    }

    private void onLabelClicked(TextView tv, MicroTravelsDetailBean.ScenicBean scenicBean, View view) {
        // Flips the selected state, then reads it back to pick the color and whether to add or
        // remove the bean. A second click on the same tag undoes the first.
        tv.setSelected(!tv.isSelected());
        if (tv.isSelected()) {//被选中
            tv.setTextColor(Color.WHITE);
            selectedScenics.add(scenicBean);
        } else {
            tv.setTextColor(getResources().getColor(R.color.theme_color));
            selectedScenics.remove(scenicBean);
        }
    }

    public void setLablesNo(List<MicroTravelsDetailBean.ScenicBean> lables, boolean isLoad) {
        // Passes an empty type, so the first tag's text starts with a single space.
        setLablesNo(lables, "", isLoad);
    }

    public void setLablesNo(List<MicroTravelsDetailBean.ScenicBean> lables, String type, boolean isLoadMore) {
        if (labels == null) {
            labels = new ArrayList<>();
        }
        if (isLoadMore) {
            labels.addAll(lables);
        } else {
            removeAllViews();
            labels.clear();
            labels.addAll(lables);
        }
        if (lables != null && lables.size() > 0) {
            for (int i = 0; i < lables.size(); i++) {
                MicroTravelsDetailBean.ScenicBean scenicBean = lables.get(i);
                TextView textView = new TextView(getContext());
                // Only the first tag gets the type prefix, followed by one space.
                if (i == 0) {
                    textView.setText(type + " " + scenicBean.getC_name());
                } else {
                    textView.setText(scenicBean.getC_name());
                }
                // All tags share clickListener, which can read the bean id from the view tag.
                // setListener must run before this call, because earlier views keep the old
                // listener.
                textView.setOnClickListener(clickListener);
                textView.setTag(scenicBean.getC_id());
                textView.setTextColor(textColor);
                addView(textView);
            }
        }
    }
}
