package com.app.screen.gallery;

import com.app.flux.Action;
import com.app.geometry.Bounds;

/**
 * EditReducer takes the file name from target and the crop rect from value.
 */
public class TargetAction implements Action {
    public final String  target;
    public final Bounds value;

    public TargetAction(String target, Bounds value){
        this.target = target;
        this.value = value;
    }
}
