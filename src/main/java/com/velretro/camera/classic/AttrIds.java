package com.velretro.camera.classic;

import com.velretro.cam.plus.R;

/**
 * The styleable attribute arrays that the custom views read.
 */
public final class AttrIds {
    public static final class Styleable {
        /**
         * The width part at index 0, the height part at index 1.
         */
        public static final int[] FixedAspectRatioFrameLayout = R.styleable.FixedAspectRatioFrameLayout;
    }
}
