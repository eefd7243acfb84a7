/*
 * Drives a bare ModeStore through dispatch and reads its child stores' states. It covers the mode
 * and editing flags across editor and gallery moves, the self-timer countdown as seen in the power
 * store, the confirm layer's list flags, the saving and restoring of effect settings, and the
 * randomize action. No activity is started, so only the reducers run.
 */
package com.app.state;

import com.app.screen.edit.EffectSetting;
import com.app.screen.edit.EffectType;
import com.app.screen.edit.FilterValueAction;
import com.app.screen.edit.RandomizeAction;
import com.app.state.confirm.EffectReducer;
import com.app.state.confirm.EffectState;
import com.app.state.confirm.FilterTypeAction;
import com.core.state.camera.CameraReducer;
import com.core.state.camera.TimerStart;
import com.core.state.camera.TimerTick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules of ModeStore and its child reducers that the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {
    private final ModeStore store = new ModeStore();

    /**
     * Reads one effect's setting from the edit store's effects array, indexed by the type's
     * ordinal.
     */
    private EffectSetting effect(EffectType type) {
        return store.editStore.store.getState().effects[type.ordinal()];
    }

    @Test
    public void returningFromTheEditorDropsEveryActionButDone() {
        store.dispatch(ModeStore.ModeAction.MOVE_TO_EDIT);
        store.dispatch(ModeStore.ModeAction.RETURN_FROM_EDIT);
        assertEquals(CaptureMode.MODE_GALLERY, store.store.getState().mode);
        assertTrue(store.store.getState().editing);

        // In the gallery with editing still true, this return and the flash toggle are both
        // expected to change nothing: the mode stays gallery and the flash stays off.
        store.dispatch(ModeStore.ModeAction.RETURN_FROM_GALLERY);
        store.dispatch(CameraReducer.CameraAction.CHANGE_FLASH);
        assertEquals(CaptureMode.MODE_GALLERY, store.store.getState().mode);
        assertTrue(store.galleryStore.store.getState().enabled);
        assertFalse(store.cameraStore.store.getState().flashEnabled);

        // Only once RETURN_FROM_EDIT_DONE clears editing does RETURN_FROM_GALLERY bring the mode
        // back to camera.
        store.dispatch(ModeStore.ModeAction.RETURN_FROM_EDIT_DONE);
        assertFalse(store.store.getState().editing);
        store.dispatch(ModeStore.ModeAction.RETURN_FROM_GALLERY);
        assertEquals(CaptureMode.MODE_CAMERA, store.store.getState().mode);
    }

    @Test
    public void timerStatusCountsWholeSecondsLeftAndIsBroadcast() {
        store.dispatch(CameraReducer.CameraAction.CHANGE_TIMER);
        // The count is read from effectPowerStore, which takes the camera status through
        // SaveStatusAction. Ticks at 11000, 14999 and 15000 leave 4000, 1 and 0 ms, which round up
        // to 4, 1 and 0.
        store.dispatch(new TimerStart(10000));
        assertEquals(5, (int) store.effectPowerStore.store.getState());
        store.dispatch(new TimerTick(11000));
        assertEquals(4, (int) store.effectPowerStore.store.getState());
        store.dispatch(new TimerTick(14999));
        assertEquals(1, (int) store.effectPowerStore.store.getState());
        store.dispatch(new TimerTick(15000));
        assertEquals(0, (int) store.effectPowerStore.store.getState());

        store.dispatch(new TimerStart(20000));
        // A pause clears the start time and the shown count but leaves the timer toggle on.
        store.dispatch(ModeStore.ModeAction.ACTIVITY_PAUSE);
        assertEquals(0, store.cameraStore.store.getState().timerStartTime);
        assertEquals(0, (int) store.effectPowerStore.store.getState());
        assertTrue(store.cameraStore.store.getState().timerEnabled);
    }

    @Test
    public void listFlagsOpenAndCloseTheEditorLayers() {
        store.dispatch(ModeStore.ModeAction.MOVE_TO_EDIT);
        EffectState state = store.filterStore.store.getState();
        assertTrue(state.confirmVisible);
        store.dispatch(EffectReducer.ListAction.SHOW_CONFIRM_FILTER_LIST);
        assertTrue(store.filterStore.store.getState().filterListVisible);
        store.dispatch(EffectReducer.ListAction.CONFIRM_CONFIRM_FILTER_LIST);
        assertFalse(store.filterStore.store.getState().filterListVisible);

        // Picking an effect type opens the effect list; cancelling closes it but keeps the picked
        // type.
        store.dispatch(new FilterTypeAction(EffectType.TYPE_SHADOW));
        assertTrue(store.filterStore.store.getState().effectListVisible);
        store.dispatch(EffectReducer.ListAction.CANCEL_CONFIRM_EFFECT_LIST);
        state = store.filterStore.store.getState();
        assertFalse(state.effectListVisible);
        assertEquals(EffectType.TYPE_SHADOW, state.filterType);

        store.dispatch(ModeStore.ModeAction.RETURN_FROM_EDIT);
        assertFalse(store.filterStore.store.getState().confirmVisible);
    }

    @Test
    public void editSnapshotsAreRestoredByGalleryAndCancels() {
        // Value changes made while in the gallery are undone on return: the same effects array
        // object comes back.
        EffectSetting[] before = store.editStore.store.getState().effects;
        store.dispatch(ModeStore.ModeAction.MOVE_TO_GALLERY);
        store.dispatch(new FilterValueAction(EffectType.TYPE_CONTRAST, 0.4f));
        store.dispatch(ModeStore.ModeAction.RETURN_FROM_GALLERY);
        assertSame(before, store.editStore.store.getState().effects);

        store.dispatch(new FilterValueAction(EffectType.TYPE_BRIGHTNESS, 0.2f));
        // Picking SHARPEN turns it on; cancelling the effect list turns it off again, while the
        // brightness value set before the pick stays at 0.2.
        store.dispatch(new FilterTypeAction(EffectType.TYPE_SHARPEN));
        assertTrue(effect(EffectType.TYPE_SHARPEN).enabled);
        store.dispatch(new FilterValueAction(EffectType.TYPE_SHARPEN, 0.7f));
        store.dispatch(EffectReducer.ListAction.CANCEL_CONFIRM_EFFECT_LIST);
        assertFalse(effect(EffectType.TYPE_SHARPEN).enabled);
        assertEquals(0.2f, effect(EffectType.TYPE_BRIGHTNESS).strength, 0f);

        // Confirming the filter list keeps the LUT value 0.3; a later cancel drops 0.9 and brings
        // 0.3 back.
        store.dispatch(EffectReducer.ListAction.SHOW_CONFIRM_FILTER_LIST);
        store.dispatch(new FilterValueAction(EffectType.TYPE_LUT, 0.3f));
        store.dispatch(EffectReducer.ListAction.CONFIRM_CONFIRM_FILTER_LIST);
        assertEquals(0.3f, effect(EffectType.TYPE_LUT).strength, 0f);
        store.dispatch(EffectReducer.ListAction.SHOW_CONFIRM_FILTER_LIST);
        store.dispatch(new FilterValueAction(EffectType.TYPE_LUT, 0.9f));
        store.dispatch(EffectReducer.ListAction.CANCEL_CONFIRM_FILTER_LIST);
        assertEquals(0.3f, effect(EffectType.TYPE_LUT).strength, 0f);
    }

    @Test
    public void randomizeTurnsBreakColorOnAndBlendOnlyForANonzeroLevel() {
        // A first argument of 0 turns break colour on at strength 2 and leaves blend off.
        store.dispatch(new RandomizeAction(0, false));
        assertEquals(2f, effect(EffectType.TYPE_BREAK_COLOR).strength, 0f);
        assertTrue(effect(EffectType.TYPE_BREAK_COLOR).enabled);
        assertFalse(effect(EffectType.TYPE_BLEND).enabled);

        Set<Integer> indexes = new HashSet<>();
        // After 200 randomizes with a first argument of 1, blend must be on and randomIndex must
        // have taken more than five distinct values, all from -1 to 9 and including -1; passing
        // true as the second argument then gives -1.
        for (int i = 0; i < 200; ++i) {
            store.dispatch(new RandomizeAction(1, false));
            indexes.add(store.editStore.store.getState().randomIndex);
        }
        assertTrue(effect(EffectType.TYPE_BLEND).enabled);
        assertTrue(indexes.contains(-1));
        for (int index : indexes) {
            assertTrue(index >= -1 && index < 10);
        }
        assertTrue(indexes.size() > 5);
        store.dispatch(new RandomizeAction(1, true));
        assertEquals(-1, store.editStore.store.getState().randomIndex);
    }
}
