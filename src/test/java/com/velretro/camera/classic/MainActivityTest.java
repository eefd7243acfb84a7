/*
 * Robolectric tests that drive MainActivity the way a user would, with Screen's clicks, taps,
 * swipes, drags and key presses, and then check the result by reading the app's private fields:
 * the open camera, the render filter chain, the mode and edit stores, the files written to DCIM
 * and the gallery list. Each test starts from a fresh activity built by Device.start, and setup
 * waits until the LUT list has loaded. Preview frames only exist once frame() has fed one to the
 * camera's callback, so tests that save a picture call it first. Editor tests open a gallery
 * picture with openEditor and then pick entries with menu, idling 400 ms after each so the work
 * posted by the click has run.
 */
package com.velretro.camera.classic;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.filter.BitmapTexture;
import com.app.filter.DateStampFilter;
import com.app.screen.edit.EditState;
import com.app.screen.edit.EffectType;
import com.app.screen.edit.RandomizeAction;
import com.app.screen.edit.filter.BreakColorEffect;
import com.app.state.CaptureMode;
import com.app.state.ModeStore;
import com.velretro.cam.plus.R;
import com.velretro.camera.classic.activity.MainActivity;
import com.velretro.camera.classic.lut.LutLibrary;
import com.velretro.camera.classic.view.GalleryView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.b_2;
import jp.co.cyberagent.android.gpuimage.d;
import jp.co.cyberagent.android.gpuimage.e;
import jp.co.cyberagent.android.gpuimage.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.h;

