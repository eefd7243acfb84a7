/*
 * Immutable pair of the current capture mode and an editing flag. It defaults to camera mode, not
 * editing.
 */
package com.app.state;

public class ModeState {

	public final CaptureMode mode;
	public final boolean editing;

	public ModeState() {
		mode = CaptureMode.MODE_CAMERA;
		editing = false;
	}

	public ModeState(CaptureMode mode, boolean editing) {
		this.mode = mode;
		this.editing = editing;
	}
}
