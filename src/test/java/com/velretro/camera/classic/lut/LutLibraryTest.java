/*
 * Checks that loading the LUT list puts the 13 built-ins first, named "OR" then two-digit numbers,
 * and after them only the pngs of the lut folder. The test adds three pngs and a text file, waits
 * for the load callback, and checks names, bitmaps and attrs.
 */
package com.velretro.camera.classic.lut;

import com.velretro.camera.classic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The filter list: 13 built-ins, then the lut folder's pngs.
 */
@RunWith(RobolectricTestRunner.class)
public class LutLibraryTest {

    @Test
    public void namesAndIndexesPutTheLutFolderAfterTheBuiltIns() throws Exception {
        Device.lut("b.png");
        Device.lut("a.png");
        // The text file must not be listed, so the count is 13 + 3 = 16.
        new java.io.File(Device.lut("c.png").getParent(), "notes.txt").createNewFile();
        boolean[] loaded = new boolean[1];
        LutLibrary.loadLutList(() -> loaded[0] = true);
        // Waits up to about 2 s for the callback, which runs from the main looper.
        for (int i = 0; i < 200 && !loaded[0]; ++i) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(16, LutLibrary.getItemCount());
        assertEquals("OR", LutLibrary.getItemName(0));
        assertEquals("07", LutLibrary.getItemName(7));
        assertEquals("12", LutLibrary.getItemName(12));
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 13; i < 16; ++i) {
            names.add(LutLibrary.getItemName(i));
            assertNotNull(LutLibrary.loadLutBitmap(i, false));
        }
        // Compared as a set, so the folder's order is not checked.
        assertEquals(java.util.Set.of("a.png", "b.png", "c.png"), names);
        assertNull(LutLibrary.loadLutBitmap(0, true));
        // Index 13 shares its attr with index 0, while all 13 built-ins have different attrs.
        assertEquals(LutLibrary.getAttrForIndex(0), LutLibrary.getAttrForIndex(13));
        assertEquals(13, java.util.stream.IntStream.range(0, 13).map(LutLibrary::getAttrForIndex).distinct().count());
    }
}
