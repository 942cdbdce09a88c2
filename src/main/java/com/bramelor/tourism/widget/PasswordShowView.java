/*
 * Draws six boxed cells and fills the first currCount of them with a dot; setCurrCount clamps the
 * count to 0 through 6 and redraws.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 显示已输入的支付密码位数（6个格子，已输入的画圆点）
 */
public class PasswordShowView extends View {
    private static final int COUNT = 6;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currCount;

    public PasswordShowView(Context context) {
        this(context, null);
    }

    public PasswordShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(0xFFCCCCCC);
        dotPaint.setColor(0xFF333333);
    }

    public void setCurrCount(int currCount) {
        this.currCount = Math.max(0, Math.min(COUNT, currCount));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is one sixth of the given width, so the cells are square; a width of 600 gives a
        // height of 100 and 100-pixel cells.
        setMeasuredDimension(width, width / COUNT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / COUNT;
        float height = getHeight();
        // Inset by one pixel so the 2-pixel stroke is not clipped at the edges.
        canvas.drawRect(1, 1, getWidth() - 1, height - 1, borderPaint);
        for (int i = 1; i < COUNT; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height, borderPaint);
        }
        for (int i = 0; i < currCount; i++) {
            // Dots sit at the cell centres with a radius of one eighth of the smaller cell side:
            // with 100-pixel cells the centres are at 50, 150 and so on, and the radius is 12.5.
            canvas.drawCircle(cell * i + cell / 2, height / 2, Math.min(cell, height) / 8, dotPaint);
        }
    }
}
