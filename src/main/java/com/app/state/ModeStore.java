/*
 * Root reducer that tracks the mode and editing flag and forwards every accepted action to five
 * child reducers. reduce derives the new ModeState from the old one, then dispatches the action to
 * each child. If the camera child's save status changed, reduce runs again with a SaveStatusAction
 * carrying the new status, so the children also see the status.
 */
package com.app.state;

import com.app.flux.Action;
import com.app.flux.Reducer;
import com.app.state.confirm.EffectReducer;
import com.app.screen.edit.EditReducer;
import com.core.state.camera.CameraReducer;
import com.core.state.camera.SaveState;
import com.app.screen.gallery.GalleryStateStore;
import com.app.state.power.EffectPowerStore;
import com.app.state.power.SaveStatusAction;

public class ModeStore extends Reducer<ModeState> {

	public enum ModeAction implements Action {
		MOVE_TO_GALLERY,
		RETURN_FROM_GALLERY,
		RETURN_FROM_EDIT_DONE,
		MOVE_TO_EDIT,
		RETURN_FROM_EDIT,
		ACTIVITY_PAUSE,
	};

	/**
	 * Each of these children receives every action that passes the editing check in reduce.
	 */
	public final CameraReducer cameraStore = new CameraReducer();
	public final GalleryStateStore galleryStore = new GalleryStateStore();
	public final EditReducer editStore = new EditReducer();
	public final EffectReducer filterStore = new EffectReducer();
	public final EffectPowerStore effectPowerStore = new EffectPowerStore();

	public ModeStore() {
		super(new ModeState());
	}

	/**
	 * Actions other than the four listed keep the current mode.
	 */
	private CaptureMode modeFor(final ModeState state, Action action) {
		return ModeAction.MOVE_TO_GALLERY == action ? CaptureMode.MODE_GALLERY :
			   ModeAction.RETURN_FROM_GALLERY == action ? CaptureMode.MODE_CAMERA :
			   ModeAction.MOVE_TO_EDIT == action ? CaptureMode.MODE_CONFIRM :
			   ModeAction.RETURN_FROM_EDIT == action ? CaptureMode.MODE_GALLERY :
			   state.mode;
	}

	/**
	 * RETURN_FROM_EDIT turns editing on and RETURN_FROM_EDIT_DONE turns it off. All other actions
	 * leave the flag as it is.
	 */
	private boolean editingFor(final ModeState state, Action action) {
		return ModeAction.RETURN_FROM_EDIT == action ? true :
			   ModeAction.RETURN_FROM_EDIT_DONE == action ? false :
			   state.editing;
	}

	@Override
	public ModeState reduce(ModeState state, Action action) {
		// While editing, only RETURN_FROM_EDIT_DONE passes. Every other action neither changes the
		// mode nor reaches the children.
		if (state.editing && ModeAction.RETURN_FROM_EDIT_DONE != action) {
			return state;
		}

		// Snapshot taken before dispatch so a status change caused by this action can be detected.
		SaveState previousCamera = cameraStore.store.getState();
		ModeState modeState = new ModeState(modeFor(state, action), editingFor(state, action));
		cameraStore.dispatch(action);
		galleryStore.dispatch(action);
		editStore.dispatch(action);
		filterStore.dispatch(action);
		effectPowerStore.dispatch(action);
		SaveState currentCamera = cameraStore.store.getState();
		if (previousCamera.status != currentCamera.status) {
			// SaveStatusAction is not a ModeAction, so the mode is kept. If this action just set
			// editing, the recursive call returns modeState at once without forwarding.
			return reduce(modeState, new SaveStatusAction(cameraStore.store.getState().status));
		}
		return modeState;
	}
}
