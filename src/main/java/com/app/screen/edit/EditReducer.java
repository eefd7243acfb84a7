/*
 * Folds each action into a new EditState, computing every field in its own resolver from the same
 * old state and action, so no resolver sees another's result. This is what makes the snapshots
 * work. galleryEffects keeps effects as they were before MOVE_TO_GALLERY, and confirmEffects keeps
 * them as they were before a FilterTypeAction or SHOW_CONFIRM_FILTER_LIST. RETURN_FROM_GALLERY and
 * the two cancel actions can then restore them. An action that no resolver handles yields a state
 * whose fields all keep their old values.
 */
package com.app.screen.edit;

import com.app.flux.Action;
import com.app.flux.Callback;
import com.app.flux.Reducer;
import com.app.geometry.Bounds;
import com.app.state.ModeStore;
import com.app.state.confirm.EffectReducer;
import com.app.state.confirm.FilterTypeAction;
import com.app.state.confirm.PathState;
import com.app.screen.gallery.TargetAction;

import java.util.Random;

public class EditReducer extends Reducer<EditState> {
    /**
     * Kept as a field so successive RandomizeActions draw from one sequence.
     */
    private Random random = new Random();

    /**
     * Each TOGGLE_DATE_TEXT flips dateTextEnabled, so two in a row restore it.
     */
    public enum DateTextToggle implements Action {
        TOGGLE_DATE_TEXT,
    }

    public EditReducer(){
        super(new EditState());
    }

    private boolean resolveGalleryVisible(EditState state, Action action) {
        // RETURN_FROM_EDIT_DONE shows the gallery and MOVE_TO_EDIT hides it; resolveConfirmVisible
        // applies the same two rules.
        if (ModeStore.ModeAction.RETURN_FROM_EDIT_DONE == action) {
            return true;
        }

        if (ModeStore.ModeAction.MOVE_TO_EDIT == action) {
            return false;
        }
        return state.galleryVisible;

    }

    private int resolveLutIndex(EditState state, Action action) {
        // Opening a picture resets lutIndex to -1, the same value as the default state.
        if( action instanceof TargetAction) {
            return -1;
        }
        return state.lutIndex;

    }

    private boolean resolveConfirmVisible(EditState state, Action action) {
        if (ModeStore.ModeAction.MOVE_TO_EDIT == action) {
            return false;
        }

        if (ModeStore.ModeAction.RETURN_FROM_EDIT_DONE == action) {
            return true;
        }
        return state.confirmVisible;

    }

    private Bounds resolveCropRect(EditState state, Action action) {
        if( action instanceof TargetAction ) {
            return ((TargetAction)action).cropRect;
        }
        return state.cropRect;

    }

    private String resolveFileName(EditState state, Action action) {
        // MOVE_TO_EDIT sets the literal "_BLANK", while a TargetAction sets its fileName.
        if( ModeStore.ModeAction.MOVE_TO_EDIT == action ) {
            return "_BLANK";
        }
        else if (action instanceof TargetAction) {
            return ((TargetAction) action).fileName;
        }
        return state.fileName;

    }

    private Callback<String> resolvePathCallback(EditState state, Action action) {
        if( action instanceof PathState ) {
            return ((PathState)action).pathCallback;
        }
        return state.pathCallback;

    }

