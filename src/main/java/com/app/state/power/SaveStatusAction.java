package com.app.state.power;

import com.app.flux.Action;

/**
 * ModeStore broadcasts the camera state's new status with this.
 */
public class SaveStatusAction implements Action {
	public final int status;

	public SaveStatusAction(int status) {
		this.status = status;
	}
}
