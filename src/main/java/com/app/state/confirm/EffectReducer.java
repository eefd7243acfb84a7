/*
 * Builds each next EffectState field by field from the incoming action. Each helper returns a new
 * value for the actions it matches and keeps the old value otherwise. ModeStore forwards its own
 * actions here as well, which is how the confirm flag follows edit navigation.
 */
package com.app.state.confirm;

import com.app.flux.Action;
import com.app.flux.Reducer;
import com.app.state.ModeStore;
import com.app.screen.edit.EffectType;

public class EffectReducer extends Reducer<EffectState> {

	public enum ListAction implements Action {
		SHOW_CONFIRM_FILTER_LIST,
		CANCEL_CONFIRM_FILTER_LIST,
		CONFIRM_CONFIRM_FILTER_LIST,
		CANCEL_CONFIRM_EFFECT_LIST,
		CONFIRM_CONFIRM_EFFECT_LIST;
	}

	public EffectReducer() {
		super(new EffectState());
	}

	private boolean confirmVisibleFor(final EffectState state, Action action) {
		// Driven by ModeStore's MOVE_TO_EDIT and RETURN_FROM_EDIT.
		return ModeStore.ModeAction.MOVE_TO_EDIT == action ? true :
			   ModeStore.ModeAction.RETURN_FROM_EDIT == action ? false :
					   state.confirmVisible;
	}

	private boolean filterListVisibleFor(final EffectState state, Action action) {
		// Cancel and confirm both close the filter list, so these flags alone do not tell them
		// apart.
		return ListAction.SHOW_CONFIRM_FILTER_LIST == action ? true :
			ListAction.CANCEL_CONFIRM_FILTER_LIST == action ? false :
			   ListAction.CONFIRM_CONFIRM_FILTER_LIST == action ? false :
					   state.filterListVisible;
	}

	private boolean effectListVisibleFor(final EffectState state, Action action) {
		// Any FilterTypeAction opens the effect list, whatever type it carries. Cancel and confirm
		// both close it.
		return action instanceof FilterTypeAction ? true :
			   ListAction.CANCEL_CONFIRM_EFFECT_LIST == action ? false :
			   ListAction.CONFIRM_CONFIRM_EFFECT_LIST == action ? false :
					   state.effectListVisible;
	}

	private EffectType filterTypeFor(final EffectState state, Action action) {
		// Only a FilterTypeAction replaces the type. Every other action keeps it.
		return action instanceof FilterTypeAction ? ((FilterTypeAction)action).filterType :
				   state.filterType;
	}

	@Override
	public EffectState reduce(EffectState state, Action action) {
		return new EffectState(
			confirmVisibleFor(state, action),
			filterListVisibleFor(state, action),
			effectListVisibleFor(state, action),
			filterTypeFor(state, action)
		);
	}
}
