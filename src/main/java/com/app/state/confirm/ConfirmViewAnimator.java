/*
 * Subscribes to EffectState updates and animates three overlay groups in and out when their
 * visibility flags flip: confirm, filter list and effect power. Each group has a container, a top
 * layer that fades, and a bottom layer that slides. Show methods make all three views VISIBLE
 * before animating. Hide methods set views GONE only in the completion callbacks, so they stay
 * drawn while animating out.
 */
package com.app.state.confirm;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

import state.core.Observable;
import state.core.Observer;
import com.app.anim.ViewAnimations;
import com.velretro.cam.plus.R;

public class ConfirmViewAnimator {

	private final View confirmLayout;
	private final View confirmHeader;
	private final View confirmBottom;
	private final View confirmFilterLayout;
	private final View confirmFilterTopLayer;
	private final View confirmFilterBottomLayer;
	private final View effectPowerLayer;
	private final View effectPowerTopLayer;
	private final View effectPowerBottomLayer;

	/**
	 * The bottom bar is set GONE only after its slide ends. The fade's callback hides the
	 * container and the header.
	 */
	private void hideConfirm () {
		TranslateAnimation trans = ViewAnimations.translate(
			0.0f, 0.0f, 0.0f, 1.0f,
			new Runnable() {
				@Override
				public void run() {
					confirmBottom.setVisibility(View.GONE);
				}
			});
		confirmBottom.startAnimation(trans);

		AlphaAnimation fade = ViewAnimations.fade(1.0f, 0.0f, new Runnable() {
			@Override
			public void run() {
				confirmLayout.setVisibility(View.GONE);
				confirmHeader.setVisibility(View.GONE);

			}
		});
		confirmHeader.startAnimation(fade);
	}

	private void showConfirm() {
		// Visibility is set before the animations start so the views are drawn while they move in.
		confirmLayout.setVisibility(View.VISIBLE);
		confirmHeader.setVisibility(View.VISIBLE);
		confirmBottom.setVisibility(View.VISIBLE);
		TranslateAnimation trans = ViewAnimations.translate(0.0f, 1.0f, 0.0f, 0.0f, null);
		confirmBottom.startAnimation(trans);
		AlphaAnimation fade = ViewAnimations.fade(0.0f, 1.0f, null);
		confirmHeader.startAnimation(fade);
	}

	private void showConfirmFilter() {
		confirmFilterLayout.setVisibility(View.VISIBLE);
		confirmFilterTopLayer.setVisibility(View.VISIBLE);
		confirmFilterBottomLayer.setVisibility(View.VISIBLE);
		TranslateAnimation trans = ViewAnimations.translate(0.0f, 1.0f, 0.0f, 0.0f, null);
		confirmFilterBottomLayer.startAnimation(trans);
		AlphaAnimation fade = ViewAnimations.fade(0.0f, 1.0f, null);
		confirmFilterTopLayer.startAnimation(fade);
	}

	private void hideConfirmFilter () {
		TranslateAnimation trans = ViewAnimations.translate(
			0.0f, 0.0f, 0.0f, 1.0f,
			new Runnable() {
				@Override
				public void run() {
					confirmFilterBottomLayer.setVisibility(View.GONE);
				}
			});
		confirmFilterBottomLayer.startAnimation(trans);
		AlphaAnimation fade = ViewAnimations.fade(1.0f, 0.0f, new Runnable() {
			@Override
			public void run() {
				confirmFilterLayout.setVisibility(View.GONE);
				confirmFilterTopLayer.setVisibility(View.GONE);

			}
		});
		confirmFilterTopLayer.startAnimation(fade);
	}

	private void showEffectPower() {
		effectPowerLayer.setVisibility(View.VISIBLE);
		effectPowerTopLayer.setVisibility(View.VISIBLE);
		effectPowerBottomLayer.setVisibility(View.VISIBLE);
		TranslateAnimation trans = ViewAnimations.translate(0.0f, 1.0f, 0.0f, 0.0f, null);
		effectPowerBottomLayer.startAnimation(trans);
		AlphaAnimation fade = ViewAnimations.fade(0.0f, 1.0f, null);
		effectPowerTopLayer.startAnimation(fade);
	}

	private void hideEffectPower () {
		TranslateAnimation trans = ViewAnimations.translate(
			0.0f, 0.0f, 0.0f, 1.0f,
			new Runnable() {
				@Override
				public void run() {
					effectPowerBottomLayer.setVisibility(View.GONE);
				}
			});
		effectPowerBottomLayer.startAnimation(trans);
		AlphaAnimation fade = ViewAnimations.fade(1.0f, 0.0f, new Runnable() {
			@Override
			public void run() {
				effectPowerLayer.setVisibility(View.GONE);
				effectPowerTopLayer.setVisibility(View.GONE);

			}
		});
		effectPowerTopLayer.startAnimation(fade);
	}

	/**
	 * Resolves the nine views from screen once, then reacts to each EffectState the observable
	 * emits.
	 */
	public ConfirmViewAnimator(final Observable<EffectState> state, final View screen) {

		confirmLayout = screen.findViewById(R.id.confirm_layout);
		confirmHeader = screen.findViewById(R.id.confirm_header);
		confirmBottom = screen.findViewById(R.id.confirm_bottom);
		confirmFilterLayout = screen.findViewById(R.id.confirm_filter_layout);
		confirmFilterTopLayer = screen.findViewById(R.id.confirm_filter_top_layer);
		confirmFilterBottomLayer = screen.findViewById(R.id.confirm_filter_bottom_layer);
		effectPowerLayer = screen.findViewById(R.id.effect_power_layer);
		effectPowerTopLayer = screen.findViewById(R.id.effect_power_top_layer);
		effectPowerBottomLayer = screen.findViewById(R.id.effect_power_bottom_layer);

		state.subscribe(
			new Observer<EffectState>() {

				// Starts from the default state with every group hidden, so the first update with
				// a visible flag triggers a show.
				EffectState previous = new EffectState();

				@Override
				public void onChanged(EffectState state) {
					// Only the first matching transition in this order runs per update. Because
					// previous is replaced regardless, any other flag change in the same update is
					// not animated.
					if (!previous.confirmVisible && state.confirmVisible) {
						showConfirm();
					} else if (previous.confirmVisible && !state.confirmVisible){
						hideConfirm();
					} else if (!previous.filterListVisible && state.filterListVisible) {
						showConfirmFilter();
					} else if (previous.filterListVisible && !state.filterListVisible) {
						hideConfirmFilter();
					} else if (!previous.effectListVisible && state.effectListVisible) {
						showEffectPower();
					} else if (previous.effectListVisible && !state.effectListVisible) {
						hideEffectPower();
					}
					previous = state;
		}});
	}
}
