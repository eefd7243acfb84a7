package com.app.state.confirm;

import com.app.store.Action;
import com.app.store.Observable;

/**
 * Dispatched as an action; carries an observable path rather than a plain string.
 */
public class PathState implements Action {
	public final Observable<String> imagePath;

	public PathState(final Observable<String> imagePath) {
		this.imagePath = imagePath;
	}
}
