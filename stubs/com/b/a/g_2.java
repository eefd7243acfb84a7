package com.b.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Stand-in for the image loader the app calls under shrunk names: a(Activity) or b(Context)
 * starts a request, a(path) names the file, and a(ImageView) decodes it, scaled down to about the
 * view's size, into the view. The options between (d, a, c, j) are not applied.
 */
public class g_2 {
    private static final int DEFAULT_SIZE = 256;
    private String path;

    public static g_2 a(Activity activity) {
        return new g_2();
    }

    public static g_2 b(Context context) {
        return new g_2();
    }

    public g_2 a(String path) {
        this.path = path;
        return this;
    }

    public g_2 a() {
        return this;
    }

    public g_2 c() {
        return this;
    }

    public g_2 d() {
        return this;
    }

    public g_2 j() {
        return this;
    }

    public void a(ImageView view) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int target = Math.max(Math.max(view.getWidth(), view.getHeight()), DEFAULT_SIZE);
        options.inSampleSize = 1;
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= target) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (null != bitmap) {
            view.setImageBitmap(bitmap);
        }
    }
}
