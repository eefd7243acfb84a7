package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the fork's highlight and shadow filter (shrunk name f).
 */
public class f extends d {
    public float highlights = 1f;
    public float shadows;

    public void a(float highlights) {
        this.highlights = highlights;
    }

    public void b(float shadows) {
        this.shadows = shadows;
    }
}
