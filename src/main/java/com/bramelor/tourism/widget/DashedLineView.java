/*
 * Draws a fixed vertical dashed line in a custom view, with its stroke color optionally taken from
 * layout attributes. The constructor builds the paint, dash pattern and path once, and onDraw only
 * applies the dash and strokes that path.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.bramelor.tourism.R;
import com.bramelor.tourism.util.DensityUtils;

public class DashedLineView extends View {

    private Paint paint;
    private PathEffect dashEffect;
    private Path linePath;
    /**
     * Opaque gray used when the layout supplies no color attribute.
     */
    private int lineColor = 0xffb0b0b0;


    public DashedLineView(Context context) {
        this(context,null);
    }

    public DashedLineView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public DashedLineView(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DashedLineView, defStyleAttr, 0);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtils.dp2px(context, 2.0f));
        // first attribute of the DashedLineView styleable is the line color
        lineColor = typedArray.getColor(0, lineColor);
        paint.setColor(lineColor);
        // Dashes and gaps of 10 pixels each, starting at phase 0.
        dashEffect = new DashPathEffect(new float[]{10.0f, 10.0f},0);
        linePath = new Path();
        // The line runs at x = 1 from y = 0 to y = 480, whatever size the view is measured to.
        linePath.moveTo(1,0);
        linePath.lineTo(1,480);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setPathEffect(dashEffect);
        canvas.drawPath(linePath,paint);
    }
}
