/*
 * Draws a filled horizontal bar across the full width of its bounds, centred vertically, with one
 * paint whose alpha and colour filter can be changed.
 */
package com.bramelor.tourism.widget.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 等级进度的连接线：在区域垂直居中画一条横线
 */
public class ProgressLineDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressLineDrawable() {
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // The bar is a twentieth of the bounds height thick but at least 2 pixels: a height of 40
        // gives 2, and 100 gives 5.
        float half = Math.max(2, bounds.height() / 20f) / 2;
        canvas.drawRect(bounds.left, bounds.exactCenterY() - half, bounds.right, bounds.exactCenterY() + half, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
