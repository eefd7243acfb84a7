/*
 * Runs the camera screen: CameraSession opens the device camera on resume and releases it on
 * pause, and FilterCamera draws the preview into a GLSurfaceView with the installed effect group.
 * Most user actions become actions dispatched to modeStore and its sub-stores. The helper objects
 * built in initEffectModules listen to those stores and update the views. Filter choice, LUT
 * bitmap and effect installation happen directly in this class. currentFilterIndex, currentEffect
 * and cameraEffect link the filter lists, the camera preview and confirm mode. onCreate must build
 * filterCamera and cameraSession before applyEffectBitmap runs, and must look up rootView and the
 * views before initEffectModules.
 */
package com.velretro.camera.classic.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.g_2;
import com.app.flux.Callback;
import com.common.task.Observer;
import com.app.geometry.Bounds;
import com.velretro.camera.gesture.SwipeTouchListener;
import com.app.state.CaptureMode;
import com.app.state.ModeState;
import com.app.state.ModeStore;
import com.core.state.camera.CameraReducer;
import com.core.state.camera.CaptureController;
import com.core.state.camera.PreviewRectAction;
import com.core.state.camera.SaveState;
import com.core.state.camera.TimerStart;
import com.core.state.camera.TimerTick;
import com.app.state.confirm.EffectReducer;
import com.app.state.confirm.ConfirmViewAnimator;
import com.app.state.confirm.PathState;
import com.app.screen.gallery.TargetAction;
import com.core.state.display.DisplayInitAction;
import com.core.state.display.EffectDisplay;
import com.app.screen.edit.EditPresenter;
import com.app.screen.edit.EditReducer;
import com.app.screen.edit.EffectType;
import com.app.state.confirm.FilterIndexAction;
import com.app.state.confirm.FilterTypeAction;
import com.app.screen.edit.FilterValueAction;
import com.app.screen.gallery.GalleryVisibility;
import com.velretro.camera.classic.FilterCamera;
import com.velretro.camera.classic.lut.LutLibrary;
import com.velretro.camera.classic.util.DensityUtils;
import com.velretro.camera.classic.view.CameraFocusView;
import com.velretro.camera.classic.view.ConfirmBottomMenuView;
import com.velretro.camera.classic.view.GalleryView;
import com.velretro.camera.classic.view.ItemViewHolder;
import com.velretro.camera.classic.view.MainPowerScrollView;
import com.velretro.camera.classic.view.PowerScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.d;
import jp.co.cyberagent.android.gpuimage.e;
import jp.co.cyberagent.android.gpuimage.h;

public class MainActivity extends AppCompatActivity {
    /**
     * Every permission request here uses this one request code, and onRequestPermissionsResult
     * does not look at it.
     */
    private static final int PERMISSION_ALL = 1;


    /**
     * Owns the open Camera and the index of the device camera in use. The index stays set after
     * the camera is released, so onResume reopens the same facing.
     */
    private class CameraSession {
        private Camera camera;
        private int cameraIndex = 0;

