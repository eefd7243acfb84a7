package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's picture rotation.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
