package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the fork's brightness filter (shrunk name b_2).
 */
public class b_2 extends d {
    public float brightness;

    public void a(float brightness) {
        this.brightness = brightness;
    }
}
