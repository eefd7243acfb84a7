package com.core.state.camera;

import android.graphics.Rect;

import com.app.flux.Action;

/**
 * The preview frame's bounds in its parent after a layout change.
 */
public class PreviewRectAction implements Action {
	public final Rect rect;

	public PreviewRectAction(Rect rect) {
		this.rect = rect;
	}
}
