/*
 * Models one round, labelled, checkable bubble that a host draws onto its own canvas and feeds
 * touch events to. The constructor chains two animations: a fly-in from the origin to the target,
 * then an endless slow bob around the target. Each animator writes its frame into current, which
 * draw and onEvent read. The first draw starts the chain while state is NOMAL. destory cancels the
 * chain, shrinks the bubble in place, and moves state from DESTORYING to DESTORY when the shrink
 * ends. A press inside the circle toggles checked and notifies the listener.
 */
package com.bramelor.tourism.widget.probe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.Random;

public class ProbeItemView<D> {
    public static int nextId = 0;
    public static int count = 0;
    public ProbeItemAttribute initial;
    public ProbeItemAttribute target;
    /**
     * Read by draw and hit testing; starts as initial and is replaced by a new object on every
     * animation frame.
     */
    public ProbeItemAttribute current;
    public D payload;
    public String label;
    private boolean checked;
    private AnimatorSet animatorSet;
    private Random random = new Random();
    public LifeState state = LifeState.NOMAL;

    public ProbeItemView(final float originX, final float originY, final float targetX, final float targetY,
                         final float targetRadius, final float targetTextSize, final String label) {
        // Radius 0 and text size 1 show only before the first frame, because PositionEvaluator
        // takes radius and text size from the end value.
        initial = new ProbeItemAttribute(originX, originY, 0, 1);
        target = new ProbeItemAttribute(targetX, targetY, targetRadius, targetTextSize);
        current = initial;
        this.label = label;


        ValueAnimator valueAnimator1 = ValueAnimator.ofObject(new PositionEvaluator(), initial, target);
        // The fly-in lasts a random 500 to 1500 ms, so bubbles arrive at different times.
        valueAnimator1.setDuration((long) (Math.random() * 1000 + 500));
        valueAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                current = (ProbeItemAttribute) animation.getAnimatedValue();
            }
        });


        ProbeItemAttribute attribute1 = new ProbeItemAttribute(targetX, targetY + 20, targetRadius, targetTextSize);
        ProbeItemAttribute attribute2 = new ProbeItemAttribute(targetX, targetY, targetRadius, targetTextSize);
        ProbeItemAttribute attribute3 = new ProbeItemAttribute(targetX, targetY - 20, targetRadius, targetTextSize);
        ProbeItemAttribute attribute4 = new ProbeItemAttribute(targetX, targetY, targetRadius, targetTextSize);

        // Keyframes go target, then 20px lower, then back to target, over 9 to 10 s and restart
        // forever, so each bubble sways on its own period.
        ValueAnimator valueAnimator2 = ValueAnimator.ofObject(
                new PositionEvaluator(), target, attribute1, attribute2);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                current = (ProbeItemAttribute) animation.getAnimatedValue();
            }
        });
        valueAnimator2.setDuration(random.nextInt(1000) + 9000);
        valueAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator2.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator2.setRepeatMode(ValueAnimator.RESTART);

        animatorSet = new AnimatorSet();
        // The bob begins only after the fly-in ends.
        animatorSet.playSequentially(valueAnimator1, valueAnimator2);

    }

    /**
     * Saves the caller's color, stroke width and style and restores them at the end; the text size
     * is left at this bubble's value.
     */
    public void draw(Canvas canvas, Paint paint) {
        float x = current.x;
        float y = current.y;
        float radius = current.radius;
        float textSize = current.textSize;
        int color = paint.getColor();
        float strokeWidth = paint.getStrokeWidth();
        Paint.Style preStyle = paint.getStyle();

        // Checked bubbles are a solid teal disc with white text. The disc radius subtracts the
        // paint's incoming stroke width, so a wider stroke on entry gives a smaller disc.
        if (checked) {
            paint.setColor(0xFF22C3BE);
            canvas.drawCircle(x, y, radius - paint.getStrokeWidth(), paint);
            paint.setColor(0xFFFFFFFF);
            paint.setTextSize(textSize);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float textWidth = paint.measureText(label);
            // Four-character labels are split into two 2-character lines. singleHeight / 4 equals
            // half a line height, so the lines sit half a line above and below y; e.g. ascent -28
            // and descent 7 give a 35px line, centred at y - 17.5 and y + 17.5.
            if (label.length() == 4) {
                float singleHeight = (fontMetrics.descent - fontMetrics.ascent) * 2;
                float textWidth1 = paint.measureText(label.substring(0, 2));
                canvas.drawText(label.substring(0, 2), x - textWidth1 / 2,
                        y - singleHeight / 2 / 2 + Math.abs(fontMetrics.descent + fontMetrics.ascent) / 2, paint);
                float textWidth2 = paint.measureText(label.substring(2, 4));
                canvas.drawText(label.substring(2, 4), x - textWidth2 / 2,
                        y + singleHeight / 2 / 2 + Math.abs(fontMetrics.descent + fontMetrics.ascent) / 2, paint);
            } else {
                // Adding half of |ascent + descent| turns the vertical centre y into a baseline;
                // with ascent -28 and descent 7 the baseline is y + 10.5.
                canvas.drawText(label, x - textWidth / 2, y + Math.abs(fontMetrics.descent + fontMetrics.ascent) / 2, paint);
            }
        } else {
            // Unchecked bubbles are a dark disc with white text, plus the 2px teal ring drawn
            // below.
            paint.setColor(0xFF01181A);
            canvas.drawCircle(x, y, radius - paint.getStrokeWidth(), paint);
            paint.setColor(0xFFFFFFFF);
            paint.setTextSize(textSize);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float textWidth = paint.measureText(label);
            if (label.length() == 4) {
                float singleHeight = (fontMetrics.descent - fontMetrics.ascent) * 2;
                float textWidth1 = paint.measureText(label.substring(0, 2));
                canvas.drawText(label.substring(0, 2), x - textWidth1 / 2,
                        y - singleHeight / 2 / 2 + Math.abs(fontMetrics.descent + fontMetrics.ascent) / 2, paint);
                float textWidth2 = paint.measureText(label.substring(2, 4));
                canvas.drawText(label.substring(2, 4), x - textWidth2 / 2,
                        y + singleHeight / 2 / 2 + Math.abs(fontMetrics.descent + fontMetrics.ascent) / 2, paint);
            } else {
                canvas.drawText(label, x - textWidth / 2, y + Math.abs(fontMetrics.descent + fontMetrics.ascent) / 2, paint);
            }
            paint.setStrokeWidth(2);
            paint.setColor(0xFF22C3BE);
            paint.setStyle(Paint.Style.STROKE);
            // Shrinking the radius by half the stroke keeps the ring's outer edge at the bubble
            // radius.
            canvas.drawCircle(x, y, radius - paint.getStrokeWidth() / 2, paint);

        }

        // Starts the chain on the first draw. isStarted prevents repeated starts, and the state
        // check keeps a chain cancelled by destory from restarting.
        if (!animatorSet.isStarted() && state == LifeState.NOMAL) {
            animatorSet.start();
        }
        paint.setStyle(preStyle);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
    }

    /**
     * Only ACTION_DOWN is handled: a press strictly inside the current circle toggles checked and
     * consumes the event. E.g. with centre (100,100) and radius 50, a press at (130,140) gives 900
     * + 1600 = 2500, which is not below 2500, so it misses.
     */
    public boolean onEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float rawX = event.getX();
                float rawY = event.getY();
                if ((rawX - current.x) * (rawX - current.x) + (rawY - current.y) * (rawY - current.y) < current.radius * current.radius) {
                    setChecked(!checked);
                    return true;
                }

        }
        return false;

    }

    /**
     * Cancels the fly-in and bob first so their updates stop overwriting current, then shrinks
     * from the current snapshot over 500 to 1000 ms.
     */
    public void destory() {
        state = LifeState.DESTORYING;

        animatorSet.cancel();
        // ShrinkEvaluator takes only x and y from this end value; its radius and text size of 10
        // do not affect the result.
        ProbeItemAttribute attribute = new ProbeItemAttribute(current.x, current.y, 10, 10);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ShrinkEvaluator(), current, attribute);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                current = (ProbeItemAttribute) animation.getAnimatedValue();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // state stays DESTORYING until the shrink finishes, and only then becomes DESTORY.
                state = LifeState.DESTORY;
            }
        });
        valueAnimator.setDuration((long) (Math.random() * 500 + 500));
        valueAnimator.start();
    }

    /**
     * Fires the listener only on an actual change, so setting the same value again does nothing.
     */
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            if (listener != null) {
                listener.onCheckedChanged(this, this.checked);
            }
        }

    }

    private OnCheckedChangeListener listener;

    public void setOnCheckedChangeListener(OnCheckedChangeListener listenerShoudFire) {
        this.listener = listenerShoudFire;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ProbeItemView view, boolean checked);
    }

    public enum LifeState {
        NOMAL,
        DESTORYING,
        DESTORY
    }

    /**
     * Moves x and y linearly and holds radius and text size at the end value for every fraction.
     */
    public class PositionEvaluator implements TypeEvaluator<ProbeItemAttribute> {

        @Override
        public ProbeItemAttribute evaluate(float fraction, ProbeItemAttribute startValue, ProbeItemAttribute endValue) {
            ProbeItemAttribute result = new ProbeItemAttribute();
            result.x = startValue.x + (endValue.x - startValue.x) * fraction;
            result.y = startValue.y + (endValue.y - startValue.y) * fraction;
            result.radius = endValue.radius;
            result.textSize = endValue.textSize;
            return result;
        }
    }

    /**
     * Pins the position to the end point and scales from the start size. At fraction 1 the radius
     * reaches 0 and the text size 10% of its start, e.g. text 30 goes to 3.
     */
    public class ShrinkEvaluator implements TypeEvaluator<ProbeItemAttribute> {

        @Override
        public ProbeItemAttribute evaluate(float fraction, ProbeItemAttribute startValue, ProbeItemAttribute endValue) {
            ProbeItemAttribute result = new ProbeItemAttribute();
            result.x = endValue.x;
            result.y = endValue.y;
            result.radius = startValue.radius * (1 - fraction);
            result.textSize = startValue.textSize * (1 - fraction + 0.1f);
            return result;
        }
    }

    /**
     * Yields the change from start scaled by fraction rather than an absolute position; only the
     * text size scales the end value itself.
     */
    public class DeltaEvaluator implements TypeEvaluator<ProbeItemAttribute> {

        @Override
        public ProbeItemAttribute evaluate(float fraction, ProbeItemAttribute startValue, ProbeItemAttribute endValue) {
            ProbeItemAttribute result = new ProbeItemAttribute();
            result.x = (endValue.x - startValue.x) * fraction;
            result.y = (endValue.y - startValue.y) * fraction;
            result.radius = (endValue.radius - startValue.radius) * fraction;
            result.textSize = endValue.textSize * fraction;
            return result;
        }
    }
}