    private EffectSetting[] resolveEffects(EditState state, Action action) {
        // Opening a picture resets the settings: LUT off at strength 1, date text on at strength
        // 1, and every other type off at strength 0. This LUT setting differs from a fresh
        // EditState, where the LUT starts enabled.
        if( action instanceof TargetAction ) {

            EffectSetting[] result = new EffectSetting[EffectType.values().length];
            result[EffectType.TYPE_LUT.ordinal()] = new EffectSetting(false, 1);
            // Starts at 1 because TYPE_LUT has ordinal 0.
            for (int i = 1; i < result.length; ++i) {
                result[i] = new EffectSetting();
            }
            result[EffectType.TYPE_TIME_TEXT.ordinal()] = new EffectSetting(true, 1);

            return result;
        }
        else if( ModeStore.ModeAction.RETURN_FROM_GALLERY == action ) {
            return state.galleryEffects;
        }
        else if( EffectReducer.ListAction.CANCEL_CONFIRM_EFFECT_LIST == action ) {
            return state.confirmEffects;
        }
        else if( EffectReducer.ListAction.CANCEL_CONFIRM_FILTER_LIST == action ) {
            return state.confirmEffects;
        }
        else if (action instanceof FilterTypeAction) {
            FilterTypeAction filterTypeAction = (FilterTypeAction) action;
            // clone copies only the array, so unchanged entries are shared, which works because
            // EffectSetting is immutable. The new array also lets the presenter's reference check
            // see a change.
            EffectSetting[] result = state.effects.clone();
            EffectSetting previous = result[filterTypeAction.filterType.ordinal()];
            // Selecting a type enables it but keeps its last strength; for example, a disabled
            // entry at 0.4 becomes enabled at 0.4.
            result[filterTypeAction.filterType.ordinal()] = new EffectSetting(true, previous.strength);
            return result;
        } else if( action instanceof FilterValueAction ) {
            FilterValueAction filterValueAction = (FilterValueAction) action;
            EffectSetting[] result = state.effects.clone();
            // A value change also enables the type; for example, (TYPE_SHARPEN, 0.5) gives sharpen
            // enabled at 0.5.
            result[filterValueAction.type.ordinal()] = new EffectSetting(true, filterValueAction.value);
            return result;
        }
        else if (action instanceof RandomizeAction) {
            RandomizeAction randomAction = (RandomizeAction) action;
            EffectSetting[] result = state.effects.clone();

            // Level 0 turns blend off and any other level turns it on. Break color is always
            // enabled at strength 2, and the blend texture itself comes from resolveRandomIndex.
            boolean blendEnabled = randomAction.level != 0;
            result[EffectType.TYPE_BREAK_COLOR.ordinal()] = new EffectSetting(true, 2);
            result[EffectType.TYPE_BLEND.ordinal()] = new EffectSetting(blendEnabled, 1);

            return result;
        }
        return state.effects;

    }

    private EffectSetting[] resolveGalleryEffects(EditState state, Action action) {
        // Keeps the effects as they were when the gallery opens, so RETURN_FROM_GALLERY can
        // restore them.
        if( ModeStore.ModeAction.MOVE_TO_GALLERY ==  action ) {
            return state.effects;
        }

        return state.galleryEffects;

    }

    private EffectSetting[] resolveConfirmEffects(EditState state, Action action) {
        // Both cases keep the effects from before the change, which the CANCEL_CONFIRM actions
        // restore.
        if (action instanceof FilterTypeAction) {
            return state.effects;
        }

        if (EffectReducer.ListAction.SHOW_CONFIRM_FILTER_LIST == action) {
            return state.effects;
        }
        return state.confirmEffects;

    }

    // An unlocked randomize picks one of ten blend textures about half of the time
    private int resolveRandomIndex(EditState state, Action action) {
        // A locked randomize returns -1 without drawing. Otherwise the result holds until the next
        // RandomizeAction.
        if (action instanceof RandomizeAction) {

            RandomizeAction randomizeAction = (RandomizeAction) action;
            if (randomizeAction.locked || random.nextInt(2) == 0) {
                return -1;
            }
            return random.nextInt(10);
        }
        return state.randomIndex;
    }

    private boolean resolveDateTextEnabled(EditState state, Action action) {
        if( action == DateTextToggle.TOGGLE_DATE_TEXT ) {
            return !state.dateTextEnabled;
        }
        return state.dateTextEnabled;

    }

    @Override
    public EditState reduce(EditState state, Action action) {
        return new EditState(
            resolveGalleryVisible(state, action),
            resolveLutIndex(state, action),
            resolveConfirmVisible(state, action),
            resolveCropRect(state, action),
            resolveFileName(state, action),
            resolvePathCallback(state, action),
            resolveEffects(state, action),
            resolveGalleryEffects(state, action),
            resolveConfirmEffects(state, action),
            resolveRandomIndex(state, action),
            resolveDateTextEnabled(state, action)
        );

    }
}
