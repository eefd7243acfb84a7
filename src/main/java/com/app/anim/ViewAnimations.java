package com.app.anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The short slides and fades of the confirm layers. onEnd may be null; otherwise it runs when the
 * animation ends.
 */
public class ViewAnimations {
	private static final long DURATION = 300;

	/**
	 * Positions are fractions of the view's own size: (0, 1) to (0, 0) slides up in from one
	 * height below.
	 */
	public static TranslateAnimation translate(float fromX, float fromY, float toX, float toY, Runnable onEnd) {
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		return withEnd(animation, onEnd);
	}

	public static AlphaAnimation fade(float from, float to, Runnable onEnd) {
		return withEnd(new AlphaAnimation(from, to), onEnd);
	}

	private static <A extends Animation> A withEnd(A animation, final Runnable onEnd) {
		animation.setDuration(DURATION);
		if (null != onEnd) {
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					onEnd.run();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		}
		return animation;
	}
}
