/*
 * Starts the activity, takes its cameraSession field and calls its private chooseBestPreviewSize
 * and focusAt by reflection against shadowed camera parameters. Two tests offer lists of preview
 * sizes and read which one ends up set; the third taps at fractions of the view and reads back the
 * focus and metering areas.
 */
package com.velretro.camera.classic;

import android.hardware.Camera;

import com.velretro.camera.classic.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static com.velretro.camera.classic.Screen.field;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera session's preview size choice and its mapping of a tap to a focus area.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraRulesTest {
    private Object session;

    @Before
    public void start() throws Exception {
        MainActivity activity = Device.start().get();
        session = field(activity, "cameraSession");
    }

    /**
     * Takes width and height pairs and resets the supported list so that only these are offered.
     * It sets 1×1 first, so a call that picks nothing leaves a width of 1.
     */
    private Camera.Size choose(int... sizes) throws Exception {
        Camera.Parameters parameters = Camera.open(0).getParameters();
        shadowOf(parameters).initSupportedPreviewSizes();
        for (int i = 0; i < sizes.length; i += 2) {
            shadowOf(parameters).addSupportedPreviewSize(sizes[i], sizes[i + 1]);
        }
        parameters.setPreviewSize(1, 1);
        Method method = session.getClass().getDeclaredMethod("chooseBestPreviewSize", Camera.Parameters.class);
        method.setAccessible(true);
        method.invoke(session, parameters);
        return parameters.getPreviewSize();
    }

    @Test
    public void previewSizeIsTheNearestLargeEnoughThreeByFour() throws Exception {
        // The 3:4 sizes offered are 2048×1536, 1280×960 and 1600×1200, and 1600×1200 is expected;
        // 1920×1080 is 16:9.
        Camera.Size size = choose(1920, 1080, 2048, 1536, 1280, 960, 1600, 1200);
        assertEquals(1600, size.width);
        assertEquals(1200, size.height);
    }

    @Test
    public void smallerThreeByFourIsTakenOnlyWhenNoneIsLargeEnough() throws Exception {
        // 960×1280 is expected over 640×480. With only 16:9 sizes offered, nothing is chosen and
        // the 1×1 marker stays.
        Camera.Size size = choose(1920, 1080, 640, 480, 960, 1280);
        assertEquals(960, size.width);
        assertEquals(1280, size.height);
        size = choose(1920, 1080, 1280, 720);
        assertEquals(1, size.width);
    }

    @Test
    public void tapMapsToATwoByTwoAreaInCameraCoordinates() throws Exception {
        Camera camera = field(session, "camera");
        Camera.Parameters parameters = camera.getParameters();
        shadowOf(parameters).setMaxNumFocusAreas(1);
        camera.setParameters(parameters);
        Method focusAt = session.getClass().getDeclaredMethod("focusAt", float.class, float.class);
        focusAt.setAccessible(true);
        // A tap at (0.75, 0.5) is expected to give a 2×2 area centred at x 0, y 500 in the
        // camera's -1000 to 1000 space, with weight 100 and the same rect for metering; a tap at
        // (0, 0) maps to (1000, -1000).
        focusAt.invoke(session, 0.75f, 0.5f);
        Camera.Area area = camera.getParameters().getFocusAreas().get(0);
        assertEquals(2, area.rect.width());
        assertEquals(2, area.rect.height());
        assertEquals(0, area.rect.centerX(), 1);
        assertEquals(500, area.rect.centerY(), 1);
        assertEquals(100, area.weight);
        assertEquals(area.rect, camera.getParameters().getMeteringAreas().get(0).rect);
        focusAt.invoke(session, 0f, 0f);
        area = camera.getParameters().getFocusAreas().get(0);
        assertEquals(1000, area.rect.centerX());
        assertEquals(-1000, area.rect.centerY());
    }
}
