package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the fork's sharpen filter (shrunk name k).
 */
public class k extends d {
    public float sharpness;

    public void a(float sharpness) {
        this.sharpness = sharpness;
    }
}
