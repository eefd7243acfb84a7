package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the fork's contrast filter (shrunk name c).
 */
public class c extends d {
    public float contrast = 1f;

    public void a(float contrast) {
        this.contrast = contrast;
    }
}
