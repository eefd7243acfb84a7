package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's pass-through filter.
 */
public class GPUImageFilter extends d {
}
