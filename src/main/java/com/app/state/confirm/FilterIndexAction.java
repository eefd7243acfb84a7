package com.app.state.confirm;

import com.app.flux.Action;

/**
 * A pick in a filter strip; uiChangeOnly is set when the confirm layer was already showing.
 */
public class FilterIndexAction implements Action {
	public final int index;
	public final boolean uiChangeOnly;

	public FilterIndexAction(int index, boolean uiChangeOnly) {
		this.index = index;
		this.uiChangeOnly = uiChangeOnly;
	}
}
