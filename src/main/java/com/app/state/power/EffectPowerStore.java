package com.app.state.power;

import com.app.flux.Action;
import com.app.flux.Reducer;
import com.core.state.display.DisplayInitAction;

/**
 * Keeps the status the camera store last broadcast, or the one a DisplayInitAction carries.
 */
public class EffectPowerStore extends Reducer<Integer> {

	public EffectPowerStore() {
		super(0);
	}

	@Override
	public Integer reduce(Integer state, Action action) {
		if (action instanceof SaveStatusAction) {
			return ((SaveStatusAction) action).status;
		}
		if (action instanceof DisplayInitAction) {
			return ((DisplayInitAction) action).status;
		}
		return state;
	}
}
