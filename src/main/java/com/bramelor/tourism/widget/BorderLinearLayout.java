/*
 * LinearLayout that draws a horizontal line across its top and/or bottom edge over its children.
 * Colour, stroke width and which edges get a line come from the BorderLinearLayout styleable, and
 * only the two-argument constructor reads them; the other constructors leave both flags false, so
 * nothing is drawn.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bramelor.tourism.R;
import com.bramelor.tourism.util.DensityUtils;

/**
 * 边框LinearLayout
 */
public class BorderLinearLayout extends LinearLayout{
    private float dividerWidth;//分割线的宽度
    private int dividerColor;
    private boolean drawTop = false;//绘制头部分割线
    private boolean drawBottom = false;//绘制底部分割线
    private Paint dividerPaint;//画笔
    public BorderLinearLayout(Context context) {
        super(context);
    }

    public BorderLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BorderLinearLayout, 0, 0);
        int length = ta.getIndexCount();
        // The paint exists only when some attribute was set, and drawTop and drawBottom can only
        // become true inside the loop below, so dispatchDraw never draws without a paint.
        if (length > 0) {
            dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        dividerColor = context.getResources().getColor(R.color.divider_color);
        for (int i = 0; i < length; ++i) {
            // Styleable indices 0, 1, 2 and 5 carry colour, width, bottom line and top line; any
            // other attribute is ignored.
            switch (ta.getIndex(i)) {
                case 0:
                    dividerColor = ta.getColor(0, context.getResources().getColor(R.color.divider_color));
                    dividerPaint.setColor(dividerColor);
                    break;
                case 1:
                    dividerWidth = ta.getDimensionPixelSize(1,
                            DensityUtils.dp2px(context, 1f));
                    dividerPaint.setStrokeWidth(dividerWidth);
                    break;
                case 2:
                    drawBottom = ta.getBoolean(2, false);
                    break;
                case 5:
                    drawTop = ta.getBoolean(5, false);
                    break;
            }
        }
        ta.recycle();

    }


    public BorderLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super.dispatchDraw puts the lines on top of the children.
        super.dispatchDraw(canvas);
        if(drawTop){
            // Each line is centred half a stroke inside the edge so the whole stroke stays within
            // the view: a 2px width draws at y = 1 and at the height minus 1.
            canvas.drawLine(0,dividerWidth/2,getMeasuredWidth(),dividerWidth/2,dividerPaint);
        }
        if(drawBottom){
            canvas.drawLine(0,getMeasuredHeight()-dividerWidth/2,getMeasuredWidth(),(getMeasuredHeight()-dividerWidth/2),dividerPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }
}
