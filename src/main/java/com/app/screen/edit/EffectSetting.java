/*
 * Immutable on/off flag and strength for one effect; the no-argument form is off at strength 0.
 */
package com.app.screen.edit;

public class EffectSetting {
    public final boolean enabled;
    public final float   strength;

    public EffectSetting() {
        this.enabled = false;
        this.strength = 0;
    }

    public EffectSetting(boolean enabled, float strength) {
        this.enabled = enabled;
        this.strength = strength;
    }
}
