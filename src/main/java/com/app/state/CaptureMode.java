/*
 * The screen modes that ModeStore switches between in response to its ModeAction values.
 */
package com.app.state;

public enum CaptureMode {
	MODE_CAMERA,
	MODE_GALLERY,
	MODE_CONFIRM
}
