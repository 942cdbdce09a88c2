/*
 * Forces every child of a linear RecyclerView layout to one fifth of the screen width, with its
 * height set to wrap content. All three constructors call initContext, which computes cellWidth
 * once from DensityUtils.getWidth. Every layout-params factory then returns cellWidth ×
 * WRAP_CONTENT. getCellWidth exposes the same number to callers.
 */
package com.bramelor.tourism.feature.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.bramelor.tourism.util.DensityUtils;

public class HomeLabelLayoutManager extends LinearLayoutManager {
    /**
     * Fixed when the manager is built and never recomputed.
     */
    private int cellWidth;//每个item的宽度
    private Context context;

    public HomeLabelLayoutManager(Context context) {
        super(context);
        initContext(context);
    }

    public HomeLabelLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        initContext(context);
    }

    public HomeLabelLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initContext(context);
    }

    //item宽度为屏幕宽度的五分之一
    private void initContext(Context context){
        this.context = context;
        // Integer division truncates, so 1080 px gives 216 and 1082 px also gives 216.
        cellWidth = DensityUtils.getWidth(this.context)/5;
    }

    /**
     * 每个item固定为cellWidth宽，高度自适应
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Used for children added without params of their own.
        return new RecyclerView.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // Ignores every value in lp, so any width or height from the item's own params is replaced
        // by cellWidth and WRAP_CONTENT.
        return new RecyclerView.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        // XML attributes passed here are also ignored, with the same fixed size applied.
        return new RecyclerView.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
        // Only delegates; the fixed item width comes from the layout-params overrides, not from
        // measuring.
        super.onMeasure(recycler, state, widthSpec, heightSpec);

    }

    /**
     * 获取每个Item的宽度
     */
    public int getCellWidth() {
        return cellWidth;
    }
}
