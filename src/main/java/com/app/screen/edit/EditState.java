/*
 * Immutable snapshot of the edit screen, built by EditReducer and read by EditPresenter. The
 * fields are final, but the three effect arrays are stored by reference and their contents stay
 * writable, so they are replaced from state to state rather than edited. The default state has the
 * LUT and date text enabled at strength 1, every other effect off, a new Bounds, an empty file
 * name, no callback, and a random index of -1.
 */
package com.app.screen.edit;

import com.app.flux.Callback;
import com.app.geometry.Bounds;

public class EditState {
    public final boolean galleryVisible;
    public final int lutIndex;

    public final boolean confirmVisible;
    public final Bounds cropRect;
    public final String fileName;
    public final Callback<String> pathCallback;
    public final EffectSetting[] effects;
    public final EffectSetting[] galleryEffects;
    public final EffectSetting[] confirmEffects;
    public final int randomIndex;
    public final boolean dateTextEnabled;

    public EditState(){
        this.galleryVisible = true;
        this.lutIndex = -1;
        this.confirmVisible = true;
        this.cropRect = new Bounds();
        this.fileName = "";
        this.pathCallback = null;
        this.effects = new EffectSetting[EffectType.values().length];
        this.effects[EffectType.TYPE_LUT.ordinal()] = new EffectSetting(true, 1);
        for (int i = 1; i < this.effects.length; ++i) {
            this.effects[i] = new EffectSetting();
        }
        this.effects[EffectType.TYPE_TIME_TEXT.ordinal()] = new EffectSetting(true, 1);
        // The gallery and confirm snapshots start as arrays of nulls until EditReducer stores an
        // effects array in their place.
        this.galleryEffects = new EffectSetting[EffectType.values().length];
        this.confirmEffects = new EffectSetting[EffectType.values().length];
        this.randomIndex = -1;
        this.dateTextEnabled = true;
    }


    public EditState( boolean galleryVisible, int lutIndex, boolean confirmVisible, Bounds cropRect, String fileName, Callback<String> pathCallback,
            EffectSetting[] effects, EffectSetting[] galleryEffects, EffectSetting[] confirmEffects, int randomIndex, boolean dateTextEnabled) {
        this.galleryVisible = galleryVisible;
        this.lutIndex = lutIndex;
        this.confirmVisible = confirmVisible;
        this.cropRect = cropRect;
        this.fileName = fileName;
        this.pathCallback = pathCallback;
        this.effects = effects;
        this.galleryEffects = galleryEffects;
        this.confirmEffects = confirmEffects;
        this.randomIndex = randomIndex;
        this.dateTextEnabled = dateTextEnabled;
    }
}
