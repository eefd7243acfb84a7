package com.core.state.camera;

import android.view.View;
import android.view.ViewGroup;

import com.app.state.confirm.EffectState;
import com.velretro.cam.plus.R;

import state.core.Observable;
import state.core.Observer;

/**
 * Binds the camera screen to the camera state: the flash, timer and ratio buttons show whether
 * they are on, and at 1:1 two masks cover the top and bottom of the 3:4 preview. While the confirm
 * layer is visible the masks and the camera's buttons are hidden.
 */
public class CaptureController {
	private final Observable<SaveState> cameraState;
	private final Observable<EffectState> confirmState;
	private final View flashButton;
	private final View timerButton;
	private final View ratioButton;
	private final View cameraButtons;
	private final View topMask;
	private final View bottomMask;

	public CaptureController(Observable<SaveState> cameraState, Observable<EffectState> confirmState, View screen) {
		this.cameraState = cameraState;
		this.confirmState = confirmState;
		flashButton = screen.findViewById(R.id.flash_btn);
		timerButton = screen.findViewById(R.id.timer_btn);
		ratioButton = screen.findViewById(R.id.ratio_btn);
		cameraButtons = screen.findViewById(R.id.camera_buttons_layout);
		topMask = screen.findViewById(R.id.ratio_mask_top);
		bottomMask = screen.findViewById(R.id.ratio_mask_bottom);

		cameraState.subscribe(new Observer<SaveState>() {
			@Override
			public void onChanged(SaveState state) {
				bind();
			}
		});
		confirmState.subscribe(new Observer<EffectState>() {
			@Override
			public void onChanged(EffectState state) {
				bind();
			}
		});
	}

	private void bind() {
		SaveState camera = cameraState.getState();
		boolean confirmVisible = confirmState.getState().confirmVisible;
		flashButton.setSelected(camera.flashEnabled);
		timerButton.setSelected(camera.timerEnabled);
		ratioButton.setSelected(camera.squareRatio);
		cameraButtons.setVisibility(confirmVisible ? View.GONE : View.VISIBLE);

		int maskHeight = Math.max(0, (camera.previewRect.height() - camera.previewRect.width()) / 2);
		int maskVisibility = camera.squareRatio && !confirmVisible ? View.VISIBLE : View.GONE;
		for (View mask : new View[]{topMask, bottomMask}) {
			ViewGroup.LayoutParams params = mask.getLayoutParams();
			if (params.height != maskHeight) {
				params.height = maskHeight;
				mask.setLayoutParams(params);
			}
			mask.setVisibility(maskVisibility);
		}
	}
}
