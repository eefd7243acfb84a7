package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's native colour conversion, in Java.
 */
public class GPUImageNativeLibrary {

    /**
     * Converts an NV21 frame (a width x height Y plane, then interleaved V and U at half
     * resolution) to ARGB pixels, with the BT.601 coefficients.
     */
    public static void YUVtoRBGA(byte[] nv21, int width, int height, int[] out) {
        int frameSize = width * height;
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                int luma = nv21[y * width + x] & 0xFF;
                int uv = frameSize + (y >> 1) * width + (x & ~1);
                int v = (nv21[uv] & 0xFF) - 128;
                int u = (nv21[uv + 1] & 0xFF) - 128;
                int red = clamp(luma + 1.402f * v);
                int green = clamp(luma - 0.344f * u - 0.714f * v);
                int blue = clamp(luma + 1.772f * u);
                out[y * width + x] = 0xFF000000 | (red << 16) | (green << 8) | blue;
            }
        }
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
