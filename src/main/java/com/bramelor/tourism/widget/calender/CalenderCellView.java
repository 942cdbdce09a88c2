/*
 * Renders one calendar day as a TextView whose background and text color follow a style code.
 * setStyle stores the code and applies the drawable and color at once. onDraw reads the stored
 * code on every draw and, for the selected style, paints a blue circle behind the text.
 */
package com.bramelor.tourism.widget.calender;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bramelor.tourism.R;

/**
 * 自定义每一个日历格子Cell样式<br>
 *
 * {@link #STYLE_NORMAL}          : 普通样式<br>
 * {@link #STYLE_START}           : 开始样式<br>
 * {@link #STYLE_MIDDLE}          : 中间样式<br>
 * {@link #STYLE_END}             : 结束样式<br>
 * {@link #STYLE_UNCLICKABLE}     : 不可点样式<br>
 * {@link #STYLE_SELECTED}        : 点击选择样式<br>
 */
public class CalenderCellView extends TextView {

    private int style = STYLE_NORMAL;
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_START = 1;
    public static final int STYLE_MIDDLE = 2;
    public static final int STYLE_END = 3;
    public static final int STYLE_UNCLICKABLE = 4;
    public static final int STYLE_SELECTED = 5;
    /**
     * Assigned only in the two-argument constructor, the one used for XML inflation; setStyle and
     * the selected branch of onDraw both read it.
     */
    private Resources resources;

    public CalenderCellView(Context context) {
        super(context);
    }

    public CalenderCellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        resources = context.getResources();
    }

    public CalenderCellView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStyle(int style) {
        this.style = style;
        // Codes outside 0 to 5 match no case and leave the look unchanged, though style is still
        // stored.
        switch (style) {
            case STYLE_NORMAL:
                setBackground(null);
                setTextColor(resources.getColor(R.color.color_333));
                break;
            case STYLE_START:
                setBackgroundResource(R.drawable.shape_calender_cell_start);
                setTextColor(resources.getColor(R.color.white));

                break;
            case STYLE_MIDDLE:
                setBackgroundResource(R.drawable.shape_calender_cell_middle);
                setTextColor(resources.getColor(R.color.white));
                break;
            case STYLE_END:
                setBackgroundResource(R.drawable.shape_calender_cell_end);
                setTextColor(resources.getColor(R.color.white));
                break;
            case STYLE_UNCLICKABLE:
                setBackground(null);
                setTextColor(resources.getColor(R.color.un_click));
                break;
            case STYLE_SELECTED:
                // STYLE_SELECTED keeps whatever background was set before and only requests a
                // redraw, because its circle is drawn in onDraw.
                invalidate();
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        switch (style) {
            case STYLE_SELECTED:
                Paint paint = getPaint();
                paint.setColor(resources.getColor(R.color.blue));

                // The radius is half the shorter side, so the circle fits the cell: a 120 by 90
                // cell gets radius 45, centred at (60, 45).
                int radius = w > h ? h / 2 : w / 2;
                //绘制圆形
                canvas.drawCircle(w / 2, h / 2, radius, getPaint());

                setTextColor(resources.getColor( R.color.white));
                break;
        }
        // Calling super last draws the day number on top of the circle.
        super.onDraw(canvas);
    }
}
