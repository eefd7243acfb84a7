package com.core.state.display;

import com.app.flux.Action;

/**
 * Dispatched once the display modules exist, carrying the status they start from.
 */
public class DisplayInitAction implements Action {
	public final Integer status;

	public DisplayInitAction(Integer status) {
		this.status = status;
	}
}