        /**
         * Every caller passes the field cameraIndex, and the rotation and flip lookups also read
         * the field. When tryOpenCamera returns null, all setup is skipped and camera stays null.
         */
        private void openCamera(int cameraIndex) {
            camera = tryOpenCamera(cameraIndex);
            if (camera != null) {
                Camera.Parameters cameraParams = camera.getParameters();
                List<String> supportedFocusMode = cameraParams.getSupportedFocusModes();
                // Continuous-picture focus is set only when the device lists it, so the default
                // focus mode stays on devices without it.
                if (supportedFocusMode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                chooseBestPreviewSize(cameraParams);
                camera.setParameters(cameraParams);
                // flipHorizontal is true only when the info filled for this index compares equal
                // to CAMERA_FACING_FRONT. It is handed to FilterCamera together with the rotation.
                int rotation = cameraManager.a(MainActivity.this, this.cameraIndex);
                jp.co.cyberagent.android.gpuimage.a.a.a_2.b cameraInfo = new jp.co.cyberagent.android.gpuimage.a.a.a_2.b();
                cameraManager.a(this.cameraIndex, cameraInfo);
                boolean flipHorizontal = cameraInfo.a == Camera.CameraInfo.CAMERA_FACING_FRONT;
                filterCamera.setUpCamera(camera, rotation, flipHorizontal, false);
            }
        }

        // Picks a preview size with a roughly 3:4 aspect ratio closest to 1310720 pixels,
        // preferring sizes that are not smaller than that.
        private void chooseBestPreviewSize(Camera.Parameters cameraParams) {
            List<Camera.Size> sizes = cameraParams.getSupportedPreviewSizes();
            boolean found = false;
            int bestDiffSize = Integer.MAX_VALUE;
            for (Camera.Size size : sizes) {
                float ratio = (float) Math.min(size.width, size.height) / Math.max(size.width, size.height);
                int diffArea = Math.abs(size.width * size.height - 1310720);
                // First pass, for example: 1280x960 (1228800 pixels) fails the minimum. 1600x1200
                // has ratio 0.75 and passes with a difference of 609280, so it wins unless a
                // closer size that is not smaller also fits. Each accepted size overwrites the
                // preview size, so the last improvement stays.
                if (0.675 <= ratio && 0.825 >= ratio && 1310720 <= (size.width * size.height) && bestDiffSize > diffArea) {
                    bestDiffSize = diffArea;
                    cameraParams.setPreviewSize(size.width, size.height);
                    found = true;
                }
            }
            // The fallback runs only when no size in the ratio window reached the minimum, so
            // bestDiffSize is still Integer.MAX_VALUE here. It takes the closest size in the
            // window, smaller sizes included. If no size fits the ratio window at all, the
            // camera's current preview size is left unchanged.
            if (!found) {
                for (Camera.Size size : sizes) {
                    float ratio = (float) Math.min(size.width, size.height) / Math.max(size.width, size.height);
                    int diffArea = Math.abs(size.width * size.height - 1310720);
                    if (0.675 <= ratio && 0.825 >= ratio && bestDiffSize > diffArea) {
                        bestDiffSize = diffArea;
                        cameraParams.setPreviewSize(size.width, size.height);
                    }
                }

            }
        }


        /**
         * Any exception while opening is printed and turned into a null return, which openCamera
         * treats as "no camera".
         */
        private Camera tryOpenCamera(int index) {
            Camera cameraInstance = null;

            try {
                cameraInstance = cameraManager.a(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cameraInstance;
        }

        /**
         * Stops the preview and clears the preview callback before releasing. The field is then
         * nulled, so a second call does nothing.
         */
        private void releaseCamera() {
            if (null != camera) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }
        }

        public void reopenCamera() {
            openCamera(cameraIndex);
        }


        /**
         * Maps a normalized point in 0..1 into the -1000..1000 area space of Camera.Area. Example:
         * (0.75, 0.25) becomes (0.25, -0.25) after the translate and (500, -500) after the scale.
         * The 90-degree rotate turns (x, y) into (-y, x), giving (500, 500).
         */
        public void focusAt(float x, float y) {
            if (null != camera) {
                float points[] = new float[]{x, y};
                Matrix matrix = new Matrix();
                matrix.postTranslate(-0.5f, -0.5f);
                matrix.postScale(2000.0f, 2000.0f);
                matrix.postRotate(90);
                matrix.mapPoints(points);

                ArrayList<Camera.Area> areaList = new ArrayList<>();
                // Builds a 2x2 area around the mapped point, for example (499, 499, 501, 501),
                // with weight 100. The same list is used for both focus and metering.
                Rect focus = new Rect((int) points[0] - 1, (int) points[1] - 1, (int) points[0] + 1, (int) points[1] + 1);
                areaList.add(new Camera.Area(focus, 100));

                // Any running focus pass is cancelled before the parameters change. Otherwise a
                // continuous or earlier focus could override the new area.
                camera.cancelAutoFocus();

                Camera.Parameters parameters = camera.getParameters();
                // Devices that report zero focus areas get no tap focus at all; the
                // cancelAutoFocus above still ran.
                if (0 != parameters.getMaxNumFocusAreas()) {
                    parameters.setFocusAreas(areaList);
                    parameters.setMeteringAreas(areaList);
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    camera.setParameters(parameters);
                    // The result is ignored, and the focus mode stays AUTO afterwards, so
                    // continuous focus does not resume after a tap.
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {

                        }
                    });
                }
            }
        }


        public void pauseCamera() {
            releaseCamera();
        }

        public void switchCamera() {
            releaseCamera();
            // Cycles through the device cameras by count. With two cameras the index goes 0, 1, 0.
            // With one camera it stays 0 and the same camera is reopened.
            cameraIndex = (cameraIndex + 1) % cameraManager.a();
            openCamera(cameraIndex);
        }

