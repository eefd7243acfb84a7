/*
 * Visibility flags for the confirm screen, the filter list and the effect list, plus the selected
 * effect type. EffectReducer builds a fresh instance on every action, and ConfirmViewAnimator
 * compares consecutive instances.
 */
package com.app.state.confirm;

import com.app.screen.edit.EffectType;

/**
 * Immutable snapshot. The default hides every layer and uses TYPE_LUT.
 */
public class EffectState {
	public final boolean confirmVisible;
	public final boolean filterListVisible;
	public final boolean effectListVisible;
	public final EffectType filterType;

	public EffectState() {
		confirmVisible = false;
		filterListVisible = false;
		effectListVisible = false;
		filterType = EffectType.TYPE_LUT;
	}

	public EffectState(boolean confirmVisible, boolean filterListVisible, boolean effectListVisible, EffectType filterType) {
		this.confirmVisible = confirmVisible;
		this.filterListVisible = filterListVisible;
		this.effectListVisible = effectListVisible;
		this.filterType = filterType;

	}
}
