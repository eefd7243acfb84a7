package com.app.screen.gallery;

import com.app.flux.Action;
import com.app.geometry.Bounds;

/**
 * Opens a picture in the editor: EditReducer takes its file name and the crop rect it is shown in.
 */
public class TargetAction implements Action {
    public final String  fileName;
    public final Bounds cropRect;

    public TargetAction(String fileName, Bounds cropRect){
        this.fileName = fileName;
        this.cropRect = cropRect;
    }
}
