/*
 * Star rating row made of CheckBox children, one per star. The constructor reads count, selection,
 * drawables, size, margin, clickability and size gradient from the custom_ratingbar styleable,
 * then buildStars recreates every child; setCountNum and setCountSelected rebuild it the same way.
 * A tap on star i goes through its StarClickListener, which sets the selection to i + 1, restyles
 * the existing children in place and tells the RatingChangeListener.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.bramelor.tourism.R;
import com.bramelor.tourism.util.DensityUtils;

/**
 * 自定义rating bar
 */
public class CustomRatingBar extends LinearLayout {
    /**
     * 总的item条数
     */
    private int countNum;

    /**
     * 选中的item个数
     */
    private int countSelected;

    /**
     * 图片的大小
     */
    private float starSize;

    /**
     * 选中的图片
     */
    private int pressDrawable;

    /**
     * 没有选中的图片
     */
    private int normalDrawable;

    /**
     * 图片之间的间隔
     */
    private float starMargin;

    /**
     * 是否可点击
     */
    private boolean clickable;

    /**
     * 总数为奇数时，图片大小从两边向中间递增
     */
    private boolean sizeGradient;

    /**
     * 选中图片后回调
     */
    private RatingChangeListener ratingChangeListener;
    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRatingBar(Context context,
                           AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.custom_ratingbar);
        // Styleable indices: 6 total (default 5), 1 selected (default 0), 5 and 4 pressed and
        // normal drawables (-1 when absent), 7 size, 3 margin, 0 clickable, 2 gradient.
        countNum = ta.getInt(6, 5);
        countSelected = ta.getInt(1, 0);
        pressDrawable = ta.getResourceId(5, -1);
        normalDrawable = ta.getResourceId(4, -1);
        starSize = ta.getDimension(7, DensityUtils.dp2px(context,0));
        starMargin = ta.getDimension(3, DensityUtils.dp2px(context,0));
        clickable = ta.getBoolean(0, false);
        sizeGradient = ta.getBoolean(2, false);
        ta.recycle();
        buildStars();
    }

    public int getCountNum() {
        return countNum;
    }

    /**
     * 设置总数
     * @param countNum
     */
    public void setCountNum(int countNum) {
        this.countNum = countNum;
        buildStars();
    }

    /**
     * 当前选中数
     */
    public int getCountSelected() {
        return countSelected;
    }

    /**
     * 设置选中图片的个数
     * @param countSelected
     */
    public void setCountSelected(int countSelected) {
        // Values above the total are ignored and keep the old selection; zero or negative values
        // select no star.
        if (countSelected > countNum) {
            return;
        }
        this.countSelected = countSelected;
        buildStars();
    }

    private void buildStars() {
        // Removes every old star first, so each call yields exactly countNum children.
        removeAllViews();
        int size = (int) starSize;
        for (int i = 0; i < countNum; i++) {
            CheckBox starImg = new CheckBox(getContext());
            // A starSize of 0 lets each star wrap its drawable; otherwise each star is a
            // size-by-size square.
            LinearLayout.LayoutParams params = starSize == 0 ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : new LayoutParams(size, size);
            // Only for odd totals: with 5 stars and starSize 30, pos runs 0, 1, 2, 1, 0, scale is
            // (pos + 1) / 3, and the widths become 10, 20, 30, 20, 10, with the height set equal.
            if (sizeGradient && countNum % 2 != 0) {
                int pos = i > countNum / 2 ? countNum - 1 - i : i;
                float scale = ((float) (1 + pos)) / (countNum / 2 + 1);
                params.width *= scale;
                params.height = params.width;
            }
            params.gravity = Gravity.CENTER_VERTICAL;
            // The first star gets only a right margin and the last only a left one, so the outer
            // edges stay flush and neighbours sit two margins apart; a single star gets only the
            // right margin.
            if (i == 0 || i == countNum - 1) {
                if (i == 0) {
                    params.rightMargin = (int) starMargin;
                } else if (i == countNum - 1) {
                    params.leftMargin = (int) starMargin;
                }
            } else {
                params.leftMargin = (int) starMargin;
                params.rightMargin = (int) starMargin;
            }

            // -1 marks a drawable missing from XML; the default mipmap is written back into the
            // field, so the click listener also uses it.
            if (normalDrawable == -1) {
                normalDrawable = R.mipmap.ratingbar_normal_b;
            }

            if (pressDrawable == -1) {
                pressDrawable = R.mipmap.ratingbar_press_b;
            }
            starImg.setButtonDrawable(normalDrawable);
            // Stars 1 to countSelected are checked and drawn pressed: a selection of 3 lights
            // indices 0, 1 and 2.
            if ((i + 1) <= countSelected) {
                starImg.setChecked(true);
                starImg.setButtonDrawable(pressDrawable);
            }
            // A disabled star receives no clicks, so the listener below only fires when clickable
            // is true.
            starImg.setEnabled(clickable);
            starImg.setOnClickListener(new StarClickListener(i));
            addView(starImg, params);
        }
    }

    public RatingChangeListener getOnRatingChangeListener() {
        return ratingChangeListener;
    }

    /**
     * 事件回调
     * @param ratingChangeListener
     */
    public void setOnRatingChangeListener(RatingChangeListener ratingChangeListener) {
        this.ratingChangeListener = ratingChangeListener;
    }
    private class StarClickListener implements View.OnClickListener {
        int position;

        public StarClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Runs after the CheckBox has toggled itself; the loop overwrites that toggle, so
            // tapping an already lit star keeps it lit and dims only the stars after it.
            countSelected = position + 1;
            for (int i = 0; i < countNum; i++) {
                CheckBox img = (CheckBox) getChildAt(i);
                if (i <= position) {
                    img.setChecked(true);
                    img.setButtonDrawable(pressDrawable);
                } else if (i > position) {
                    img.setChecked(false);
                    img.setButtonDrawable(normalDrawable);
                }
            }

            if (ratingChangeListener != null) {
                // Reports this bar's view id, so one listener can serve several bars.
                ratingChangeListener.onChange(getId(), countSelected);
            }
        }

    }

    public interface RatingChangeListener {
        void onChange(int ratingBarId, int countSelected);
    }
}
