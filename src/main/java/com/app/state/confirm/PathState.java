/*
 * Action that carries a callback taking a String path, and nothing else.
 */
package com.app.state.confirm;

import com.app.flux.Action;
import com.app.flux.Callback;

public class PathState implements Action {
	public final Callback<String> pathCallback;

	public PathState(final Callback<String> pathCallback) {
		this.pathCallback = pathCallback;
	}
}
