/*
 * Loading animation that bobs a fish image up and down above a cloud image, with the part of the
 * fish over the cloud cut away. The two images and an off-screen frame bitmap are static and
 * shared by all instances. Each view draws the next frame into that bitmap from its animator's
 * update callback and then invalidates. onDraw starts the animator on the first draw and
 * afterwards copies the frame, centred, onto the screen; pauseAnim and destory stop it.
 */
package com.bramelor.tourism.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bramelor.tourism.R;

/**
 * 加载动画
 */

public class TMLoadView extends View {
    private static final String TAG = "TMLoadView";

    /**
     * Decoded once and reused until recycled; the frame bitmap is the one every instance draws
     * into and shows.
     */
    private static Bitmap fishBitmap = null;
    private static Bitmap cloudBitmap = null;
    private static Bitmap frameBitmap = null;

    private Paint paint;
    private Rect fishSrcRect;
    private Rect fishDestRect;
    private Rect cloudSrcRect;
    private Rect cloudDestRect;
    private ValueAnimator animator;
    private Canvas bufferCanvas;
    private int fishBaseTop;
    private PorterDuffXfermode clearMode;

    public TMLoadView(Context context) {
        this(context, null);
    }

    public TMLoadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (fishBitmap == null || fishBitmap.isRecycled()) {
            fishBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.load_fish);
        }
        fishSrcRect = new Rect(0, 0, fishBitmap.getWidth(), fishBitmap.getHeight());
        if (cloudBitmap == null || cloudBitmap.isRecycled()) {
            cloudBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.load_cloud);
        }
        cloudSrcRect = new Rect(0, 0, cloudBitmap.getWidth(), cloudBitmap.getHeight());
        if (frameBitmap == null || frameBitmap.isRecycled()) {
            // The frame is as wide as the wider image and as tall as both heights together, so the
            // cloud can sit below the fish.
            frameBitmap = Bitmap.createBitmap(Math.max(fishBitmap.getWidth(), cloudBitmap.getWidth()), fishBitmap.getHeight() + cloudBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        // The fish is centred horizontally and starts 20 px down; with the cloud anchored to the
        // bottom, the fish's lowest 20 px already overlap the cloud area at rest.
        fishDestRect = new Rect((frameBitmap.getWidth() - fishBitmap.getWidth()) / 2, 20, (frameBitmap.getWidth() - fishBitmap.getWidth()) / 2 + fishBitmap.getWidth(), fishBitmap.getHeight() + 20);
        fishBaseTop = fishDestRect.top;
        cloudDestRect = new Rect((frameBitmap.getWidth() - cloudBitmap.getWidth()) / 2, frameBitmap.getHeight() - cloudBitmap.getHeight(), (frameBitmap.getWidth() - cloudBitmap.getWidth()) / 2 + cloudBitmap.getWidth(), frameBitmap.getHeight());
        bufferCanvas = new Canvas(frameBitmap);
    }

    public TMLoadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void createAnimator() {
        if (animator != null) {
            return;
        }
        // Values run 0→40→0 linearly over 2.5 s and repeat forever, so the fish sinks by up to 40
        // px (60 px of overlap at the low point) and rises back.
        animator = ValueAnimator.ofInt(0, 40, 0);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setDuration(2500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only the top moves; offsetTo keeps the rectangle's size, so the fish is never
                // scaled.
                fishDestRect.offsetTo(fishDestRect.left, fishBaseTop + (Integer) animation.getAnimatedValue());
                drawFrame();
            }
        });
    }

    private void drawFrame() {
        // Clears the shared frame to fully transparent so earlier fish positions do not remain.
        bufferCanvas.drawColor(0x00FFFFFF, PorterDuff.Mode.CLEAR);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        bufferCanvas.drawBitmap(fishBitmap, fishSrcRect, fishDestRect, paint);
        // DST_OUT uses the cloud's alpha to erase the fish pixels beneath it rather than painting
        // the cloud, so the fish seems to dip into the cloud; resetting the mode afterwards keeps
        // the next fish draw normal.
        paint.setXfermode(clearMode);
        bufferCanvas.drawBitmap(cloudBitmap, cloudSrcRect, cloudDestRect, paint);
        paint.setXfermode(null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first draw only creates and starts the animator; the frame appears from the next
        // invalidate onward.
        if (animator == null || !animator.isStarted()) {
            createAnimator();
            animator.start();
        } else {
            // A paused animator is resumed on the next draw, so pauseAnim lasts only until the
            // view redraws.
            if (animator.isPaused()) {
                animator.resume();
            } else {
                canvas.drawBitmap(frameBitmap, (getWidth() - frameBitmap.getWidth()) / 2, (getHeight() - frameBitmap.getHeight()) / 2, null);
            }
        }
    }

    public void pauseAnim() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void destory() {
        if (animator != null && animator.isRunning()) {
            // Dropping the animator makes the next onDraw build and start a fresh one.
            animator.cancel();
            animator = null;
        }
    }
}
