/*
 * Renders either a still picture or live camera preview through a GPUImage filter group.
 * loadImage, setRenderingEnabled and onPreviewFrame each wrap their work in an Observer handed to
 * a(Observer). Those callbacks replace the handle held in the inherited field d and the sizes in
 * m_2 and n_2. Rotation and flips are kept in this class's own fields, so a pause can ignore them
 * and a resume can reapply them. While rendering is disabled, preview buffers go straight back to
 * the camera.
 */
package com.velretro.camera.classic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.opengl.GLES20;

import java.nio.IntBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.Rotation;

import com.common.task.Observer;

public class CameraRenderer extends GPUImageRenderer {
    /**
     * Last values given to a(Rotation, boolean, boolean), kept even while rendering is disabled so
     * that setRenderingEnabled(true) can apply them.
     */
    private boolean flipHorizontal;
    private boolean flipVertical;
    private Rotation rotation;
    /**
     * Starts true and changes only inside the callback queued by setRenderingEnabled, so a change
     * takes effect once that callback runs.
     */
    private boolean renderingEnabled = true;

    public CameraRenderer(GPUImageFilterGroup filterGroup) {
        super(filterGroup);
    }

    /**
     * Only the three pure rotation tags map to degrees: ORIENTATION_ROTATE_270 gives 270, while
     * normal, undefined and mirrored tags such as ORIENTATION_FLIP_HORIZONTAL give 0.
     */
    private static int exifOrientationToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    @Override
    public void a(Observer<Boolean> callback) {
        super.a(callback);
    }

    public void loadImage(final String path) {
        Observer<Boolean> observer = new Observer<Boolean>() {
            @Override
            public Boolean call() {
                Bitmap bitmap;
                // The _BLANK path yields a 1x1 bitmap whose single pixel is -1, with every ARGB
                // bit set, which is opaque white.
                if ("_BLANK".equals(path)) {
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    bitmap.setPixel(0, 0, -1);
                } else {
                    bitmap = BitmapFactory.decodeFile(path);
                    try {
                        // A missing Orientation tag defaults to 1, normal, so no rotation is
                        // applied; if reading EXIF or rotating throws, the decoded bitmap is kept
                        // unrotated.
                        int exifOrientation = new ExifInterface(path).getAttributeInt("Orientation", 1);
                        int rotationDegrees = CameraRenderer.exifOrientationToDegrees(exifOrientation);
                        Matrix matrix = new Matrix();
                        if (exifOrientation != 0) {
                            matrix.preRotate(rotationDegrees);
                        }
                        // Rotating by 90 or 270 swaps the dimensions, so a 4000x3000 file tagged
                        // ROTATE_90 becomes a 3000x4000 bitmap, and those are the sizes stored
                        // below.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // -1 marks an empty handle; the previous texture is deleted before the new one is
                // loaded so that repeated loads do not keep old textures allocated.
                if (-1 != CameraRenderer.this.d) {
                    GLES20.glDeleteTextures(1, new int[]{CameraRenderer.this.d}, 0);
                }
                CameraRenderer.this.d = OpenGlUtils.loadTexture(bitmap, -1, false);
                CameraRenderer.this.m_2 = bitmap.getWidth();
                CameraRenderer.this.n_2 = bitmap.getHeight();
                b(Rotation.NORMAL, false, false);
                return false;
            }
        };
        a(observer);
    }

    /**
     * Stores the orientation every time, but passes it to b only while rendering is enabled.
     */
    @Override
    public void a(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.rotation = rotation;
        this.flipVertical = flipVertical;
        this.flipHorizontal = flipHorizontal;
        if (renderingEnabled) {
            b(rotation, flipVertical, flipHorizontal);
        }
    }

    public void setRenderingEnabled(final boolean enable) {
        Observer<Boolean> observer = new Observer<Boolean>() {
            @Override
            public Boolean call() {
                if (CameraRenderer.this.renderingEnabled == enable) {
                    return true;
                } else {
                    // On resume the old handle is deleted and d is reset to -1 before the stored
                    // rotation and flips are reapplied; pausing only clears the flag.
                    if (enable) {
                        if (-1 != CameraRenderer.this.d) {
                            GLES20.glDeleteTextures(1, new int[]{CameraRenderer.this.d}, 0);
                        }
                        CameraRenderer.this.d = -1;
                        CameraRenderer.this.b(CameraRenderer.this.rotation, CameraRenderer.this.flipVertical, CameraRenderer.this.flipHorizontal);
                    }
                    CameraRenderer.this.renderingEnabled = enable;
                    return true;
                }
            }
        };
        a(observer);
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        // While paused, each buffer is returned to the camera at once so the preview still has a
        // buffer to fill.
        if (!renderingEnabled) {
            camera.addCallbackBuffer(data);
            return;
        }
        final Camera.Size previewSize = camera.getParameters().getPreviewSize();
        // Allocated on the first frame only, with one int per pixel; for example, 640x480 gives
        // 307200 ints.
        if (j == null) {
            j = IntBuffer.allocate(previewSize.width * previewSize.height);
        }
        // A frame is queued only when o is empty; otherwise nothing is done with this frame here.
        if (o.isEmpty()) {
            a(new Observer<Boolean>() {
                @Override
                public Boolean call() {
                    GPUImageNativeLibrary.YUVtoRBGA(data, previewSize.width, previewSize.height, CameraRenderer.this.j.array());

                    d = OpenGlUtils.loadTexture(j, previewSize, d);
                    // The buffer goes back to the camera only after the conversion has read it.
                    camera.addCallbackBuffer(data);

                    // On a width change the sizes are stored and c() is called; if r is
                    // ROTATION_90 or ROTATION_270 they are then swapped, so 1280x720 leaves m_2 at
                    // 720 and n_2 at 1280.
                    if (m_2 != previewSize.width) {
                        m_2 = previewSize.width;
                        n_2 = previewSize.height;
                        c();
                        if (r == Rotation.ROTATION_270 || r == Rotation.ROTATION_90) {
                            m_2 = previewSize.height;
                            n_2 = previewSize.width;
                        }
                    }
                    return true;
                }
            });
        }
    }
}
