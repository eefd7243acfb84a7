package com.core.state.camera;

import com.app.flux.Action;

/**
 * Starts the self-timer at time, in elapsedRealtime milliseconds.
 */
public class TimerStart implements Action {
	public final long time;

	public TimerStart(long time) {
		this.time = time;
	}
}
