package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Stand-in for the fork's lookup-table filter (shrunk name h): the table and its intensity.
 */
public class h extends d {
    public float intensity = 1f;
    public Bitmap table;

    public void a(float intensity) {
        this.intensity = intensity;
    }

    public void a(Bitmap table) {
        this.table = table;
    }
}
