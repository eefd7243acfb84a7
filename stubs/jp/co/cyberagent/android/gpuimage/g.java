package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Stand-in for the fork's blend filter (shrunk name g): the texture blended over the picture.
 */
public class g extends d {
    public Bitmap texture;

    public void a(Bitmap texture) {
        this.texture = texture;
    }
}
