/*
 * Draws a pill-shaped scroll indicator: a full-size rounded track with a half-width rounded thumb
 * that slides from the left half at progress 0 to the right half at progress 1. Both paints are
 * created only by the two-argument constructor.
 */
package com.bramelor.tourism.widget.homelabel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bramelor.tourism.R;

public class HomeLabelProgress extends View {
    private Paint bgPaint, progressPaint;
    private float progress;

    public HomeLabelProgress(Context context) {
        super(context);
    }

    public HomeLabelProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(context.getResources().getColor(R.color.button_enabled));
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(context.getResources().getColor(R.color.theme_color));
    }

    public HomeLabelProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), getMeasuredHeight() / 2, getMeasuredHeight() / 2, bgPaint);
        // The thumb starts at half the width times progress, e.g. width 200 and progress 0.5 put
        // the thumb at 50..150. Values outside 0..1 push the thumb past the track, since no
        // clamping is applied.
        float left = getMeasuredWidth() / 2 * progress;
        canvas.drawRoundRect(left, 0,
                getMeasuredWidth() / 2 + left,
                getMeasuredHeight(), getMeasuredHeight() / 2, getMeasuredHeight() / 2, progressPaint);
    }

    public void setProgress(float value) {
        progress = value;
        // Redraws at once with the new value.
        invalidate();
    }
}
