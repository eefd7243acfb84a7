package jp.co.cyberagent.android.gpuimage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the fork's filter group (shrunk name e): an ordered, live list of filters.
 */
public class e extends d {
    private final List<d> filters = new ArrayList<>();

    public void a(d filter) {
        filters.add(filter);
    }

    /**
     * Replaces the filter at index; the new one is initialised when the group already is.
     */
    public void a(int index, d filter) {
        filters.set(index, filter).d();
        if (l) {
            filter.c();
        }
    }

    public List<d> l() {
        return filters;
    }

    /**
     * The fork rebuilds its draw list here; the stand-in draws from l() itself.
     */
    public void n() {
    }

    public int i() {
        return j;
    }

    public int j() {
        return k;
    }

    @Override
    public void a() {
        for (d filter : filters) {
            filter.c();
        }
    }

    @Override
    public void a(int width, int height) {
        super.a(width, height);
        for (d filter : filters) {
            filter.a(width, height);
        }
    }

    @Override
    public void d() {
        for (d filter : filters) {
            filter.d();
        }
        super.d();
    }
}
