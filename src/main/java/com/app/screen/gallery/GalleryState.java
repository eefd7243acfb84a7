/*
 * Immutable gallery flag; the no-argument form starts it disabled.
 */
package com.app.screen.gallery;

public class GalleryState {

    public final boolean enabled;

    public GalleryState(){
        this.enabled = false;
    }

    public GalleryState(boolean enabled){
        this.enabled = enabled;

    }
}
