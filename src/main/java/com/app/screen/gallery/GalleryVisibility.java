/*
 * Shows or hides the gallery layout with a 300 ms fade whenever the gallery flag changes. The
 * observer keeps the last state, starting from a disabled one, and acts only on a real transition,
 * so repeated equal states do nothing.
 */
package com.app.screen.gallery;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.velretro.cam.plus.R;
import com.velretro.camera.classic.view.GalleryView;

import state.core.Observable;
import state.core.Observer;

public class GalleryVisibility {
    private final GalleryView galleryView;
    private final View        galleryLayout;

    public GalleryVisibility(Observable<GalleryState> state, View activityView) {
        this.galleryView = (GalleryView) activityView.findViewById(R.id.gallery_view);

        this.galleryLayout = activityView.findViewById(R.id.gallery_layout);

        state.subscribe(new Observer<GalleryState>() {
            GalleryState previous = new GalleryState();

            @Override
            public void onChanged(GalleryState current) {
                // A first state that is already enabled counts as a transition and shows the
                // gallery; a first disabled state does nothing.
                if (previous.enabled == false && current.enabled == true) {
                    showGallery();
                } else if (previous.enabled == true && current.enabled == false) {
                    hideGallery();
                }
                previous = current;
            }
        });
    }

    private void showGallery() {
        AlphaAnimation anim = new AlphaAnimation(0, 1.0f);
        anim.setDuration(300);
        galleryLayout.setVisibility(View.VISIBLE);
        galleryLayout.startAnimation(anim);
    }

    private void hideGallery() {
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(300);
        galleryLayout.setVisibility(View.GONE);
        galleryLayout.startAnimation(anim);
    }

}
