/*
 * Starts the real activity, pulls its mode store and filter camera out by field name, dispatches
 * edit actions and then inspects the camera's filter group list. It checks which filter classes
 * follow slot 0 and in what order, which objects are kept across dispatches, and the numbers the
 * filters end up holding.
 */
package com.app.screen.edit;

import com.app.filter.DateStampFilter;
import com.app.state.ModeStore;
import com.app.state.confirm.EffectReducer;
import com.app.state.confirm.FilterTypeAction;
import com.velretro.camera.classic.Device;
import com.velretro.camera.classic.FilterCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.b_2;
import jp.co.cyberagent.android.gpuimage.c;
import jp.co.cyberagent.android.gpuimage.d;
import jp.co.cyberagent.android.gpuimage.f;

import static com.velretro.camera.classic.Screen.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

/**
 * EditPresenter's rebuild of the camera's filter chain: one filter per enabled type after slot 0,
 * in EffectType order, inserted, updated in place or removed.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterChainTest {
    private ModeStore store;
    private FilterCamera camera;

    @Before
    public void start() throws Exception {
        // Device.start sets up the cameras, permissions, pictures and LUT file and then launches
        // the activity; both fields are read from that live activity.
        Object activity = Device.start().get();
        store = field(activity, "modeStore");
        camera = field(activity, "filterCamera");
    }

    private List<d> chain() {
        return camera.getFilterGroup().l();
    }

    private List<Class<?>> types() {
        List<Class<?>> types = new ArrayList<>();
        // Entry 0 is left out because only what follows slot 0 is tracked; the last entry is
        // expected to be the DateStampFilter.
        for (d filter : chain().subList(1, chain().size())) {
            types.add(filter.getClass());
        }
        return types;
    }

    @Test
    public void filtersAreInsertedUpdatedAndRemovedInTypeOrder() {
        // A contrast value of 0.6 is expected to show up as 1.3 on the filter object.
        store.dispatch(new FilterValueAction(EffectType.TYPE_CONTRAST, 0.6f));
        c contrast = (c) chain().get(1);
        assertEquals(1.3f, contrast.contrast, 0.0001f);

        store.dispatch(new FilterTypeAction(EffectType.TYPE_BRIGHTNESS));
        store.dispatch(new FilterValueAction(EffectType.TYPE_BRIGHTNESS, 0.6f));
        assertEquals(List.of(b_2.class, c.class, DateStampFilter.class), types());
        b_2 brightness = (b_2) chain().get(1);
        assertEquals(0.3f, brightness.brightness, 0.0001f);
        // Inserting brightness ahead of contrast keeps the very same contrast object, now at index
        // 2, rather than building a new one.
        assertSame(contrast, chain().get(2));

        store.dispatch(EffectReducer.ListAction.CANCEL_CONFIRM_EFFECT_LIST);
        assertEquals(List.of(c.class, DateStampFilter.class), types());
        assertSame(contrast, chain().get(1));
        // Once brightness is cancelled, the removed object's private field l is expected to read
        // false.
        assertFalse(field(brightness, "l"));
    }

    @Test
    public void highlightClaimsTheSharedFilterTypeBeforeShadow() {
        store.dispatch(new FilterValueAction(EffectType.TYPE_SHADOW, 0.6f));
        f shadow = (f) chain().get(1);
        assertEquals(0.3f, shadow.shadows, 0.0001f);

        store.dispatch(new FilterTypeAction(EffectType.TYPE_HIGHLIGHT));
        store.dispatch(new FilterValueAction(EffectType.TYPE_HIGHLIGHT, 0.6f));
        // Both types use class f; the highlight one is expected to come first, holding 0.4 from
        // the value 0.6.
        assertEquals(List.of(f.class, f.class, DateStampFilter.class), types());
        assertEquals(0.4f, ((f) chain().get(1)).highlights, 0.0001f);
        assertEquals(0.3f, ((f) chain().get(2)).shadows, 0.0001f);

        store.dispatch(EffectReducer.ListAction.CANCEL_CONFIRM_EFFECT_LIST);
        assertEquals(List.of(f.class, DateStampFilter.class), types());
        // Unlike the contrast case, cancelling the highlight leaves a different f object in the
        // chain, still holding the shadow value 0.3.
        assertNotSame(shadow, chain().get(1));
        assertEquals(0.3f, ((f) chain().get(1)).shadows, 0.0001f);
    }
}
