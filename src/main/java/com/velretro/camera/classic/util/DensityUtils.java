/*
 * Converts density-independent pixels to physical pixels with the app's display density, px =
 * round(densityDpi * dp / 160). For example, 30 dp at 480 dpi gives 90 px. The float and int
 * overloads use the same formula.
 */
package com.velretro.camera.classic.util;

import android.util.DisplayMetrics;

import com.velretro.camera.classic.ProApp;

/**
 * Density related utilities.
 */
public class DensityUtils {
    public static int dpToPx(float dp) {
        DisplayMetrics displayMetrics = ProApp.getInstance().getResources().getDisplayMetrics();
        int px = Math.round(displayMetrics.densityDpi * dp / 160f);
        return px;
    }

    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = ProApp.getInstance().getResources().getDisplayMetrics();
        int px = Math.round(displayMetrics.densityDpi * dp / 160f);
        return px;
    }
}
