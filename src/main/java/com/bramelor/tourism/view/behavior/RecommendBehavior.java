/*
 * A CoordinatorLayout behavior that slides its child sideways by half its measured width while a
 * vertical nested scroll runs, then slides it back 2 seconds after scrolling stops. A four-value
 * state field is set only by the animators' start and end callbacks, and decides whether a hide
 * may start or a show should be scheduled. Both animators are built on the first nested-scroll
 * start, using the child's measured width at that moment. A Handler message carries the delayed
 * show, and the next pre-scroll or scroll stop cancels it.
 */
package com.bramelor.tourism.view.behavior;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class RecommendBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * SHOWING and HIDING cover the 150 ms while an animator runs; SHOWN and HIDDEN are set when it
     * ends.
     */
    private static final int STATE_SHOWN = 0x0;
    private static final int STATE_SHOWING = 0x1;
    private static final int STATE_HIDDEN = 0x2;
    private static final int STATE_HIDING = 0x3;

    private int state = STATE_SHOWN;
    private static final int ANIMATION_DURATION = 150;
    private AnimatorSet hideAnimator;
    private AnimatorSet showAnimator;
    private static final String TAG = "RecommendBehavior";
    private static final int MSG_SHOW = 100;
    private float startY = -1;

    public RecommendBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void createShowAnimator(View child) {
        // The integer division runs before the value becomes a float, so a width of 301 gives a
        // start offset of 150.
        ObjectAnimator translate = ObjectAnimator.ofFloat(child, View.TRANSLATION_X,
                child.getMeasuredWidth() / 2, 0);

        showAnimator = new AnimatorSet();
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                state = STATE_SHOWN;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                state = STATE_SHOWING;
            }
        });
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimator.setDuration(ANIMATION_DURATION);
        showAnimator.playTogether(translate);
    }

    private void createHideAnimator(View child) {
        // This is the reverse of the show animation: from 0 to half the measured width, so the
        // child ends partly off to the side.
        ObjectAnimator translate = ObjectAnimator.ofFloat(child, View.TRANSLATION_X,
                0,
                child.getMeasuredWidth() / 2);

        hideAnimator = new AnimatorSet();
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                state = STATE_HIDDEN;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                state = STATE_HIDING;
            }
        });
        hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnimator.setDuration(ANIMATION_DURATION);
        hideAnimator.playTogether(translate);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        if (startY == -1) {
            startY = target.getY();
        }
        // Each animator is built only once, so later size changes of the child don't change how
        // far it slides.
        if (hideAnimator == null) {
            createHideAnimator(child);
        }
        if (showAnimator == null) {
            createShowAnimator(child);
        }
        // Only vertical nested scrolls are accepted; for any other axis the later callbacks are
        // not called for that scroll.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target,
                                  int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // A scroll that is still moving cancels any pending delayed show, so the child does not
        // come back mid-scroll.
        if (handler.hasMessages(MSG_SHOW)) {
            handler.removeMessages(MSG_SHOW);
        }
        // A hide starts only from the fully shown state; if the child is mid-show, the show
        // finishes first.
        if (state == STATE_SHOWN && !hideAnimator.isRunning()) {
            hideAnimator.start();
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        if (handler.hasMessages(MSG_SHOW)) {
            handler.removeMessages(MSG_SHOW);
        }
        // 停止滚动 2 秒后重新显示
        if (state != STATE_SHOWN && !showAnimator.isStarted()) {
            // Schedules the show when the child is not fully shown and no show animation has
            // started yet.
            handler.sendEmptyMessageDelayed(MSG_SHOW, 2000);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this behavior, and
     * the messages are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SHOW) {
                // Starting the animator moves state to SHOWING through its listener, and then to
                // SHOWN when it ends.
                showAnimator.start();
            }
        }
    };
}
