/*
 * Builds each new camera SaveState from the old one: the flash, timer and ratio flags flip on
 * their CHANGE actions, the preview rect follows PreviewRectAction, and the timer start and
 * seconds left follow TimerStart, TimerTick, TIMER_CLEAR and ACTIVITY_PAUSE. The start time is
 * worked out first and passed to the status step, so a clear or pause also zeroes the status in
 * the same step. galleryHiding is carried over unchanged by every action.
 */
package com.core.state.camera;

import android.graphics.Rect;

import com.app.flux.Action;
import com.app.flux.Reducer;
import com.app.state.ModeStore;

/**
 * The camera screen's toggles and self-timer. The timer runs 5 seconds.
 */
public class CameraReducer extends Reducer<SaveState> {
	private static final int TIMER_SECONDS = 5;

	public enum CameraAction implements Action {
		CHANGE_FLASH,
		CHANGE_TIMER,
		CHANGE_RATIO,
		TIMER_CLEAR,
		SWIPE_LEFT,
		SWIPE_RIGHT,
	}

	public CameraReducer() {
		super(new SaveState());
	}

	private long timerStartTimeFor(SaveState state, Action action) {
		if (action instanceof TimerStart) {
			return ((TimerStart) action).time;
		}
		if (CameraAction.TIMER_CLEAR == action || ModeStore.ModeAction.ACTIVITY_PAUSE == action) {
			return 0;
		}
		return state.timerStartTime;
	}

	/**
	 * Whole seconds left, rounded up: 5 at the start, 1 in the last second, 0 once it has run out.
	 */
	private int statusFor(SaveState state, long timerStartTime, Action action) {
		if (0 == timerStartTime) {
			return 0;
		}
		if (action instanceof TimerTick) {
			// With a start of 10000, a tick at 14999 leaves 1 ms, shown as 1; a tick at 15000
			// leaves 0; later ticks go negative and are clamped to 0.
			long left = TIMER_SECONDS * 1000L - (((TimerTick) action).time - timerStartTime);
			return (int) Math.max(0, (left + 999) / 1000);
		}
		if (action instanceof TimerStart) {
			return TIMER_SECONDS;
		}
		return state.status;
	}

	private Rect previewRectFor(SaveState state, Action action) {
		return action instanceof PreviewRectAction ? ((PreviewRectAction) action).rect : state.previewRect;
	}

	@Override
	public SaveState reduce(SaveState state, Action action) {
		long timerStartTime = timerStartTimeFor(state, action);
		return new SaveState(
				state.flashEnabled != (CameraAction.CHANGE_FLASH == action),
				state.timerEnabled != (CameraAction.CHANGE_TIMER == action),
				timerStartTime,
				state.squareRatio != (CameraAction.CHANGE_RATIO == action),
				previewRectFor(state, action),
				statusFor(state, timerStartTime, action),
				state.galleryHiding);
	}
}
