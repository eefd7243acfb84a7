package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.hardware.Camera;

import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for GPUImage's texture helper. With no GL, a texture is the picture itself, kept under
 * the id returned.
 */
public class OpenGlUtils {
    private static final Map<Integer, Bitmap> textures = new HashMap<>();
    private static int lastId = 0;

    public static int loadTexture(Bitmap bitmap, int usedTextureId, boolean recycle) {
        int id = -1 == usedTextureId ? ++lastId : usedTextureId;
        textures.put(id, recycle ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : bitmap);
        if (recycle) {
            bitmap.recycle();
        }
        return id;
    }

    /**
     * data holds ARGB pixels, as GPUImageNativeLibrary.YUVtoRBGA writes them.
     */
    public static int loadTexture(IntBuffer data, Camera.Size size, int usedTextureId) {
        Bitmap frame = Bitmap.createBitmap(data.array(), size.width, size.height, Bitmap.Config.ARGB_8888);
        return loadTexture(frame, usedTextureId, false);
    }

    static Bitmap picture(int textureId) {
        return textures.get(textureId);
    }
}
