/*
 * Horizontal bar that animates an inner view's width from zero to the share progress/maxValue of
 * the bar's own width, over 800 ms with ease-in-out. Only the two-argument constructor, the one
 * used for XML inflation, inflates the child layout and looks up the two child views.
 */
package com.bramelor.tourism.feature.person.vip;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.bramelor.tourism.R;

public class VipValueProgressBar extends RelativeLayout {

	private View bgView,progressView;

	private ValueAnimator animator;

	public VipValueProgressBar(Context context) {
		super(context);
	}

	public VipValueProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_vip_progress_bar_value, this, true);

		bgView = findViewById(R.id.pb_vip_bg);
		progressView = findViewById(R.id.pb_vip_progress);
	}

	public VipValueProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setProgress(final int progress, final int maxValue) {
		// Posted so the animation starts after layout, when getMeasuredWidth returns the real
		// width instead of zero.
		post(new Runnable() {
			@Override
			public void run() {
				animator = ValueAnimator.ofFloat(0, progress);
				animator.setDuration(800);
				animator.setInterpolator(new AccelerateDecelerateInterpolator());
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						RelativeLayout.LayoutParams params = (LayoutParams) progressView.getLayoutParams();
						// Each frame sets width = bar width × animated value / max, e.g. a 600 px
						// bar with progress 320 and max 500 ends at 384 px.
						params.width = (int) (VipValueProgressBar.this.getMeasuredWidth() * ((float) animation.getAnimatedValue() / maxValue));
						progressView.setLayoutParams(params);
					}
				});
				animator.start();
			}
		});
	}
}
