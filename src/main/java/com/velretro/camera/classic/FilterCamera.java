/*
 * Builds a GPUImage whose renderer is a CameraRenderer over a filter group holding one plain
 * GPUImageFilter. Image loading, pausing, resuming and queued work are then forwarded to that
 * renderer.
 */
package com.velretro.camera.classic;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

import com.common.task.Observer;

public class FilterCamera extends GPUImage {
    public FilterCamera(Context context) {
        // If a(context) is false, construction fails with IllegalStateException, so no instance is
        // left without a renderer.
        if(a(context)) {
            this.a = context;
            GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
            filterGroup.addFilter(new GPUImageFilter());
            d = filterGroup;
            b = new CameraRenderer(d);
        } else {
            throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
        }
    }

    public void runCallback(Observer<Boolean> callback) {
        ((CameraRenderer) b).a(callback);
    }

    public void runOnGlThread(Runnable r) {
        b.a(r);
    }

    public void setImagePath(String path) {
        ((CameraRenderer) b).loadImage(path);
    }

    public void setCropRect(double left, double right, double top, double bottom) {
        b.a(left, right, top, bottom);
    }

    public void setProcessingEnabled(boolean enable) {
        b.b(enable);
    }

    /**
     * Pause and resume are queued through the renderer, so they take effect when that callback
     * runs rather than when these methods return.
     */
    public void pauseRendering() {
        ((CameraRenderer) b).setRenderingEnabled(false);
    }

    public void resumeRendering() {
        ((CameraRenderer) b).setRenderingEnabled(true);
    }

    public void redraw() {
        b.d();
    }
}
