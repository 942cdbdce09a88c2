/*
 * Lets the user pan and pinch-zoom a bitmap under a fixed square frame, then cuts out what lies
 * inside that frame. The layout stacks two full-size children: an image view that keeps its own
 * Matrix and clamps each change so the image keeps covering the frame, and a border view that
 * shades everything outside it. Both children and clip() call frameRect(), so drawing, clamping
 * and cropping all use the same square.
 */
package com.bramelor.tourism.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 裁剪图片：图片可拖动、双指缩放，中间正方形框内的部分由 clip() 取出
 */
public class ClipImageLayout extends RelativeLayout {
    /**
     * Inset of the frame on each side, 20dp in pixels: at density 3 it is 60px, so a 1080px-wide
     * layout gets a 960px frame.
     */
    private final int horizontalPadding;
    private final ClipImageView imageView;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalPadding = (int) (20 * getResources().getDisplayMetrics().density);
        imageView = new ClipImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new ClipBorderView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        // If the view has no size yet, fitFrame returns early and onSizeChanged fits the bitmap
        // once layout happens.
        imageView.fitFrame();
    }

    /**
     * 取出框内的图片
     */
    public Bitmap clip() {
        // Only the image view is drawn into this bitmap, so the mask and border line stay out of
        // the result; frame coordinates are truncated to whole pixels when cropping.
        Bitmap full = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        imageView.draw(new Canvas(full));
        RectF frame = frameRect();
        return Bitmap.createBitmap(full, (int) frame.left, (int) frame.top, (int) frame.width(), (int) frame.height());
    }

    private RectF frameRect() {
        // A square as wide as the view minus both insets, centred vertically: a 1080×1920 view
        // with 60px insets gives left 60, top 480, right 1020, bottom 1440.
        float size = getWidth() - 2 * horizontalPadding;
        float top = (getHeight() - size) / 2;
        return new RectF(horizontalPadding, top, horizontalPadding + size, top + size);
    }

    private class ClipImageView extends ImageView {
        private final Matrix matrix = new Matrix();
        private final ScaleGestureDetector scaleDetector;
        private float minScale = 1;
        private float lastX, lastY;

        ClipImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float scale = currentScale();
                    // Raises the step when needed so the scale stays at or above minScale: at
                    // scale 0.8 with minScale 0.5, a pinch factor of 0.5 becomes max(0.5, 0.625) =
                    // 0.625, landing exactly on 0.5.
                    float factor = Math.max(detector.getScaleFactor(), minScale / scale);
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                    return true;
                }
            });
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            fitFrame();
        }

        /**
         * 初始：图片刚好盖住裁剪框并居中
         */
        void fitFrame() {
            Drawable d = getDrawable();
            if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
                return;
            }
            RectF frame = frameRect();
            // The larger ratio makes both sides cover the frame: a 2000×1000 image with a 960px
            // frame gives max(0.48, 0.96) = 0.96, so it is drawn 1920×960.
            minScale = Math.max(frame.width() / d.getIntrinsicWidth(), frame.height() / d.getIntrinsicHeight());
            matrix.reset();
            matrix.postScale(minScale, minScale);
            matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * minScale) / 2,
                    (getHeight() - d.getIntrinsicHeight() * minScale) / 2);
            applyMatrix();
        }

        private float currentScale() {
            float[] values = new float[9];
            matrix.getValues(values);
            return values[Matrix.MSCALE_X];
        }

        /**
         * 保证图片始终盖住裁剪框
         */
        private void applyMatrix() {
            Drawable d = getDrawable();
            if (d != null) {
                RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                matrix.mapRect(rect);
                RectF frame = frameRect();
                // Moves the mapped image just enough to close a gap at any frame edge, e.g. image
                // left 100 against frame left 60 gives dx = -40.
                float dx = 0, dy = 0;
                if (rect.left > frame.left) dx = frame.left - rect.left;
                if (rect.right < frame.right) dx = frame.right - rect.right;
                if (rect.top > frame.top) dy = frame.top - rect.top;
                if (rect.bottom < frame.bottom) dy = frame.bottom - rect.bottom;
                matrix.postTranslate(dx, dy);
            }
            setImageMatrix(matrix);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Pans only with a single finger and no pinch, yet the last position is always
                    // updated so the next pan does not jump.
                    if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                        matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        applyMatrix();
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Moves the reference to a pointer that stays down, index 1 if pointer 0
                    // lifted and 0 otherwise, so a drag after a pinch continues smoothly.
                    int index = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(index);
                    lastY = event.getY(index);
                    break;
            }
            return true;
        }
    }

    /**
     * 裁剪框：框外半透明遮罩，框线白色
     */
    private class ClipBorderView extends View {
        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClipBorderView(Context context) {
            super(context);
            maskPaint.setColor(0xAA000000);
            borderPaint.setColor(0xFFFFFFFF);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            RectF frame = frameRect();
            Path mask = new Path();
            // Even-odd filling of the full view plus the frame shades only the area outside the
            // frame.
            mask.setFillType(Path.FillType.EVEN_ODD);
            mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            mask.addRect(frame, Path.Direction.CW);
            canvas.drawPath(mask, maskPaint);
            canvas.drawRect(frame, borderPaint);
        }
    }
}
