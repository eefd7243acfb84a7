/*
 * Action that carries a new strength for one effect type; EditReducer also enables that type.
 */
package com.app.screen.edit;

import com.app.flux.Action;

public class FilterValueAction implements Action {
    public final EffectType type;
    public final float      value;

    public FilterValueAction(EffectType type, float value) {
        this.type = type;
        this.value = value;
    }
}
