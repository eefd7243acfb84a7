/*
 * Randomize request: level 0 disables blend, and locked suppresses any blend texture.
 */
package com.app.screen.edit;

import com.app.flux.Action;

public class RandomizeAction implements Action {
    int level;
    boolean locked;

    public RandomizeAction(int level, boolean locked) {
        this.level = level;
        this.locked = locked;
    }
}