        /**
         * Reads static camera info for the index, so it works while no camera is open. onCreate
         * relies on this before the first openCamera.
         */
        public boolean isFrontFacing() {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraIndex, cameraInfo);
            return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        }


    }

    /**
     * Created once in onCreate. A null check in the lifecycle methods covers calls before that.
     */
    private CameraSession cameraSession;
    /**
     * Used by CameraSession to open cameras, count them and read their rotation and info.
     */
    private jp.co.cyberagent.android.gpuimage.a.a.a_2 cameraManager;

    private GLSurfaceView surfaceView;
    private FilterCamera filterCamera;
    private CameraFocusView focusView;

    private ImageView takeButton;
    private ImageButton galleryButton;
    private View cameraChangeCurtain;
    private View rootView;

    private TextView galleryFolderName;
    private GalleryView galleryView;

    /**
     * Index into LutLibrary of the highlighted filter. It is -1 while the confirm filter list is
     * open, so neither list highlights a cell.
     */
    private int currentFilterIndex = 0;
    /**
     * Index to restore when the confirm filter list is cancelled. It stays at the default 0 until
     * that list is first opened.
     */
    private int savedFilterIndex;

    private RecyclerView.Adapter filterListAdapter;
    private RecyclerView.Adapter confirmFilterAdapter;

    /**
     * The last effect group built while in camera mode. onBackFromConfirm reinstalls it when
     * leaving confirm mode.
     */
    private e cameraEffect;

    /**
     * Holds the mode store and the sub-stores (edit, filter, camera, gallery, effect power). All
     * actions from this class go through its dispatch.
     */
    private ModeStore modeStore = new ModeStore();

    /**
     * The group most recently handed to filterCamera by setCurrentEffect.
     */
    private e currentEffect;

    private TextView mainPowerText;
    private TextView effectPowerTitleText;
    private TextView effectPowerPercentText;

    private ConfirmBottomMenuView confirmMenuView;
    private TextView confirmPowerPercentText;

    private MainPowerScrollView mainPowerView;


    private RecyclerView confirmFilterList;

    /**
     * Used for both the main filter list and the confirm filter list. Each adapter reads the
     * shared currentFilterIndex, so callers must notify both adapters after a change.
     */
    private RecyclerView.Adapter createFilterAdapter(RecyclerView filterList) {
        LinearLayoutManager filterListLayoutManager = new LinearLayoutManager(this);
        filterListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterList.setLayoutManager(filterListLayoutManager);
        RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return LutLibrary.getItemCount();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                return new ItemViewHolder(getLayoutInflater().inflate(pro.gg.os.R.color.bright_foreground_disabled_material_dark, viewGroup, false));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                final RelativeLayout itemLayout = (RelativeLayout) ((ItemViewHolder) holder).contentView;
                ImageView imageView = (ImageView) itemLayout.findViewById(com.velretro.cam.plus.R.id.image_view);
                TextView textView = (TextView) itemLayout.findViewById(com.velretro.cam.plus.R.id.filter_item_text_view);
                final View selectedView = itemLayout.findViewById(com.velretro.cam.plus.R.id.filter_item_selected_view);

                imageView.setImageResource(LutLibrary.getAttrForIndex(position));
                // Only the cell whose position equals currentFilterIndex shows the selection
                // marker; -1 matches no cell.
                if (position == currentFilterIndex)
                    selectedView.setVisibility(View.VISIBLE);
                else
                    selectedView.setVisibility(View.GONE);
                textView.setText(LutLibrary.getItemName(position));

                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the selected filter again only toggles the strength slider with
                        // a 200 ms fade. Tapping another filter shows the slider if hidden, then
                        // selects the filter.
                        if (currentFilterIndex == position) {
                            if (mainPowerView.getVisibility() == View.VISIBLE) {
                                mainPowerView.setVisibility(View.GONE);
                                Animation hideAnimation = new AlphaAnimation(1f, 0f);
                                hideAnimation.setDuration(200);
                                mainPowerView.startAnimation(hideAnimation);
                            } else {
                                mainPowerView.setVisibility(View.VISIBLE);
                                Animation showAnimation = new AlphaAnimation(0f, 1f);
                                showAnimation.setDuration(200);
                                mainPowerView.startAnimation(showAnimation);
                            }
                        } else {
                            if (mainPowerView.getVisibility() != View.VISIBLE) {
                                mainPowerView.setVisibility(View.VISIBLE);
                                Animation alphaAnimation = new AlphaAnimation(0f, 1f);
                                alphaAnimation.setDuration(200);
                                mainPowerView.startAnimation(alphaAnimation);
                            }
                            selectFilter(position);
                        }

                    }
                });
                // The first and last cells are 62dp wide with 10dp on their outer side, and inner
                // cells are 55dp with 5dp on each side. This gives the list wider edges at both
                // ends.
                if (0 == position) {
                    ViewGroup.LayoutParams cellLayoutParam = itemLayout.getLayoutParams();
                    cellLayoutParam.width = DensityUtils.dpToPx(62);
                    itemLayout.setLayoutParams(cellLayoutParam);
                    itemLayout.setPadding(DensityUtils.dpToPx(10), itemLayout.getPaddingTop(), DensityUtils.dpToPx(5), itemLayout.getPaddingBottom());
                } else if (LutLibrary.getItemCount() - 1 == position) {
                    ViewGroup.LayoutParams cellLayoutParam = itemLayout.getLayoutParams();
                    cellLayoutParam.width = DensityUtils.dpToPx(62);
                    itemLayout.setLayoutParams(cellLayoutParam);
                    itemLayout.setPadding(DensityUtils.dpToPx(5), itemLayout.getPaddingTop(), DensityUtils.dpToPx(10), itemLayout.getPaddingBottom());
                } else {
                    ViewGroup.LayoutParams cellLayoutParam = itemLayout.getLayoutParams();
                    cellLayoutParam.width = DensityUtils.dpToPx(55);
                    itemLayout.setLayoutParams(cellLayoutParam);
                    itemLayout.setPadding(DensityUtils.dpToPx(5), itemLayout.getPaddingTop(), DensityUtils.dpToPx(5), itemLayout.getPaddingBottom());

                }
            }

        };
        filterList.setAdapter(adapter);
        return adapter;
    }


    /**
     * Truncates toward zero and adds a plus sign only above zero. For example, 0.5 shows "+50%",
     * -0.3 shows "-30%" and 0 shows "0%".
     */
    private void showEffectPower(float power) {
        int percent = (int) (power * 100.f);
        String powerText = String.format(Locale.ENGLISH, "%d%%", percent);
        if (percent > 0) {
            powerText = "+" + powerText;
        }
        effectPowerPercentText.setText(powerText);
    }

    /**
     * A null bitmap installs a group holding only a d, with no LUT. The LUT strength is taken from
     * effects[0] in editStore.
     */
    private void applyEffectBitmap(Bitmap bitmap, boolean uiChangeOnly) {
        // A new group is built on every call. It is used only when a fresh group is installed, not
        // when the existing currentEffect is reused.
        e newEffect = new e();

        if (null != bitmap) {
            h selectedEffect = new h();

            // The strength is read before the LUT bitmap is set, so a newly chosen filter keeps
            // the current LUT strength. It does not reset it.
            selectedEffect.a(modeStore.editStore.store.getState().effects[0].strength);
            selectedEffect.a(bitmap);
            // A fresh group is installed when nothing is installed yet or when uiChangeOnly is
            // set. cameraEffect is updated only in camera mode, so a confirm-mode edit never
            // replaces the effect restored on return.
            if (null == currentEffect || uiChangeOnly) {
                newEffect.a(selectedEffect);
                setCurrentEffect(newEffect);

                if (modeStore.store.getState().mode == CaptureMode.MODE_CAMERA) {
                    cameraEffect = newEffect;
                }
            } else {
                // The existing currentEffect object is kept and installed again, and cameraEffect
                // is not touched on this path.
                currentEffect.a(0, selectedEffect);
                setCurrentEffect(currentEffect);
            }
        } else {
            newEffect.a(new d());
            setCurrentEffect(newEffect);
            if (modeStore.store.getState().mode == CaptureMode.MODE_CAMERA) {
                cameraEffect = newEffect;
            }
        }

    }


    private void setEffectTitle(String effectTitle) {
        this.effectPowerTitleText.setText(effectTitle);
    }

    /**
     * Takes the new group when nothing is installed yet or when the argument is non-null. A null
     * argument after something is installed is ignored, so the filter on filterCamera is never
     * cleared to null once set.
     */
    private void setCurrentEffect(e currentEffect) {
        if (null == this.currentEffect || null != currentEffect) {
            this.currentEffect = currentEffect;
            filterCamera.setFilter(this.currentEffect);
        }
    }

    /**
     * flashOff tells the save callback to turn off the torch that onTakePhoto switched on for a
     * flash capture.
     */
    private void playTakingEffect(final boolean flashOff) {
        final View takingEffectView = findViewById(com.velretro.cam.plus.R.id.taking_effect_view);
        takingEffectView.setVisibility(View.VISIBLE);
        // A 500 ms fade of the overlay from 0.75 to 0 alpha marks the capture.
        Animation animation = new AlphaAnimation(0.75f, 0.f);
        animation.setDuration(500);
        takingEffectView.startAnimation(animation);
        // The overlay is set back to GONE through a post on the view, which runs on a later pass
        // of the UI loop.
        takingEffectView.post(new Runnable() {
            @Override
            public void run() {
                takingEffectView.setVisibility(View.GONE);
            }
        });

        // The capture is requested by dispatching PathState with a callback that gets the saved
        // image path. The torch and gallery work is moved onto the UI thread because it touches
        // the camera and views.
        modeStore.dispatch(new PathState(new Callback<String>() {
            @Override
            public void onResult(String imagePath) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (flashOff) {
                            // 플레시 작업
                            setTorch(false);
                        }

                        refreshGallery();
                    }
                });
            }
        }));
    }

    /**
     * Called from list taps and swipes. The slider gets the library's preset strength for this
     * filter and camera facing before the bitmap is applied.
     */
    private void selectFilter(int filterIndex) {
        this.currentFilterIndex = filterIndex;

        // uiChangeOnly for the action comes from whether the confirm view is visible.
        // applyEffectBitmap instead gets whether the mode is MODE_CONFIRM, so the two flags can
        // differ.
        boolean uiChangeOnly = modeStore.filterStore.store.getState().confirmVisible;
        mainPowerView.setPower(LutLibrary.getIntensity(filterIndex, cameraSession.isFrontFacing()));
        applyEffectBitmap(LutLibrary.loadLutBitmap(filterIndex, cameraSession.isFrontFacing()), (modeStore.store.getState().mode == CaptureMode.MODE_CONFIRM));
        modeStore.dispatch(new FilterIndexAction(filterIndex, uiChangeOnly));
        // Both adapters are refreshed because both highlight currentFilterIndex.
        filterListAdapter.notifyDataSetChanged();
        confirmFilterAdapter.notifyDataSetChanged();
    }


    /**
     * Exceptions from reading or writing the parameters are printed and dropped, so a camera
     * without a torch mode leaves the flash unchanged.
     */
    private void setTorch(boolean on) {
        CameraSession session = cameraSession;
        try {
            if (null != session) {
                String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
                Camera.Parameters parameters = cameraSession.camera.getParameters();
                parameters.setFlashMode(mode);
                cameraSession.camera.setParameters(parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The instances are not kept here. This must run after rootView and filterCamera are
     * assigned in onCreate.
     */
    private void initEffectModules() {
        new CaptureController(
                modeStore.cameraStore.store,
                modeStore.filterStore.store,
                rootView);
        new GalleryVisibility(modeStore.galleryStore.store, rootView);
        new ConfirmViewAnimator(modeStore.filterStore.store, rootView);
        new EditPresenter(
                modeStore.editStore.store,
                modeStore.filterStore.store,
                modeStore.cameraStore.store,
                filterCamera,
                rootView);
        new EffectDisplay(modeStore.effectPowerStore.store);
    }


    /**
     * Rounds to the nearest percent and pads to two digits. For example, 0.5 shows "50%", 0.04
     * shows "04%" and 1.0 shows "100%".
     */
    private void updateMainPowerText() {
        float power = modeStore.editStore.store.getState().effects[0].strength;
        mainPowerText.setText(String.format(Locale.ENGLISH, "%02d%%", (int) (power * 100.f + 0.5)));
    }

    /**
     * The main list is notified from the load callback, and the null check covers a callback that
     * arrives before the adapter exists. The confirm list adapter is not notified here.
     */
    private void refreshLut() {
        LutLibrary.loadLutList(new Runnable() {
            @Override
            public void run() {
                if (null != filterListAdapter) {
                    filterListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Shared by the shutter button and the hardware keys, and it does nothing outside camera mode.
     * Storage read permission must be granted before any capture or timer starts.
     */
    private void handleCaptureRequest() {
        if (CaptureMode.MODE_CAMERA == modeStore.store.getState().mode) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // When the system says a rationale should be shown, no request is made and the
                // press is dropped.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            PERMISSION_ALL);
                }
            } else {
                SaveState state = modeStore.cameraStore.store.getState();
                if (state.timerEnabled) {
                    // A timerStartTime of 0 means no countdown is running. Pressing again during a
                    // countdown neither restarts it nor captures.
                    if (0 == state.timerStartTime) {
                        modeStore.dispatch(new TimerStart(SystemClock.elapsedRealtime()));
                        checkTimerCapture();
                    }
                } else {
                    onTakePhoto();
                }
            }
        }
    }

    /**
     * Polls every 100 ms on the UI thread through focusView.postDelayed. Polling stops on its own
     * once timerStartTime in the camera store becomes 0.
     */
    private void checkTimerCapture() {
        SaveState state = modeStore.cameraStore.store.getState();
        if (0 != state.timerStartTime) {
            long timeTick = SystemClock.elapsedRealtime();
            modeStore.dispatch(new TimerTick(timeTick));
            // The elapsed time comes from the state read before this tick was dispatched. Example:
            // started at 10000, tick at 15050 gives 5050 ≥ 5000, so the timer is cleared and the
            // photo taken. That takes about 50 polls.
            if (5000 <= timeTick - state.timerStartTime) {
                modeStore.dispatch(CameraReducer.CameraAction.TIMER_CLEAR);
                onTakePhoto();
            } else {
                focusView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkTimerCapture();
                    }
                }, 100);
            }
        }
    }

    /**
     * With flash on, the torch is lit and the capture waits 500 ms. playTakingEffect(true) then
     * turns the torch off after the image path comes back.
     */
    private void onTakePhoto() {
        if (modeStore.cameraStore.store.getState().flashEnabled) {
            setTorch(true);
            focusView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playTakingEffect(true);
                }
            }, 500);
        } else {
            playTakingEffect(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The request code is shared, so a dialog for camera and one for storage can both be
        // raised in the same onCreate.
        setContentView(pro.gg.os.R.color.background_floating_material_light);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        PERMISSION_ALL);
            }
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_ALL);
            }
        }

        // filterCamera and cameraSession must exist before the applyEffectBitmap call below. The
        // camera itself is first opened in onResume.
        filterCamera = new FilterCamera(this);
        surfaceView = (GLSurfaceView) findViewById(com.velretro.cam.plus.R.id.camera_surface_view);
        filterCamera.setGLSurfaceView(surfaceView);
        cameraManager = new jp.co.cyberagent.android.gpuimage.a.a.a_2(this);

        this.cameraSession = new CameraSession();

        // Installs filter 0 for the default camera index before any view lookups; only
        // filterCamera is needed for this.
        applyEffectBitmap(LutLibrary.loadLutBitmap(0, cameraSession.isFrontFacing()), true);

        takeButton = (ImageView) findViewById(com.velretro.cam.plus.R.id.take_btn);
        View cameraChangeButton = findViewById(com.velretro.cam.plus.R.id.camera_change_btn);
        rootView = findViewById(com.velretro.cam.plus.R.id.root_view);
        effectPowerTitleText = (TextView) findViewById(com.velretro.cam.plus.R.id.effect_power_title_text);
        galleryView = (GalleryView) findViewById(com.velretro.cam.plus.R.id.gallery_view);
        confirmPowerPercentText = (TextView) findViewById(com.velretro.cam.plus.R.id.confirm_filter_power_percent_text);
        PowerScrollView confirmPowerScrollView = (PowerScrollView) findViewById(com.velretro.cam.plus.R.id.confirm_filter_power_scroll_view);
        // This slider only sets the LUT strength in confirm mode, so negative values are turned
        // off.
        confirmPowerScrollView.setIsPositiveOnly(true);
        confirmPowerScrollView.setListener(new PowerScrollView.OnPowerChangeListener() {
            @Override
            public void onPowerChanged(float power) {
                modeStore.dispatch(new FilterValueAction(EffectType.TYPE_LUT, power));
            }
        });

        galleryButton = (ImageButton) findViewById(com.velretro.cam.plus.R.id.gallery_btn);
        mainPowerView = (MainPowerScrollView) findViewById(com.velretro.cam.plus.R.id.main_filter_power_view);
        mainPowerText = (TextView) findViewById(com.velretro.cam.plus.R.id.main_filter_power_text_view);
        effectPowerPercentText = (TextView) findViewById(com.velretro.cam.plus.R.id.effect_power_percent_text);
        focusView = (CameraFocusView) findViewById(com.velretro.cam.plus.R.id.camera_focus_view);
        focusView.setListener(new CameraFocusView.FocusListener() {
            @Override
            public boolean onFocusRequested(float normalizedX, float normalizedY) {
                ModeState state = modeStore.store.getState();
                if (state.mode != CaptureMode.MODE_CAMERA)
                    return false;

                // A tap in the lower-left region (x < 0.2 and y > 0.55) toggles the date text
                // instead of focusing. The false return then matches the non-camera case.
                if (0.2 > normalizedX && 0.55 < normalizedY) {
                    modeStore.dispatch(EditReducer.DateTextToggle.TOGGLE_DATE_TEXT);
                    return false;
                }
                cameraSession.focusAt(normalizedX, normalizedY);
                return true;
            }
        });
        cameraChangeCurtain = findViewById(com.velretro.cam.plus.R.id.camera_change_curtain_view);
        focusView.setOnTouchListener(new SwipeTouchListener(this) {
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                modeStore.dispatch(CameraReducer.CameraAction.SWIPE_RIGHT);
                // Swipes step through 13 filters with wraparound. Swiping right from 0 gives (0 -
                // 1 + 13) % 13 = 12, and swiping left from 12 gives 0.
                selectFilter((currentFilterIndex - 1 + 13) % 13);
            }

            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                modeStore.dispatch(CameraReducer.CameraAction.SWIPE_LEFT);
                selectFilter((currentFilterIndex + 1) % 13);
            }

        });
        updateMainPowerText();
        final PowerScrollView powerScrollView = (PowerScrollView) findViewById(com.velretro.cam.plus.R.id.power_scroll_view);
        powerScrollView.setListener(new PowerScrollView.OnPowerChangeListener() {
            @Override
            public void onPowerChanged(float power) {
                showEffectPower(power);
                // The effect this slider changes is whichever one the confirm menu last chose
                // through FilterTypeAction.
                EffectType target = modeStore.filterStore.store.getState().filterType;
                modeStore.dispatch(new FilterValueAction(target, power));
            }
        });

        confirmMenuView = (ConfirmBottomMenuView) findViewById(com.velretro.cam.plus.R.id.confirm_menu_list);
        confirmMenuView.setItemClickListener(new ConfirmBottomMenuView.OnItemClickListener() {
            @Override
            public void onItemClick(int menuId, String title, boolean isPositiveOnly) {
                // Menu id 0 opens the confirm filter list. The current index is saved for
                // cancel and set to -1 to clear the main-list highlight.
                if (0 == menuId) {
                    savedFilterIndex = currentFilterIndex;
                    currentFilterIndex = -1;
                    filterListAdapter.notifyDataSetChanged();
                    modeStore.dispatch(EffectReducer.ListAction.SHOW_CONFIRM_FILTER_LIST);
                } else {
                    // Menu ids index this array directly, so entry 0 is never reached from here;
                    // id 0 is handled above.
                    EffectType effectList[] = new EffectType[]{
                            EffectType.TYPE_LUT,
                            EffectType.TYPE_BRIGHTNESS,
                            EffectType.TYPE_CONTRAST,
                            EffectType.TYPE_SHARPEN,
                            EffectType.TYPE_HIGHLIGHT,
                            EffectType.TYPE_SHADOW,
                            EffectType.TYPE_SATURATION,
                    };
                    // The id just past the last effect (7) is the date text toggle.
                    if (effectList.length == menuId) {
                        modeStore.dispatch(EditReducer.DateTextToggle.TOGGLE_DATE_TEXT);
                    } else {
                        EffectType effect = effectList[menuId];
                        // effects is indexed by the effect's ordinal.
                        float power = modeStore.editStore.store.getState().effects[effect.ordinal()].strength;
                        powerScrollView.setPower(power);
                        powerScrollView.setIsPositiveOnly(isPositiveOnly);
                        showEffectPower(power);
                        setEffectTitle(title);
                        modeStore.dispatch(new FilterTypeAction(effect));
                    }
                }

            }
        });

        // The main list adapter is created before refreshLut, so the load callback can notify it.
        filterListAdapter = createFilterAdapter((RecyclerView) findViewById(com.velretro.cam.plus.R.id.filter_list));
        confirmFilterList = (RecyclerView) findViewById(com.velretro.cam.plus.R.id.confirm_filter_list);
        galleryFolderName = (TextView) findViewById(com.velretro.cam.plus.R.id.gallery_folder_name);

        confirmFilterAdapter = createFilterAdapter(confirmFilterList);

        refreshGallery();
        refreshLut();

        // The main slider starts at full strength no matter what the selected filter's preset is.
        mainPowerView.setPower(1.0f);
        mainPowerView.setListener(new MainPowerScrollView.OnPowerChangeListener() {
            @Override
            public void onPowerChanged(float power) {
                // Only the store is updated here. updateMainPowerText then reads the stored LUT
                // strength back, so the label shows what the store holds.
                modeStore.dispatch(new FilterValueAction(EffectType.TYPE_LUT, power));
                updateMainPowerText();
            }
        });

        // Dims a button to half alpha while pressed or dragged. It returns false so the normal
        // click handling still runs.
        View.OnTouchListener dimTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (MotionEvent.ACTION_DOWN == action || MotionEvent.ACTION_MOVE == action) {
                    v.setAlpha(0.5f);
                } else {
                    v.setAlpha(1.0f);
                }
                return false;
            }
        };
        galleryButton.setOnTouchListener(dimTouchListener);
        takeButton.setOnTouchListener(dimTouchListener);
        cameraChangeButton.setOnTouchListener(dimTouchListener);
        findViewById(com.velretro.cam.plus.R.id.surface_wrap).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The preview rect is dispatched only when the bounds actually change, so repeated
                // layout passes with the same size send nothing.
                if (left != oldLeft ||
                        top != oldTop ||
                        right != oldRight ||
                        bottom != oldBottom) {
                    modeStore.dispatch(new PreviewRectAction(new Rect(left, top, right, bottom)));
                }
            }
        });
        // The helper objects get rootView and filterCamera, so they are built only after both are
        // assigned. DisplayInitAction then goes out last, when every listener is attached.
        initEffectModules();

        modeStore.dispatch(new DisplayInitAction(modeStore.effectPowerStore.store.getState()));
    }

    /**
     * The folder label is reset to ALL. The button thumbnail is only loaded, from the first
     * entry's path, when the list has at least one image, so an empty gallery leaves the button as
     * it was.
     */
    private void refreshGallery() {
        galleryView.loadImages();
        galleryFolderName.setText("ALL");
        if (!galleryView.images.isEmpty()) {
            String lastImagePath = galleryView.images.get(0).path;
            g_2.a(this).a(lastImagePath).d().a().c().a(galleryButton);
        }
    }

    private void cancelEffectList() {
        modeStore.dispatch(EffectReducer.ListAction.CANCEL_CONFIRM_EFFECT_LIST);
    }

    /**
     * Called from the GL re-queue chain in onChangeCamera through runOnUiThread once the switch
     * has had time to draw.
     */
    public void hideCameraChangeCurtain() {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        cameraChangeCurtain.startAnimation(animation);
        cameraChangeCurtain.setVisibility(View.GONE);
    }


    /**
     * Permission results are not inspected. Any returned request reloads the gallery, and the null
     * check covers a callback before galleryView is assigned.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (null != galleryView) {
            galleryView.loadImages();
            galleryFolderName.setText("ALL");
        }
    }

    /**
     * Reopens the camera at the index kept across pause, so a front camera stays in use after
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (cameraSession != null) {
            cameraSession.reopenCamera();
        }
    }

    public void onApplyEffectPower(View view) {
        modeStore.dispatch(EffectReducer.ListAction.CONFIRM_CONFIRM_EFFECT_LIST);
    }

    public void onApplyFilterConfirm(View view) {
        modeStore.dispatch(EffectReducer.ListAction.CONFIRM_CONFIRM_FILTER_LIST);
    }

    /**
     * RETURN_FROM_EDIT goes out at once. After 350 ms, RETURN_FROM_EDIT_DONE follows and the
     * camera-mode effect is reinstalled. With no cameraEffect recorded, the current effect stays.
     */
    public void onBackFromConfirm(View view) {
        focusView.postDelayed(new Runnable() {
            @Override
            public void run() {
                modeStore.dispatch(ModeStore.ModeAction.RETURN_FROM_EDIT_DONE);
                if (null != cameraEffect) {
                    setCurrentEffect(cameraEffect);
                }
            }
        }, 350);
        focusView.setVisibility(View.VISIBLE);
        modeStore.dispatch(ModeStore.ModeAction.RETURN_FROM_EDIT);
    }

    /**
     * Back closes the innermost open layer first, in this order: gallery, confirm filter list,
     * effect list, confirm mode. Only in plain camera mode does it reach the default handling.
     */
    @Override
    public void onBackPressed() {
        if (modeStore.store.getState().mode == CaptureMode.MODE_GALLERY) {
            modeStore.dispatch(ModeStore.ModeAction.RETURN_FROM_GALLERY);
        } else {
            if (modeStore.filterStore.store.getState().filterListVisible) {
                onCancelFilterConfirm(null);
            } else if (modeStore.filterStore.store.getState().effectListVisible) {
                cancelEffectList();
            } else if (CaptureMode.MODE_CONFIRM == modeStore.store.getState().mode) {
                onBackFromConfirm(null);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Restores the filter saved when the list opened. A negative saved index installs the group
     * with no LUT. uiChangeOnly is false, so in confirm mode an installed effect is reused instead
     * of rebuilt.
     */
    public void onCancelFilterConfirm(View view) {
        if (savedFilterIndex >= 0) {
            applyEffectBitmap(LutLibrary.loadLutBitmap(savedFilterIndex, cameraSession.isFrontFacing()), false);
        } else {
            applyEffectBitmap(null, false);
        }
        currentFilterIndex = savedFilterIndex;
        filterListAdapter.notifyDataSetChanged();
        modeStore.dispatch(EffectReducer.ListAction.CANCEL_CONFIRM_FILTER_LIST);
    }

    /**
     * The visible curtain works as a lock, so a second tap during a switch is ignored until
     * hideCameraChangeCurtain hides it.
     */
    public void onChangeCamera(View view) {
        if (cameraSession != null) {
            if (cameraChangeCurtain.getVisibility() != View.VISIBLE) {
                cameraChangeCurtain.setVisibility(View.VISIBLE);
                AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                animation.setDuration(100);
                cameraChangeCurtain.startAnimation(animation);
                // Once the curtain fades in, the task redraws and sends the camera switch and LUT
                // reload to the UI thread. It then starts the countdown runnable on the GL thread.
                filterCamera.queueTask(new Observer<Boolean>() {
                    @Override
                    public Boolean call() {
                        filterCamera.redraw();
                        // Switching the camera and reloading the facing-dependent LUT must run on
                        // the UI thread. This task runs on the filter camera's queue.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cameraSession.switchCamera();
                                applyEffectBitmap(LutLibrary.loadLutBitmap(currentFilterIndex, cameraSession.isFrontFacing()), true);
                            }

                        });
                        // Re-queues itself a few times before hiding the curtain over the switch.
                        filterCamera.runOnGlThread(new Runnable() {
                            // The runnable runs four times in total. On the first three it
                            // re-queues itself through queueTask and runOnGlThread, and on the
                            // fourth the count reaches 0 and the curtain is hidden.
                            int remainCount = 4;

                            @Override
                            public void run() {
                                remainCount--;
                                if (0 == remainCount) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideCameraChangeCurtain();
                                        }
                                    });

                                } else {
                                    final Runnable self = this;
                                    filterCamera.queueTask(new Observer<Boolean>() {
                                        @Override
                                        public Boolean call() {
                                            filterCamera.runOnGlThread(self);
                                            return true;
                                        }
                                    });
                                }
                            }
                        });
                        return true;
                    }
                });
            }
        }
    }

    /**
     * names and folders are parallel lists, so the dialog position indexes both. Entry 0 is ALL
     * with an empty folder placeholder. Other entries show the last path segment of each folder
     * key.
     */
    public void onChangeGalleryFolder(View view) {
        Set<String> folderKeys = galleryView.imagesByFolder.keySet();
        final List<String> names = new ArrayList<>();
        final List<String> folders = new ArrayList<>();
        names.add("ALL");
        folders.add("");
        for (String folderPath : folderKeys) {
            folders.add(folderPath);
            names.add(new File(folderPath).getName());

        }
        String[] namesArray = names.toArray(new String[names.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select a Directory");
        builder.setItems(namesArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ALL restores the full image list. Any other choice uses the list stored under
                // that folder key.
                if (0 == which) {
                    galleryFolderName.setText("ALL");
                    galleryView.images = galleryView.allImages;
                    galleryView.refresh();
                } else {
                    galleryFolderName.setText(names.get(which));
                    galleryView.images = galleryView.imagesByFolder.get(folders.get(which));
                    galleryView.refresh();
                }
            }
        });
        builder.show();
    }

    public void onClickFlash(View view) {
        modeStore.dispatch(CameraReducer.CameraAction.CHANGE_FLASH);
    }

    public void onClickLayout(View view) {
        modeStore.dispatch(CameraReducer.CameraAction.CHANGE_RATIO);
    }

    public void onClickTimer(View view) {
        modeStore.dispatch(CameraReducer.CameraAction.CHANGE_TIMER);
    }

    public void onCloseEffectPower(View view) {
        cancelEffectList();
    }

    public void onCloseGallery(View view) {
        modeStore.dispatch(ModeStore.ModeAction.RETURN_FROM_GALLERY);
    }

    public void onGallery(View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_ALL);
            }
        } else {
            modeStore.dispatch(ModeStore.ModeAction.MOVE_TO_GALLERY);
        }
    }

    /**
     * The spinner cannot be cancelled and stays up until the PathState callback dismisses it. The
     * gallery is refreshed before the share chooser opens.
     */
    public void onGallerySave(View view) {
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCancelable(false);
        progress.setMessage("Saving");
        progress.setIndeterminate(true);
        progress.show();
        modeStore.dispatch(new PathState(new Callback<String>() {
            @Override
            public void onResult(final String imagePath) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshGallery();
                        progress.dismiss();
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        // imagePath is the saved file's path, shared as a file Uri of type
                        // image/jpeg.
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                        share.setType("image/jpeg");
                        startActivity(Intent.createChooser(share, "share"));
                    }
                });
            }
        }));
    }

    /**
     * Volume and camera keys act as a shutter. They return true, so the default volume change does
     * not happen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_CAMERA:
                handleCaptureRequest();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Enters edit mode with a group holding only a d, so no LUT is shown while the gallery image
     * loads.
     */
    public void onLoadFromGallery(View view) {
        modeStore.dispatch(ModeStore.ModeAction.MOVE_TO_EDIT);
        e newEffect = new e();
        newEffect.a(new d());
        setCurrentEffect(newEffect);
        int actionBarHeight = DensityUtils.dpToPx(56);
        int menuHeight = DensityUtils.dpToPx(236);
        int width = rootView.getWidth();
        // The edit bounds are the root view below a 56dp bar and above a 236dp menu. Example at 3x
        // density with a 1920px root: 1920 - 168 - 708 = 1044px high, starting at y = 168.
        double height = rootView.getHeight() - actionBarHeight - menuHeight;
        Bounds bounds = new Bounds(0.0, actionBarHeight, width, height);
        String currentImageFilename = galleryView.getSelectedImage();
        modeStore.dispatch(new TargetAction(new String(currentImageFilename), bounds));
    }

    /**
     * The camera is released before the pause action is dispatched and before super.onPause.
     * onResume reopens it.
     */
    @Override
    protected void onPause() {
        if (cameraSession != null) {
            cameraSession.pauseCamera();
        }
        modeStore.dispatch(ModeStore.ModeAction.ACTIVITY_PAUSE);
        super.onPause();
    }

    /**
     * The shutter button takes the same path as the hardware keys.
     */
    public void onTakePhoto(View view) {
        handleCaptureRequest();
    }

    /**
     * Reloads the LUT list on demand. Only the main filter list is notified when loading finishes.
     */
    public void onUpdateLut(View view) {
        refreshLut();
    }
}
