/*
 * Renders an inflated layout with a title and a cover image into an off-screen bitmap for sharing.
 * Callers set the title with setInfo, fill the cover through getCover, then call createImage.
 * createImage measures and lays the view out at the width and height DensityUtils reports for the
 * context, then draws it onto a white-filled ARGB_8888 bitmap. All instances draw through one
 * static Canvas, under a lock. If memory runs out, allocation is retried once after a
 * garbage-collection request, and null is returned if that also fails.
 */
package com.bramelor.tourism.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.util.DensityUtils;

public class ShareImageView extends FrameLayout {

    private Context context;

    private ImageView coverView;
    private TextView titleView;

    /**
     * 设计的宽高
     */
    private int designWidth = 375;
    private int designHeight = 667;

    public ShareImageView(@NonNull Context context) {
        super(context);
        this.context = context;

        // Inflating with this as the root attaches the layout's children directly to this
        // FrameLayout, so bindViews must run after this line to find them.
        LayoutInflater.from(context).inflate(R.layout.activity_micro_travels_share_view, this);
        bindViews();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.title);
        coverView = (ImageView) findViewById(R.id.cover);
    }

    public void setInfo(String title) {
        titleView.setText(title);
    }

    public ImageView getCover() {
        return coverView;
    }

    public Bitmap createImage() {
        // The view is never attached to a window, so it has to be measured and laid out by hand
        // with EXACTLY specs. Without this, getWidth and getHeight stay 0 and Bitmap.createBitmap
        // rejects a zero size.
        measure(MeasureSpec.makeMeasureSpec(DensityUtils.getWidth(context), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(DensityUtils.getHeight(context), MeasureSpec.EXACTLY));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        return getBitmapFromView(this);
    }

    /**
     * One canvas is reused for every drawing, so the code below locks on it and detaches the
     * bitmap after each use.
     */
    private static final Canvas sharedCanvas = new Canvas();

    public Bitmap getBitmapFromView(View v) {
        // For an ImageView holding a BitmapDrawable, the drawable's own bitmap is returned instead
        // of a fresh rendering. createImage passes this FrameLayout, so that path never applies
        // there.
        if (v instanceof ImageView) {
            Drawable drawable = ((ImageView) v).getDrawable();
            if (drawable != null &&
                    drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }

        v.clearFocus();
        Bitmap bitmap = createBitmapSafely(
                v.getWidth(),
                v.getHeight(),
                Bitmap.Config.ARGB_8888, 1);

        // A null bitmap means both allocation attempts ran out of memory; it is returned unchanged
        // to the caller.
        if (bitmap != null) {
            synchronized (sharedCanvas) {
                sharedCanvas.setBitmap(bitmap);
                sharedCanvas.save();
                // Filling with white first makes transparent areas of the layout come out white in
                // the shared image instead of clear.
                sharedCanvas.drawColor(Color.WHITE);
                v.draw(sharedCanvas);
                sharedCanvas.restore();
                // Detaching the bitmap keeps the static canvas from holding on to the last image.
                sharedCanvas.setBitmap(null);
            }
        }
        return bitmap;
    }

    /**
     * Retries by recursion, with one fewer retry each time. With retryCount 1, a failed first
     * attempt requests GC and tries again with 0. A second failure returns null instead of
     * rethrowing.
     */
    public Bitmap createBitmapSafely(int width, int height, Bitmap.Config config, int retryCount) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (retryCount > 0) {
                System.gc();
                return createBitmapSafely(width, height, config, retryCount - 1);
            }
            return null;
        }
    }
}
