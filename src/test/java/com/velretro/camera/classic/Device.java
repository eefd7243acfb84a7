/*
 * Builds a fake device under Robolectric. cameras registers a back and a front camera, grantAll
 * grants the camera and storage permissions, and picture and lut write image files. start runs
 * them all in that order and then builds the launcher activity, so the cameras, permissions and
 * files already exist when its start-up code looks for them.
 */
package com.velretro.camera.classic;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.velretro.camera.classic.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part for the tests and the start: a back and a front camera, permissions, a few
 * pictures in the media store in two folders, and a lut folder holding one LUT png.
 */
public final class Device {
    private Device() {
    }

    public static void cameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        // Ids 0 and 1 are what Camera.open(0) and Camera.open(1) reach, with orientations 90 for
        // the back camera and 270 for the front.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    public static void grantAll() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Adds a picture of one colour to the media store in folder (such as "DCIM/Camera"), dated
     * dateAdded seconds after the epoch, and returns its path.
     */
    public static String picture(String folder, String name, int color, long dateAdded) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        // The row is inserted first, and the JPEG is streamed into its uri, with the stream closed
        // before the date is set.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A 40×30 bitmap filled with color is written at JPEG quality 90.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        values.clear();
        // DATE_ADDED is written in a second update, after the file exists; start uses 1000, 2000
        // and 3000, giving the three pictures a fixed order by date.
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        resolver.update(uri, values, null, null);
        // The DATA column is read back, so the caller gets the path the media store assigned.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    public static File lut(String name) throws IOException {
        // Creates the lut folder under external storage when it is missing.
        File directory = new File(Environment.getExternalStorageDirectory(), "lut");
        directory.mkdirs();
        File file = new File(directory, name);
        // A 64×64 single-grey PNG written at quality 100.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF808080);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The whole device, then the launcher activity started as Android starts it.
     */
    public static ActivityController<MainActivity> start() throws IOException {
        cameras();
        grantAll();
        picture("DCIM/Camera", "beach.jpg", 0xFF2196F3, 1000);
        picture("DCIM/Camera", "forest.jpg", 0xFF4CAF50, 2000);
        picture("Pictures/Retro", "sunset.jpg", 0xFFFF5722, 3000);
        lut("warm.png");
        // setup takes the activity through Robolectric's launch sequence, create, start and resume
        // among its steps, and the controller is returned so that callers can get the activity.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }
}
