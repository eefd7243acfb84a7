package jp.co.cyberagent.android.gpuimage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.provider.MediaStore;

import com.app.flux.Callback;
import com.common.task.Observer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the fork's GPUImage: it joins the camera, the renderer and its filter group, and
 * saves the picture the renderer holds. Fields: a the context, b the renderer, d the first group.
 */
public class GPUImage {
    protected Context a;
    protected GPUImageRenderer b;
    protected GPUImageFilterGroup d;
    private GLSurfaceView surfaceView;

    /**
     * Whether the device runs OpenGL ES 2.0; the stand-in draws without GL, so always.
     */
    public boolean a(Context context) {
        return true;
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        surfaceView = view;
    }

    public void setFilter(e filter) {
        b.setFilter(filter);
        requestRender();
    }

    public e getFilterGroup() {
        return b.filter;
    }

    /**
     * Sends the camera's preview frames to the renderer and starts the preview.
     */
    public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
        camera.setPreviewCallback(b);
        Rotation rotation = Rotation.values()[(degrees / 90) % 4];
        b.a(rotation, flipHorizontal, flipVertical);
        camera.startPreview();
    }

    public void queueTask(Observer task) {
        b.a(task);
    }

    public void requestRender() {
        if (null != surfaceView) {
            surfaceView.invalidate();
        }
    }

    /**
     * Writes the renderer's picture (the image loaded last, or the latest camera frame), turned as
     * it is shown, as a JPEG in the public folder and calls back with its path. Unless
     * galleryHiding, the file is made through the media store, which lists it from then on.
     */
    public void saveImage(String folder, String fileName, boolean galleryHiding, Callback<String> callback) {
        Bitmap picture = OpenGlUtils.picture(b.d);
        if (null == picture) {
            picture = Bitmap.createBitmap(Math.max(1, b.m_2), Math.max(1, b.n_2), Bitmap.Config.ARGB_8888);
        }
        // As the renderer shows it: flipped in texture space, then turned.
        Matrix matrix = new Matrix();
        matrix.setScale(b.flipHorizontal ? -1 : 1, b.flipVertical ? -1 : 1);
        matrix.postRotate(90 * b.r.ordinal());
        picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
        ContentResolver resolver = a.getContentResolver();
        String path;
        try {
            if (galleryHiding) {
                File directory = Environment.getExternalStoragePublicDirectory(folder);
                directory.mkdirs();
                path = new File(directory, fileName).getAbsolutePath();
                try (OutputStream out = new FileOutputStream(path)) {
                    picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
                }
            } else {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
                }
                try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                    cursor.moveToFirst();
                    path = cursor.getString(0);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        callback.onResult(path);
    }
}