import static com.velretro.camera.classic.Screen.cell;
import static com.velretro.camera.classic.Screen.click;
import static com.velretro.camera.classic.Screen.drag;
import static com.velretro.camera.classic.Screen.field;
import static com.velretro.camera.classic.Screen.idle;
import static com.velretro.camera.classic.Screen.swipe;
import static com.velretro.camera.classic.Screen.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does on each screen, driving MainActivity as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Kept so tests can pause and resume the activity's lifecycle.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The activity's private modeStore; tests read the capture mode and edit state from it and
     * dispatch actions to it.
     */
    private ModeStore store;

    @Before
    public void start() throws Exception {
        controller = Device.start();
        activity = controller.get();
        store = field(activity, "modeStore");
        // 14 is the 13 built-in filters plus the one png that the first test expects to find at
        // index 13.
        waitForLuts(14);
    }

    /**
     * Polls up to 200 times at 10 ms each, about 2 s in all. The sleep lets work off the test
     * thread progress, and idle(0) runs whatever that work posted to the main looper; if the count
     * is still wrong at the end, the assert fails.
     */
    private static void waitForLuts(int count) throws InterruptedException {
        for (int i = 0; i < 200 && LutLibrary.getItemCount() != count; ++i) {
            Thread.sleep(10);
            idle(0);
        }
        assertEquals(count, LutLibrary.getItemCount());
    }

    /**
     * Read through two private fields, so it is null while the session holds no camera, for
     * example after a pause.
     */
    private Camera camera() {
        return field(field(activity, "cameraSession"), "camera");
    }

    /**
     * The list the filter camera's group returns from l(); the tests treat it as the render chain,
     * in order.
     */
    private List<d> chain() {
        FilterCamera filterCamera = field(activity, "filterCamera");
        return filterCamera.getFilterGroup().l();
    }

    /**
     * Returns the first filter that is an instance of type, so subclasses match too, or null when
     * none is in the chain; tests use null to check that an effect was removed.
     */
    private <T> T inChain(Class<T> type) {
        for (d filter : chain()) {
            if (type.isInstance(filter)) {
                return type.cast(filter);
            }
        }
        return null;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * A uniform NV21 frame of the preview's size: Y 81, U 90, V 240 is a strong red.
     */
    private void frame() {
        // For 640×480 the buffer is 460800 bytes: the first 307200 are luma set to 81. Since the
        // luma size is even, each chroma pair starts on an even index, giving V=240 then U=90 in
        // NV21's V-first order.
        Camera.Size size = camera().getParameters().getPreviewSize();
        byte[] data = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < data.length; ++i) {
            data[i] = (byte) (i < size.width * size.height ? 81 : (i % 2 == 0 ? 240 : 90));
        }
        // Hands the bytes to whatever preview callback the app set on the camera, as a real
        // preview frame would.
        shadowOf(camera()).invokePreviewCallback(data);
    }

    private File[] savedPictures() {
        // Matches names of 14 digits, then anything, ending in .jpg; listFiles gives null when
        // DCIM does not exist, and that becomes an empty array.
        File[] files = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).listFiles((dir, name) -> name.matches("\\d{14}.*\\.jpg"));
        return null == files ? new File[0] : files;
    }

    private void openEditor(int position) {
        // The grid has to be laid out again before cell can find a view holder for the position.
        click(activity, R.id.gallery_btn);
        Screen.layout(activity);
        cell(activity, R.id.gallery_view, position).findViewById(R.id.image_view).performClick();
        idle(400);
    }

    private void menu(int position) {
        cell(activity, R.id.confirm_menu_list, position).performClick();
        idle(400);
    }

    @Test
    public void startOpensTheBackCameraAndFeedsItsFramesToTheRenderer() {
        Camera camera = camera();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();
        assertEquals(640, size.width);
        assertEquals(480, size.height);
        // No LUT has been chosen yet, so the chain does not start with an h.
        assertFalse(chain().get(0) instanceof h);
        assertNotNull(((ImageView) view(R.id.gallery_btn)).getDrawable());
        assertEquals("warm.png", LutLibrary.getItemName(13));

        // After one 640×480 frame, the renderer's m_2 holds 480 and n_2 holds 640, the preview's
        // sides swapped.
        frame();
        Object renderer = field(field(activity, "filterCamera"), "b");
        assertEquals(480, (int) field(renderer, "m_2"));
        assertEquals(640, (int) field(renderer, "n_2"));
    }

    @Test
    public void startAsksForMissingPermissions() {
        // The denial must come before the second activity is built, because setup runs its create,
        // start and resume.
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(second).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void filterStripSelectsLoadsAndTogglesTheSlider() {
        // Index 13 is the first entry after the built-ins. A first click selects it and loads its
        // table; clicking the selected entry again hides the slider, and a third click shows it
        // again.
        View lutCell = cell(activity, R.id.filter_list, 13);
        lutCell.performClick();
        h lut = (h) chain().get(0);
        assertNotNull(lut.table);
        // A fresh layout lets the list rebind so the selection mark shows.
        Screen.layout(activity);
        assertEquals(View.VISIBLE, cell(activity, R.id.filter_list, 13).findViewById(R.id.filter_item_selected_view).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.main_filter_power_view).getVisibility());

        cell(activity, R.id.filter_list, 13).performClick();
        assertEquals(View.GONE, view(R.id.main_filter_power_view).getVisibility());
        cell(activity, R.id.filter_list, 13).performClick();
        assertEquals(View.VISIBLE, view(R.id.main_filter_power_view).getVisibility());
        assertEquals(View.GONE, cell(activity, R.id.filter_list, 0).findViewById(R.id.filter_item_selected_view).getVisibility());
    }

    @Test
    public void swipesStepThroughTheBuiltInFiltersAndWrap() {
        // Starting from index 0, a rightward fling steps back and wraps to 12, the last of the 13
        // built-ins; two leftward flings then go 12 to 0 to 1.
        View preview = view(R.id.camera_focus_view);
        swipe(preview, false);
        assertEquals(12, (int) field(activity, "currentFilterIndex"));
        swipe(preview, true);
        swipe(preview, true);
        assertEquals(1, (int) field(activity, "currentFilterIndex"));
    }

    @Test
    public void mainSliderSetsTheLutStrength() {
        cell(activity, R.id.filter_list, 13).performClick();
        // A drag to half the width sets intensity 0.5, shown as 50%.
        drag(view(R.id.main_filter_power_view), 0.5f);
        assertEquals(0.5f, ((h) chain().get(0)).intensity, 0.001f);
        assertEquals("50%", text(R.id.main_filter_power_text_view));
    }

    @Test
    public void tapFocusesAndTheLowerLeftCornerTogglesTheDateStamp() {
        // The shadow camera reports no focus areas until the maximum is raised and the parameters
        // are set back on the camera.
        Camera.Parameters parameters = camera().getParameters();
        shadowOf(parameters).setMaxNumFocusAreas(1);
        camera().setParameters(parameters);
        View preview = view(R.id.camera_focus_view);
        tap(preview, preview.getWidth() / 2f, preview.getHeight() / 2f);
        List<Camera.Area> areas = camera().getParameters().getFocusAreas();
        assertEquals(1, areas.size());
        // Camera.Area coordinates run from -1000 to 1000 with 0 at the centre, so a tap in the
        // middle of the view gives a rectangle centred at 0.
        assertEquals(0, areas.get(0).rect.centerX());
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, camera().getParameters().getFocusMode());
        assertFalse(preview.willNotDraw());

        // A tap at 10% of the width and 90% of the height is in the lower-left corner; it turns
        // the stamp off, so the stamp starts on.
        tap(preview, preview.getWidth() * 0.1f, preview.getHeight() * 0.9f);
        assertFalse(store.editStore.store.getState().dateTextEnabled);
    }

    @Test
    public void switchingOpensTheFrontCameraMirroredAndHidesTheCurtain() {
        click(activity, R.id.camera_change_btn);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(field(field(field(activity, "filterCamera"), "b"), "flipHorizontal"));
        assertEquals(View.GONE, view(R.id.camera_change_curtain_view).getVisibility());

        view(R.id.camera_change_curtain_view).setVisibility(View.VISIBLE);
        click(activity, R.id.camera_change_btn);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void flashLightsTheTorchForTheCapture() {
        click(activity, R.id.flash_btn);
        assertTrue(view(R.id.flash_btn).isSelected());
        frame();
        click(activity, R.id.take_btn);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
        // Right after the shutter no file exists yet; only after 500 ms is the picture saved and
        // the flash mode back to off.
        assertEquals(0, savedPictures().length);
        idle(500);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
        assertEquals(1, savedPictures().length);
    }

    @Test
    public void selfTimerCountsDownFiveSecondsThenSavesOnce() {
        click(activity, R.id.timer_btn);
        assertTrue(view(R.id.timer_btn).isSelected());
        click(activity, R.id.take_btn);
        List<String> shown = new ArrayList<>();
        shown.add(ShadowToast.getTextOfLatestToast());
        // Tapping the shutter once per second during the countdown neither restarts it nor adds a
        // picture; the toasts are kept without repeats, so the list holds the countdown in order.
        for (int second = 1; second <= 5; ++second) {
            idle(1000);
            click(activity, R.id.take_btn);
            if (!shown.contains(ShadowToast.getTextOfLatestToast())) {
                shown.add(ShadowToast.getTextOfLatestToast());
            }
        }
        idle(200);
        assertEquals(List.of("5", "4", "3", "2", "1"), shown);
        assertEquals(1, savedPictures().length);

        // A second countdown is cut short by the pause: 6 s later there is still only one file.
        click(activity, R.id.take_btn);
        controller.pause();
        idle(6000);
        assertEquals(1, savedPictures().length);
    }

    @Test
    public void ratioMasksThePreviewToASquare() {
        click(activity, R.id.ratio_btn);
        Screen.layout(activity);
        View preview = view(R.id.surface_wrap);
        View top = view(R.id.ratio_mask_top);
        assertTrue(view(R.id.ratio_btn).isSelected());
        assertEquals(View.VISIBLE, top.getVisibility());
        // The height left between the two masks equals the width, within 1 px.
        assertEquals(preview.getWidth(), preview.getHeight() - top.getHeight() - view(R.id.ratio_mask_bottom).getHeight(), 1);
        click(activity, R.id.ratio_btn);
        assertEquals(View.GONE, top.getVisibility());
    }

    @Test
    public void captureSavesTheFrameAndShowsItInTheGallery() {
        frame();
        click(activity, R.id.take_btn);
        File[] saved = savedPictures();
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // 480 wide because the 640×480 frame is saved turned a quarter turn; the pixel must be red
        // above 200 and green below 60, matching the red frame.
        assertEquals(480, picture.getWidth());
        int pixel = picture.getPixel(10, 10);
        assertTrue((pixel >> 16 & 0xFF) > 200 && (pixel >> 8 & 0xFF) < 60);
        GalleryView gallery = (GalleryView) view(R.id.gallery_view);
        assertEquals(saved[0].getPath(), gallery.images.get(0).path);

        // The gallery starts with three pictures; the capture made it four, and the volume-up key
        // captures again to make five.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        idle(1000);
        assertEquals(5, gallery.images.size());

        // Without read permission, a capture adds nothing to the gallery and asks for that
        // permission instead.
        shadowOf(activity).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(activity, R.id.take_btn);
        assertEquals(5, gallery.images.size());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void galleryListsNewestFirstAndFiltersByFolder() {
        click(activity, R.id.gallery_btn);
        assertEquals(View.VISIBLE, view(R.id.gallery_layout).getVisibility());
        GalleryView gallery = (GalleryView) view(R.id.gallery_view);
        // Newest first; names trims each file name to its prefix.
        assertEquals(List.of("sunset", "forest", "beach"), names(gallery));
        assertNotNull(((ImageView) cell(activity, R.id.gallery_view, 0).findViewById(R.id.image_view)).getDrawable());

        click(activity, R.id.gallery_folder_name);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        assertEquals("ALL", items[0]);
        // Folder order in the dialog is not fixed, so "Camera" is found at index 1 or 2; index 0
        // is always ALL.
        int camera = "Camera".contentEquals(items[1]) ? 1 : 2;
        shadowOf(dialog).clickOnItem(camera);
        assertEquals("Camera", text(R.id.gallery_folder_name));
        assertEquals(List.of("forest", "beach"), names(gallery));

        // Back closes the gallery layer once 400 ms have run, and the gallery button opens it
        // again in gallery mode.
        activity.onBackPressed();
        idle(400);
        assertEquals(View.GONE, view(R.id.gallery_layout).getVisibility());
        click(activity, R.id.gallery_btn);
        assertEquals(CaptureMode.MODE_GALLERY, store.store.getState().mode);
    }

    private static List<String> names(GalleryView gallery) {
        List<String> names = new ArrayList<>();
        for (com.app.geometry.MediaItem item : gallery.images) {
            String name = new File(item.path).getName();
            // Keeps the text before the first '-'; a name without one makes substring throw.
            names.add(name.substring(0, name.indexOf('-')));
        }
        return names;
    }

    @Test
    public void tappingAGalleryPictureOpensItInTheEditor() {
        // Position 1 is "forest" in the newest-first list.
        openEditor(1);
        assertEquals(CaptureMode.MODE_CONFIRM, store.store.getState().mode);
        assertEquals(View.VISIBLE, view(R.id.confirm_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.gallery_layout).getVisibility());
        EditState state = store.editStore.store.getState();
        assertTrue(new File(state.fileName).getName().startsWith("forest"));
        assertFalse(state.effects[EffectType.TYPE_LUT.ordinal()].enabled);
        Object renderer = field(field(activity, "filterCamera"), "b");
        // Loading the picture sets m_2 to 40, and a later camera frame leaves it there, so preview
        // frames do not replace the picture in the editor.
        assertEquals(40, (int) field(renderer, "m_2"));
        frame();
        assertEquals(40, (int) field(renderer, "m_2"));
    }

    @Test
    public void editorEffectSliderAppliesAndCloseRestores() {
        openEditor(0);
        // Menu entry 2 opens the Brightness slider; a drag to 75% raises the b_2 in the chain
        // above 0.2.
        menu(2);
        assertEquals(View.VISIBLE, view(R.id.effect_power_layer).getVisibility());
        assertEquals("Brightness", text(R.id.effect_power_title_text));
        View slider = view(R.id.power_scroll_view);
        drag(slider, 0.75f);
        b_2 brightness = inChain(b_2.class);
        assertTrue(brightness.brightness > 0.2f);
        Bitmap drawn = Bitmap.createBitmap(slider.getWidth(), slider.getHeight(), Bitmap.Config.ARGB_8888);
        slider.draw(new Canvas(drawn));
        // The slider's pixel at the dragged spot, half way down, is opaque 0x333333.
        assertEquals(0xFF333333, drawn.getPixel((int) (slider.getWidth() * 0.75f), slider.getHeight() / 2));
        activity.onApplyEffectPower(null);
        idle(400);
        assertEquals(View.GONE, view(R.id.effect_power_layer).getVisibility());
        assertNotNull(inChain(b_2.class));

        // Entry 3 adds a c filter. The tap lands on the lower edge of entry 2, yet the title still
        // reads Contrast, so the open power layer takes that tap.
        menu(3);
        drag(view(R.id.power_scroll_view), 0.75f);
        assertNotNull(inChain(jp.co.cyberagent.android.gpuimage.c.class));
        View covered = cell(activity, R.id.confirm_menu_list, 2);
        int[] at = new int[2];
        covered.getLocationInWindow(at);
        tap(activity.getWindow().getDecorView(), at[0] + covered.getWidth() / 2f, at[1] + covered.getHeight() - 2);
        assertEquals("Contrast", text(R.id.effect_power_title_text));
        // Closing without applying removes the c filter, but the b_2 that was applied earlier
        // stays.
        activity.onCloseEffectPower(null);
        idle(400);
        assertNull(inChain(jp.co.cyberagent.android.gpuimage.c.class));
        assertNotNull(inChain(b_2.class));
    }

    @Test
    public void editorFilterListPicksALutAndCancelRestores() {
        openEditor(0);
        menu(1);
        assertEquals(View.VISIBLE, view(R.id.confirm_filter_layout).getVisibility());
        // In the editor's list, cell 13 loads its table, and a half drag sets intensity 0.5, shown
        // with a plus sign.
        cell(activity, R.id.confirm_filter_list, 13).performClick();
        drag(view(R.id.confirm_filter_power_scroll_view), 0.5f);
        h lut = (h) chain().get(0);
        assertNotNull(lut.table);
        assertEquals(0.5f, lut.intensity, 0.001f);
        assertEquals("+50%", text(R.id.confirm_filter_power_percent_text));

        // Cancel hides the list, removes the h from the head of the chain and leaves the LUT
        // effect disabled.
        activity.onCancelFilterConfirm(null);
        idle(400);
        assertEquals(View.GONE, view(R.id.confirm_filter_layout).getVisibility());
        assertFalse(chain().get(0) instanceof h);
        assertFalse(store.editStore.store.getState().effects[EffectType.TYPE_LUT.ordinal()].enabled);
    }

    @Test
    public void editorDateMenuTogglesTheStamp() throws Exception {
        openEditor(0);
        DateStampFilter stamp = inChain(DateStampFilter.class);
        // picture(int) is private and static, so it is reached by reflection; every glyph texture
        // of the stamp must have a picture registered.
        Method picture = OpenGlUtils.class.getDeclaredMethod("picture", int.class);
        picture.setAccessible(true);
        for (BitmapTexture[] row : (BitmapTexture[][]) field(stamp, "digitBitmaps")) {
            for (BitmapTexture glyph : row) {
                assertNotNull(picture.invoke(null, glyph.textureIds[0]));
            }
        }
        // Entry 0 turns the stamp off in the edit state while the filter's own enabled field stays
        // true, and hides the entry's dot; a second press turns it back on.
        menu(0);
        assertFalse(store.editStore.store.getState().dateTextEnabled);
        assertTrue(field(stamp, "enabled"));
        assertEquals(View.INVISIBLE, cell(activity, R.id.confirm_menu_list, 0).findViewById(R.id.selected_dot_view).getVisibility());
        menu(0);
        assertTrue(store.editStore.store.getState().dateTextEnabled);
    }

    @Test
    public void saveWritesTheEditedPictureAndOffersToShareIt() {
        openEditor(0);
        activity.onGallerySave(null);
        idle(0);
        // The dialog shown while saving is already dismissed after one idle.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, savedPictures().length);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertEquals(savedPictures()[0].getPath(), ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The saved picture joins the three in the gallery, making four.
        assertEquals(4, ((GalleryView) view(R.id.gallery_view)).images.size());
    }

    @Test
    public void backClosesLayersInOrderThenTheApp() {
        openEditor(0);
        menu(1);
        // Back closes layers innermost first: the filter list, then the effect slider.
        activity.onBackPressed();
        idle(400);
        assertEquals(View.GONE, view(R.id.confirm_filter_layout).getVisibility());
        menu(2);
        activity.onBackPressed();
        idle(400);
        assertEquals(View.GONE, view(R.id.effect_power_layer).getVisibility());

        e cameraEffect = field(activity, "cameraEffect");
        activity.onBackPressed();
        // Leaving the editor switches to gallery mode at once, but editing stays true until 400 ms
        // have run; after that the filter camera's group is again the camera effect kept before
        // editing.
        assertEquals(CaptureMode.MODE_GALLERY, store.store.getState().mode);
        assertTrue(store.store.getState().editing);
        idle(400);
        assertFalse(store.store.getState().editing);
        assertSame(cameraEffect, ((FilterCamera) field(activity, "filterCamera")).getFilterGroup());
        assertEquals(View.VISIBLE, view(R.id.gallery_layout).getVisibility());

        // From the gallery, back returns to camera mode; only a further back finishes the
        // activity.
        activity.onBackPressed();
        assertEquals(CaptureMode.MODE_CAMERA, store.store.getState().mode);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reloadingLutsListsNewPngsAfterTheBuiltIns() throws Exception {
        // After the reload, cool.png is at 13 and the entry at 14 still loads a bitmap.
        Device.lut("cool.png");
        click(activity, R.id.lut_update_btn);
        waitForLuts(15);
        assertEquals("cool.png", LutLibrary.getItemName(13));
        assertNotNull(LutLibrary.loadLutBitmap(14, false));
    }

    @Test
    public void pauseReleasesAndResumeReopensTheSameCamera() {
        click(activity, R.id.camera_change_btn);
        Camera front = camera();
        // Pause releases the front camera and clears the field; resume opens camera 1 again, not
        // the back camera.
        controller.pause();
        assertTrue(shadowOf(front).isReleased());
        assertNull(camera());
        controller.resume();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera()).isPreviewing());
    }

    @Test
    public void randomizeTurnsBreakColorOnAndBlendUnlessLocked() {
        // After this action, a BreakColorEffect is in the chain and blend is enabled, randomIndex
        // is -1, and no g is in the chain.
        store.dispatch(new RandomizeAction(1, true));
        assertNotNull(inChain(BreakColorEffect.class));
        assertTrue(store.editStore.store.getState().effects[EffectType.TYPE_BLEND.ordinal()].enabled);
        assertEquals(-1, store.editStore.store.getState().randomIndex);
        assertNull(inChain(jp.co.cyberagent.android.gpuimage.g.class));
    }
}
