// Stands in for glide-transformations 3 (jp.wasabeef.glide.transformations), not served in a support-library version.
package jp.wasabeef.glide.transformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/** Blurs the image with a tent kernel of the given radius (two box-blur passes, as a stack blur). */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "jp.wasabeef.glide.transformations.BlurTransformation.1";
    private static final int MAX_RADIUS = 25;

    private final int radius;

    public BlurTransformation() {
        this(MAX_RADIUS);
    }

    /**
     * There is no sampling argument here, so the image is never scaled down before blurring as the
     * library's (radius, sampling) constructor allows.
     */
    public BlurTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        canvas.setBitmap(null);

        // Two box passes of half the radius stand in for the library's stack blur of the full
        // radius. At the default 25 each pass averages 2 * 12 + 1 = 25 pixels, and a radius of 0
        // or 1 still blurs with a box of 3.
        int boxRadius = Math.max(1, radius / 2);
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 2; pass++) {
            boxBlurTransposed(pixels, buffer, width, height, boxRadius); // rows, result transposed
            boxBlurTransposed(buffer, pixels, height, width, boxRadius); // columns, transposed back
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Box-blurs each row of in (w x h) and writes the result transposed into out (h x w). */
    private static void boxBlurTransposed(int[] in, int[] out, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                int add = in[row + Math.min(x + r + 1, w - 1)];
                int sub = in[row + Math.max(x - r, 0)];
                sa += (add >>> 24) - (sub >>> 24);
                sr += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                sg += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                sb += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // The hash and the disk cache key hold only the radius, while the library's also include
        // the sampling factor.
        return ID.hashCode() + radius * 1000;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
