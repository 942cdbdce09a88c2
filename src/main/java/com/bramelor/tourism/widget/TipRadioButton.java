/*
 * Radio button that draws a red badge in its top-right corner after its normal content. The badge
 * is a rounded pill holding the tip text when text is set, and otherwise a small red dot.
 * setShowTip switches the badge and redraws; the text setters only store the string.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.bramelor.tourism.util.DensityUtils;

public class TipRadioButton extends RadioButton {

    /**
     * Badge text; null or empty selects the plain dot.
     */
    private String tipText;

    private boolean showTip;

    private Paint tipPaint;

    private float tipPadding;

    public TipRadioButton(Context context) {
        this(context, null);
    }

    public TipRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
        tipPadding = DensityUtils.dp2px(context, 3.5f);
    }

    public TipRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
        tipPadding = DensityUtils.dp2px(context, 3.5f);
    }

    private void initPaint(Context context) {
        tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float textSize = DensityUtils.sp2px(context, 11);
        tipPaint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showTip) {
            // The paint's colour is saved and restored after drawing, so each draw starts from the
            // same colour.
            final int color = tipPaint.getColor();
            if (!TextUtils.isEmpty(tipText)) {
                Paint.FontMetrics fontMetrics = tipPaint.getFontMetrics();
                float spacePattern = DensityUtils.dp2px(getContext(), 10);
                float topPadding = DensityUtils.dp2px(getContext(), 3);
                float textWidth = tipPaint.measureText(tipText);
                // The pill's right edge is 10 dp from the view's right and its width is the text
                // width plus 10 dp, giving 5 dp each side of the centred text; its height is the
                // font's line height, starting 3 dp from the top, and half-height corners round
                // its ends.
                RectF rectF = new RectF(getMeasuredWidth() - textWidth - spacePattern * 2, topPadding, getMeasuredWidth() - spacePattern, fontMetrics.bottom - fontMetrics.top + topPadding);
                tipPaint.setColor(Color.RED);
                canvas.drawRoundRect(rectF, (rectF.bottom - rectF.top) / 2, (rectF.bottom - rectF.top) / 2, tipPaint);
                tipPaint.setColor(Color.WHITE);
                // Baseline is centerY plus half of |ascent + descent|, which centres the glyphs
                // vertically in the pill.
                canvas.drawText(tipText, rectF.centerX() - textWidth / 2, rectF.centerY() + Math.abs(fontMetrics.descent + fontMetrics.ascent) / 2, tipPaint);
            } else {
                tipPaint.setColor(Color.RED);
                float wideSpacePattern = DensityUtils.dp2px(getContext(), 22);
                float topPadding = DensityUtils.dp2px(getContext(), 3);
                float redPointRightPadding = DensityUtils.dp2px(getContext(), 10);
                // The dot is a 10 dp square drawn with half-height corners, i.e. a circle, whose
                // right edge is 22 dp from the view's right and whose top is 3 dp down.
                RectF rectF = new RectF(getMeasuredWidth() - redPointRightPadding - wideSpacePattern, topPadding, getMeasuredWidth() - wideSpacePattern, topPadding + redPointRightPadding);
                canvas.drawRoundRect(rectF, (rectF.bottom - rectF.top) / 2, (rectF.bottom - rectF.top) / 2, tipPaint);
            }
            tipPaint.setColor(color);
        }
    }

    public void setShowTip(boolean show) {
        this.showTip = show;
        invalidate();
    }

    public void setTipText(int tip) {
        // Counts above 100 show "...": 100 shows "100" and 101 shows "...". Neither setter calls
        // invalidate, so a new value appears on the next redraw, for example after setShowTip.
        tipText = tip > 100 ? "..." : "" + tip;
    }

    public void setTipText(String tip) {
        tipText = tip;
    }
}
