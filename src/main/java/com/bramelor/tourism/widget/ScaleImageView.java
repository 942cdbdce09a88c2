/*
 * An ImageView that can keep a fixed width-to-height ratio and draw a rectangular border over its
 * content. The constructor reads the ratio and border attributes from XML and builds the border
 * paint once. onMeasure derives one side from the other when both ratio parts are non-zero. draw
 * paints the border after the image, but only while showBorder is on. A ratio set through
 * setWHScale is read on the next measure pass.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bramelor.tourism.R;

/**
 * 按比例缩放的ImageView
 */
public class ScaleImageView extends ImageView {

    /**
     * 缩放比例
     */
    private float scaleW = 0, scaleH = 0;

    /**
     * 边框宽度，小于0表示不画框
     */
    private float borderWidth = -1f;

    /**
     * 边框颜色
     */
    private int borderColor = 0;

    /**
     * 画笔
     */
    private Paint borderPaint;

    /**
     * 是否显示边框
     */
    private boolean showBorder;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only attributes actually set in XML or a style appear in the index list, so unset ones
        // keep their field defaults: no ratio and a border width of -1.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleImageView, defStyleAttr, 0);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                case 0: // 边框颜色
                    borderColor = typedArray.getColor(index, Color.RED);
                    break;

                case 1: // 边框宽度
                    borderWidth = typedArray.getDimension(index, 0);
                    break;


                case 2: // 高比例
                    scaleH = typedArray.getFloat(index, 0);
                    break;

                case 3: // 宽比例
                    scaleW = typedArray.getFloat(index, 0);
                    break;
            }
        }
        typedArray.recycle();

        // The paint exists only when a positive width was given, and draw checks the same
        // condition, so borderPaint is never used while null.
        if (borderWidth > 0) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (showBorder && borderWidth > 0) {
            // Insetting by half the stroke width keeps the whole stroke inside the view, because a
            // stroke is centred on the rectangle's edge.
            canvas.drawRect(borderWidth / 2, borderWidth / 2, getMeasuredWidth() - borderWidth / 2, getMeasuredHeight() - borderWidth / 2, borderPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (scaleW != 0 && scaleH != 0) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // Padding is subtracted from the spec size before the ratio is applied. Example: ratio
            // 4:3, exact width 400 and no padding give height 3/4*400+0.5 = 300.5, truncated to
            // 300; the +0.5 rounds to the nearest pixel.
            if (widthMode == MeasureSpec.EXACTLY) { // 根据宽设置高
                int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
                int height = (int) (scaleH / scaleW * width + 0.5f);
                setMeasuredDimension(width, height);
            } else if (heightMode == MeasureSpec.EXACTLY) {
                int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
                int width = (int) (scaleW / scaleH * height + 0.5f);
                setMeasuredDimension(width, height);
            } else {
                // With neither side fixed there is no reference length, so normal ImageView
                // measuring applies.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setWHScale(float scaleW, float scaleH) {
        this.scaleW = scaleW;
        this.scaleH = scaleH;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        // Redraws at once so the border appears or disappears. Nothing shows unless a positive
        // border width came from XML, because borderPaint is otherwise never created.
        invalidate();
    }
}
