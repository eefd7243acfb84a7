/*
 * Wraps android.hardware.Camera: it opens and counts cameras, copies a camera's facing and sensor
 * orientation, and gives the degrees its picture turns for the display's current rotation.
 */
package jp.co.cyberagent.android.gpuimage.a.a;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

/**
 * Stand-in for the fork's camera helper over android.hardware.Camera.
 */
public class a_2 {
    public a_2(Activity activity) {
    }

    public Camera a(int cameraId) {
        return Camera.open(cameraId);
    }

    public int a() {
        return Camera.getNumberOfCameras();
    }

    /**
     * Degrees the camera's picture turns to stand upright on the activity's display.
     */
    public int a(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int displayDegrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                displayDegrees = 90;
                break;
            case Surface.ROTATION_180:
                displayDegrees = 180;
                break;
            case Surface.ROTATION_270:
                displayDegrees = 270;
                break;
            default:
                displayDegrees = 0;
        }
        if (Camera.CameraInfo.CAMERA_FACING_FRONT == info.facing) {
            return (360 - (info.orientation + displayDegrees) % 360) % 360;
        }
        return (info.orientation - displayDegrees + 360) % 360;
    }

    public void a(int cameraId, b info) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        info.a = cameraInfo.facing;
        info.b = cameraInfo.orientation;
    }

    /**
     * A camera's facing (a) and sensor orientation (b).
     */
    public static class b {
        public int a;
        public int b;
    }
}
