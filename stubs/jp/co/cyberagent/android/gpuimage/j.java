package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the fork's saturation filter (shrunk name j).
 */
public class j extends d {
    public float saturation = 1f;

    public void a(float saturation) {
        this.saturation = saturation;
    }
}
