/*
 * Reduces mode actions to whether the gallery is enabled, returning a new GalleryState on each
 * call.
 */
package com.app.screen.gallery;

import com.app.flux.Action;
import com.app.flux.Reducer;
import com.app.state.ModeStore;

public class GalleryStateStore extends Reducer<GalleryState> {

    public GalleryStateStore() {
        super(new GalleryState());
    }

    private boolean computeEnabled(GalleryState state, Action action) {
        // Moving to the gallery or returning from edit enables it; returning from the gallery or
        // moving to edit disables it. Any other action keeps the flag.
        if (ModeStore.ModeAction.MOVE_TO_GALLERY == action || ModeStore.ModeAction.RETURN_FROM_EDIT == action) {
            return true;
        }
        if (ModeStore.ModeAction.RETURN_FROM_GALLERY == action || ModeStore.ModeAction.MOVE_TO_EDIT == action) {
            return false;
        }

        return state.enabled;
    }

    @Override
    public GalleryState reduce(GalleryState state, Action action) {
        return new GalleryState(computeEnabled(state, action));
    }

}
