/*
 * Draws solid-color dividers for a RecyclerView and reserves room for them. getItemOffsets adds
 * dividerHeight below each item, and for grids also to its right, and onDraw then paints into that
 * gap using each child's current bounds. Grid layouts get a horizontal bar under each child plus a
 * vertical bar at its right edge, while linear layouts get only the bar underneath. The setters
 * change state that is read on the next layout or draw pass.
 */
package com.bramelor.tourism.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramelor.tourism.R;
import com.bramelor.tourism.base.MyApplication;

public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {
    private ColorDrawable divider;
    private int dividerHeight = 3;//分割线高度，默认为3px
    /**
     * Zero means use the RecyclerView's own padding; onDraw writes that padding back into this
     * field on first draw, so later draws reuse it.
     */
    private int leftPadding;
    private int rightPadding;

    private int dividerColor;


    public DividerItemDecoration2(@ColorInt int colorId, int height) {
        divider = new ColorDrawable(colorId);
        dividerHeight = height;
    }

    public DividerItemDecoration2(@ColorInt int colorId, int height, int leftPadding, int rightPadding) {
        divider = new ColorDrawable(colorId);
        dividerHeight = height;
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
    }

    public DividerItemDecoration2(@ColorInt int colorId) {
        this(colorId, 3);
    }

    /**
     * Takes the divider_color resource, read through the application singleton, with the default
     * height of 3.
     */
    public DividerItemDecoration2() {
        this(MyApplication.getInstance().getResources().getColor(R.color.divider_color));
    }

    @Override

    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // The grid check must come first: GridLayoutManager extends LinearLayoutManager, so
        // testing for linear first would send grids down the linear branch.
        if (parent.getLayoutManager() instanceof  GridLayoutManager) {
            int right = parent.getMeasuredWidth();
            if (leftPadding == 0)
                leftPadding = parent.getPaddingLeft();
            if (rightPadding == 0)
                rightPadding = parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {

                View child = parent.getChildAt(i);
                // The horizontal bar spans the parent's width minus padding, not the child's
                // width; for example, with height 3 and a child bottom of 200 it fills y from 200
                // to 203.
                divider.setBounds(leftPadding, child.getBottom()
                        , right - rightPadding, child.getBottom() + dividerHeight);
                divider.draw(c);

                // The vertical bar fills the right-side gap, from the child's right edge to right
                // plus dividerHeight, over the child's full height.
                divider.setBounds(child.getRight(), child.getTop()
                        , child.getRight() + dividerHeight, child.getBottom());
                divider.draw(c);

            }

        }else if(parent.getLayoutManager() instanceof LinearLayoutManager){

            int right = parent.getMeasuredWidth();
            if (leftPadding == 0)
                leftPadding = parent.getPaddingLeft();
            if (rightPadding == 0)
                rightPadding = parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int bottom = child.getBottom();
                divider.setBounds(leftPadding, bottom
                        , right - rightPadding, bottom + dividerHeight);
                divider.draw(c);
            }


        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Grid items get offsets on the right and bottom, and linear items only at the bottom;
        // with any other layout manager outRect is left as passed in and onDraw paints nothing.
        if( parent.getLayoutManager() instanceof GridLayoutManager){

            outRect.set(0, 0, dividerHeight, dividerHeight);

        }else if( parent.getLayoutManager() instanceof LinearLayoutManager){

            outRect.set(0, 0, 0, dividerHeight);

        }

    }


    public void setDivider(ColorDrawable divider) {
        this.divider = divider;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setmDividerColor(@ColorInt int color) {
        this.dividerColor = color;
    }
}
