package com.core.state.camera;

import com.app.flux.Action;

/**
 * A poll of the running self-timer at time, in elapsedRealtime milliseconds.
 */
public class TimerTick implements Action {
	public final long time;

	public TimerTick(long time) {
		this.time = time;
	}
}
