package com.core.state.display;

import android.widget.Toast;

import com.velretro.camera.classic.ProApp;

import state.core.Observable;
import state.core.Observer;

/**
 * Shows the self-timer's seconds left as a short toast, replacing the one before, whenever the
 * status changes to a value above 0.
 */
public class EffectDisplay {
	private Toast toast;

	public EffectDisplay(Observable<Integer> store) {
		store.subscribe(new Observer<Integer>() {
			int previous = 0;

			@Override
			public void onChanged(Integer status) {
				if (status != previous && status > 0) {
					if (null != toast) {
						toast.cancel();
					}
					toast = Toast.makeText(ProApp.getInstance(), String.valueOf(status), Toast.LENGTH_SHORT);
					toast.show();
				}
				previous = status;
			}
		});
	}
}
