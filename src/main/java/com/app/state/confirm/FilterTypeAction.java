/*
 * Action that carries a chosen effect type. EffectReducer stores the type and opens the effect
 * list.
 */
package com.app.state.confirm;

import com.app.flux.Action;
import com.app.screen.edit.EffectType;

public class FilterTypeAction implements Action {

	public final EffectType filterType;

	public FilterTypeAction(EffectType filterType) {
		this.filterType = filterType;
	}
}
