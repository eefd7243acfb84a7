package com.core.state.camera;

import android.graphics.Rect;

/**
 * Immutable state of the camera screen. status holds the whole seconds left on a running
 * self-timer, 0 when none runs.
 */
public class SaveState {
	public final boolean flashEnabled;
	public final boolean timerEnabled;
	public final long timerStartTime;
	public final boolean squareRatio;
	public final Rect previewRect;
	public final int status;
	public final boolean galleryHiding;

	public SaveState() {
		this(false, false, 0, false, new Rect(), 0, false);
	}

	public SaveState(boolean flashEnabled, boolean timerEnabled, long timerStartTime, boolean squareRatio,
			Rect previewRect, int status, boolean galleryHiding) {
		this.flashEnabled = flashEnabled;
		this.timerEnabled = timerEnabled;
		this.timerStartTime = timerStartTime;
		this.squareRatio = squareRatio;
		this.previewRect = previewRect;
		this.status = status;
		this.galleryHiding = galleryHiding;
	}
}
