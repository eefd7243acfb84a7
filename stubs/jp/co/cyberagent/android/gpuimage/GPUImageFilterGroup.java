package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's filter group, the fork's e under its public name.
 */
public class GPUImageFilterGroup extends e {
    public void addFilter(d filter) {
        a(filter);
    }
}
