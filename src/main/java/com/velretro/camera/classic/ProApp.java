/*
 * Keeps the running Application in a static field set in onCreate; getInstance returns null before
 * that.
 */
package com.velretro.camera.classic;

import android.app.Application;

public class ProApp extends Application {
    private static ProApp instance = null;

    public static ProApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
