/*
 * Mirrors the edit screen's state onto the camera's filter pipeline and the confirm menu views.
 * The constructor subscribes to the edit state and keeps the last state it saw. updateView diffs
 * each field against that state and calls only the handlers whose field changed, reading the
 * effect and save states as they are at that moment. Work on the filter group goes through
 * filterCamera.runCallback: rebuildFilterChain keeps the filter list in step with the effect
 * settings, and setDateTextEnabled flips the date stamp on its own. A save starts whenever a new
 * path callback arrives, and the saved path is returned through that callback.
 */
package com.app.screen.edit;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.app.flux.Callback;
import com.app.geometry.Bounds;
import com.app.screen.edit.filter.BreakColorEffect;
import com.app.screen.edit.filter.NoiseEffect;
import com.app.state.confirm.EffectState;
import com.core.state.camera.SaveState;
import com.app.filter.DateStampFilter;
import com.velretro.cam.plus.R;
import com.velretro.camera.classic.FilterCamera;
import com.velretro.camera.classic.ProApp;
import com.velretro.camera.classic.lut.LutLibrary;
import com.velretro.camera.classic.view.ConfirmBottomMenuView;
import com.velretro.camera.classic.view.PowerScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.b_2;
import jp.co.cyberagent.android.gpuimage.c;
import jp.co.cyberagent.android.gpuimage.d;
import jp.co.cyberagent.android.gpuimage.g;
import jp.co.cyberagent.android.gpuimage.h;
import jp.co.cyberagent.android.gpuimage.j;
import jp.co.cyberagent.android.gpuimage.k;

import state.core.Observable;
import state.core.Observer;

public class EditPresenter {
    private final ConfirmBottomMenuView menuList;
    private final TextView powerPercentText;
    private final PowerScrollView powerScrollView;

    // Blend textures, picked by the random index
    private final int blendTextureIds[] = {
            pro.gg.os.R.attr.colorPrimary,
            pro.gg.os.R.attr.colorPrimaryDark,
            pro.gg.os.R.attr.colorScheme,
            pro.gg.os.R.attr.colorSwitchThumbNormal,
            pro.gg.os.R.attr.com_facebook_auxiliary_view_position,
            pro.gg.os.R.attr.com_facebook_confirm_logout,
            pro.gg.os.R.attr.com_facebook_foreground_color,
            pro.gg.os.R.attr.com_facebook_horizontal_alignment,
            pro.gg.os.R.attr.com_facebook_is_cropped,
            pro.gg.os.R.attr.com_facebook_login_text,
    };
    private final FilterCamera filterCamera;

    /**
     * The three confirm-menu views are looked up once from activityView, so that view must already
     * contain those ids. The subscription is registered after every field is set, so any change
     * delivered through it finds them ready.
     */
    public EditPresenter(final Observable<EditState> state, final Observable<EffectState> effectState, final Observable<SaveState> saveState, FilterCamera camera, View activityView) {
        this.filterCamera = camera;
        this.menuList = (ConfirmBottomMenuView) activityView.findViewById(R.id.confirm_menu_list);
        this.powerPercentText = (TextView) activityView.findViewById(R.id.confirm_filter_power_percent_text);
        this.powerScrollView = (PowerScrollView) activityView.findViewById(R.id.confirm_filter_power_scroll_view);

        state.subscribe(new Observer<EditState>() {
            // Starts from a default EditState, so the first change is diffed against defaults.
            // Fields equal to those defaults trigger nothing. effects and cropRect are new objects
            // in every default state, so on that first call they differ by reference and both
            // handlers run.
            EditState previous = new EditState();
            @Override
            public void onChanged(EditState current) {
                // effectState and saveState are read at call time and not subscribed to, so their
                // own changes cause no update here until the edit state changes.
                updateView(previous, current, effectState.getState(), saveState.getState());
                // Stored only after updateView returns, so the next change is diffed against this
                // one.
                previous = current;
            }
        });



    }

    private void onRandomIndexChanged(int randomIndex) {

    }

    /**
     * Applies a date-text toggle without rebuilding the chain. The menu is updated at once, while
     * the filter change is queued through filterCamera.runCallback.
     */
    private void setDateTextEnabled(final boolean dateTextEnabled) {
        menuList.setIsDateTextEnabled(dateTextEnabled);
        filterCamera.runCallback(new com.common.task.Observer<Boolean>() {
            @Override
            public Boolean call() {
                jp.co.cyberagent.android.gpuimage.e currentFilter = filterCamera.getFilterGroup();
                List<d> list = currentFilter.l();

                // Starts at 1 because slot 0 holds the LUT filter. Only the first DateStampFilter
                // found is changed, and if the list has none, nothing happens.
                for (int i = 1; i < list.size(); ++i) {
                    d targetFilter = list.get(i);
                    if (targetFilter instanceof DateStampFilter) {
                        DateStampFilter dateStampFilter = (DateStampFilter) targetFilter;
                        // The stamp filter receives the negation of the flag, as in
                        // rebuildFilterChain, so both paths leave it in the same state; for
                        // example, dateTextEnabled true leads to setEnabled(false).
                        dateStampFilter.setEnabled(!dateTextEnabled);
                        break;
                    }
                }
                return true;
            }
        });
    }

    private void onLutIndexChanged(int index) {

    }

    /**
     * The file name is 14 digits of year, month, day, hour, minute and second followed by ".jpg".
     * Two saves within the same second therefore get the same name.
     */
    private void saveImage(final Callback<String> callback, boolean galleryHiding) {
        long date = System.currentTimeMillis();
        Date dateObject = new Date(date);
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        String dateString = sdf.format(dateObject);

        String fileName = dateString + ".jpg";

        // The first argument is the DCIM directory name constant, not a full path. The camera's
        // result is handed on unchanged to the caller's callback.
        filterCamera.saveImage(Environment.DIRECTORY_DCIM, fileName, galleryHiding, new Callback<String>() {
            @Override
            public void onResult(String imagePath) {
                callback.onResult(imagePath);

            }

        });
    }

    /**
     * Passes the bounds in left, right, top, bottom order, which is the parameter order
     * setCropRect takes here.
     */
    private void applyCropRect(Bounds cropRect) {
        filterCamera.setCropRect(cropRect.left, cropRect.right, cropRect.top, cropRect.bottom);
    }

    /**
     * Each block runs only when its field differs from the previous state. Object fields
     * (cropRect, fileName, pathCallback, effects) are compared by reference: when the reducer
     * hands back the same object, nothing is updated, and any new object, even with equal
     * contents, triggers its handler.
     */
    private void updateView(EditState previous, EditState current, EffectState effectState, final SaveState saveState) {
        if (previous.lutIndex != current.lutIndex) {
            onLutIndexChanged(current.lutIndex);
        }
        if (previous.galleryVisible != current.galleryVisible) {
            setGalleryVisible(current.galleryVisible);
        }

        if (previous.confirmVisible != current.confirmVisible) {
            setConfirmVisible(current.confirmVisible);
        }
        if (previous.cropRect != current.cropRect) {
            applyCropRect(current.cropRect);
        }

        if (previous.fileName != current.fileName) {
            setFileName(current.fileName);
        }

        if (previous.pathCallback != current.pathCallback) {
            // A new path callback is what triggers a save. galleryHiding is passed on only while
            // the effect confirm panel is not showing; for example, galleryHiding true with
            // confirmVisible true saves with false.
            saveImage(current.pathCallback, saveState.galleryHiding && !effectState.confirmVisible);

        }
        // A new effects array rebuilds the filter chain and refreshes the menu checks, the percent
        // text and the power slider. The last two read only the LUT entry at index 0.
        if (previous.effects != current.effects) {
            rebuildFilterChain(current.effects, current.randomIndex, current.dateTextEnabled);
            updateEffectSliders(current.effects);
            updatePowerText(current.effects);
            updatePowerScroll(current.effects);
        }
        if (previous.randomIndex != current.randomIndex) {
            onRandomIndexChanged(current.randomIndex);
        }
        if ( previous.dateTextEnabled != current.dateTextEnabled ) {
            setDateTextEnabled(current.dateTextEnabled);
        }

    }

    private void setFileName(String fileName) {
        filterCamera.setImagePath(fileName);
    }

    /**
     * A visible gallery resumes camera rendering; a hidden one pauses it.
     */
    private void setGalleryVisible(boolean galleryVisible) {
        if (galleryVisible) {
            filterCamera.resumeRendering();
        } else {
            filterCamera.pauseRendering();
        }
    }

    private void updateEffectSliders(EffectSetting[] effects) {
        // Iterates LutLibrary.filterTypes.length entries, so effects must have at least that many
        // or this throws ArrayIndexOutOfBoundsException. The menu row at i follows
        // effects[i].enabled.
        for (int i = 0; i < LutLibrary.filterTypes.length; ++i) {
            menuList.setItemChecked(i, effects[i].enabled);
        }
    }

    /**
     * Walks the effect settings in EffectType order with a cursor into the filter group's list.
     * For each type, a matching filter under the cursor is updated and stepped over if the type is
     * enabled, or has d() called and is removed if it is disabled, with the cursor left in place.
     * When there is no match, an enabled type gets a new filter inserted at the cursor. Example:
     * with only contrast enabled and the list [lut, c], brightness finds no b_2 and adds nothing;
     * contrast then matches c and moves the cursor to 2.
     */
    private void rebuildFilterChain(final EffectSetting[] effects, final int randomBlendIndex, final boolean dateTextEnabled) {
        filterCamera.runCallback(new com.common.task.Observer<Boolean>() {

            @Override
            public Boolean call() {
                jp.co.cyberagent.android.gpuimage.e currentFilter = filterCamera.getFilterGroup();
                List<d> list = currentFilter.l();
                // Slot 0 holds the LUT filter; the other filters follow in EffectType order
                if ( list.size() > 0 && list.get(0) instanceof h ) {
                    h filter = (h) list.get(0);
                    // The LUT strength is applied whether or not effects[0].enabled is set.
                    filter.a(effects[0].strength);
                }

                // Starts past the LUT slot and advances only past filters that are kept or
                // inserted.
                int currentOffset = 1;
                for( int i = 1; i < effects.length; ++i ) {
                    boolean isEnabled = effects[i].enabled;
                    float power = effects[i].strength;
                    // Each branch compares the loop index with an ordinal, so the effects array
                    // must be indexed by EffectType ordinals.
                    if( EffectType.TYPE_BRIGHTNESS.ordinal() == i ) {
                        if( currentOffset < list.size()  && list.get(currentOffset) instanceof b_2 ) {
                            if( isEnabled ) {
                                b_2 filter = (b_2) list.get(currentOffset);
                                // Brightness halves the strength; for example, 1 gives 0.5 and 0
                                // gives 0.
                                filter.a(power * 0.5f);
                                ++currentOffset;
                            } else {
                                // Removing without advancing leaves the cursor on the next filter,
                                // which the following type then checks.
                                list.get(currentOffset).d();
                                list.remove(currentOffset);
                            }
                        } else if( isEnabled ) {
                            b_2 filter = new b_2();
                            filter.a(power * 0.5f);
                            // c() is called on every new filter before it is inserted, here and in
                            // each branch below.
                            filter.c();
                            list.add(currentOffset, filter);
                            ++currentOffset;
                        }
                    } else if( EffectType.TYPE_CONTRAST.ordinal() == i ) {
                        if( currentOffset < list.size()  && list.get(currentOffset) instanceof c ) {
                            if( isEnabled ) {
                                c filter = (c) list.get(currentOffset);
                                // Contrast maps strength s to 1 + s/2; for example, 0 gives 1.0
                                // and 1 gives 1.5.
                                filter.a(power * 0.5f + 1.0f );
                                ++currentOffset;
                            } else {
                                list.get(currentOffset).d();
                                list.remove(currentOffset);
                            }
                        } else if( isEnabled ) {
                            c filter = new c();
                            filter.a(power * 0.5f + 1.0f);
                            filter.c();
                            list.add(currentOffset, filter);
                            ++currentOffset;
                        }
                    } else if( EffectType.TYPE_SHARPEN.ordinal() == i ) {
                        if( currentOffset < list.size()  && list.get(currentOffset) instanceof k ) {
                            if( isEnabled ) {
                                k filter = (k) list.get(currentOffset);
                                // Sharpen doubles the strength; for example, 0.5 gives 1.0.
                                filter.a(power * 2.0f );
                                ++currentOffset;
                            } else {
                                list.get(currentOffset).d();
                                list.remove(currentOffset);
                            }
                        } else if( isEnabled ) {
                            k filter = new k();
                            filter.a(power * 2.0f );
                            filter.c();
                            list.add(currentOffset, filter);
                            ++currentOffset;
                        }
                    } else if( EffectType.TYPE_HIGHLIGHT.ordinal() == i ) {
                        if( currentOffset < list.size()  && list.get(currentOffset) instanceof jp.co.cyberagent.android.gpuimage.f ) {
                            if( isEnabled ) {
                                jp.co.cyberagent.android.gpuimage.f filter = (jp.co.cyberagent.android.gpuimage.f) list.get(currentOffset);
                                // Highlight passes the inverse; for example, strength 0.25 gives
                                // 0.75 and 1 gives 0.
                                filter.a(1.0f - power);
                                ++currentOffset;
                            } else {
                                list.get(currentOffset).d();
                                list.remove(currentOffset);
                            }
                        } else if( isEnabled ) {
                            jp.co.cyberagent.android.gpuimage.f filter = new jp.co.cyberagent.android.gpuimage.f();
                            filter.a(1.0f - power);
                            filter.c();
                            list.add(currentOffset, filter);
                            ++currentOffset;
                        }
                    } else if( EffectType.TYPE_SHADOW.ordinal() == i ) {
                        // Shadow looks for the same filter class as highlight and sets its b(...)
                        // value to half the strength; for example, 1 gives 0.5.
                        if( currentOffset < list.size()  && list.get(currentOffset) instanceof jp.co.cyberagent.android.gpuimage.f ) {
                            if( isEnabled ) {
                                jp.co.cyberagent.android.gpuimage.f filter = (jp.co.cyberagent.android.gpuimage.f) list.get(currentOffset);
                                filter.b(power * 0.5f );

                                ++currentOffset;
                            } else {
                                list.get(currentOffset).d();
                                list.remove(currentOffset);
                            }
                        } else if( isEnabled ) {
                            jp.co.cyberagent.android.gpuimage.f filter = new jp.co.cyberagent.android.gpuimage.f();
                            filter.b(power * 0.5f );
                            filter.c();
                            list.add(currentOffset, filter);
                            ++currentOffset;
                        }
                    } else if( EffectType.TYPE_SATURATION.ordinal() == i ) {
                        if( currentOffset < list.size()  && list.get(currentOffset) instanceof j ) {
                            if( isEnabled ) {
                                j filter = (j) list.get(currentOffset);
                                // Saturation maps strength s to 1 + s/2; for example, 1 gives 1.5.
                                filter.a( 1.0f + power * 0.5f );
                                ++currentOffset;
                            } else {
                                list.get(currentOffset).d();
                                list.remove(currentOffset);
                            }
                        } else if( isEnabled ) {
                            j filter = new j();
                            filter.a(1.0f + power * 0.5f );
                            filter.c();
                            list.add(currentOffset, filter);
                            ++currentOffset;
                        }
                    } else if(EffectType.TYPE_BREAK_COLOR.ordinal() == i ) {
                        if( currentOffset < list.size()  && list.get(currentOffset) instanceof BreakColorEffect ) {
                            if( isEnabled ) {
                                ((BreakColorEffect) list.get(currentOffset)).setPower(power);
                                ++currentOffset;
                            } else {
                                list.get(currentOffset).d();
                                list.remove(currentOffset);
                            }
                        } else if( isEnabled ) {
                            BreakColorEffect filter = new BreakColorEffect();
                            // setPower receives the raw strength; RandomizeAction sets this entry
                            // to 2.
                            filter.setPower(power);
                            filter.c();
                            list.add(currentOffset, filter);
                            ++currentOffset;
                        }
                    } else if( EffectType.TYPE_NOISE.ordinal() == i ) {
                        if( currentOffset < list.size()  && list.get(currentOffset) instanceof NoiseEffect ) {
                            if( isEnabled ) {
                                NoiseEffect filter = (NoiseEffect) list.get(currentOffset);
                                // The noise texture is decoded again on every rebuild while noise
                                // stays enabled, and the strength is not used for this effect.
                                filter.setNoiseBitmap(BitmapFactory.decodeResource( ProApp.getInstance().getResources(), pro.gg.os.R.attr.contentDescription));
                                ++currentOffset;
                            } else {
                                list.get(currentOffset).d();
                                list.remove(currentOffset);
                            }
                        } else if( isEnabled ) {
                            NoiseEffect filter = new NoiseEffect();
                            filter.setNoiseBitmap(BitmapFactory.decodeResource(ProApp.getInstance().getResources(), pro.gg.os.R.attr.contentDescription)  );
                            filter.c();
                            list.add(currentOffset, filter);
                            ++currentOffset;
                        }
                    } else if( EffectType.TYPE_BLEND.ordinal() == i ) {
                        if( currentOffset < list.size()  && list.get(currentOffset) instanceof g ) {
                            // Blend needs both the enabled flag and a random index of 0 or more. A
                            // randomize that yields -1 removes an existing blend filter even while
                            // blend is enabled.
                            if( isEnabled && randomBlendIndex >= 0 ) {
                                g filter = (g) list.get(currentOffset);
                                // EditReducer draws the index from 0 to 9, matching the ten
                                // entries of blendTextureIds.
                                filter.a(BitmapFactory.decodeResource(ProApp.getInstance().getResources(), blendTextureIds[randomBlendIndex]));
                                ++currentOffset;
                            } else {
                                list.get(currentOffset).d();
                                list.remove(currentOffset);
                            }
                        } else if( isEnabled && randomBlendIndex >= 0 ) {
                            g filter = new g();
                            filter.a(BitmapFactory.decodeResource(ProApp.getInstance().getResources(), blendTextureIds[randomBlendIndex])  );
                            filter.c();
                            list.add(currentOffset, filter);
                            ++currentOffset;
                        }
                    } else if( EffectType.TYPE_TIME_TEXT.ordinal() == i ) {
                        if( currentOffset < list.size()  && list.get(currentOffset) instanceof DateStampFilter ) {
                            if( isEnabled ) {
                                DateStampFilter filter = (DateStampFilter) list.get(currentOffset);
                                // The enabled flag only decides whether the stamp filter stays in
                                // the list; the filter's own enabled state is the negation of
                                // dateTextEnabled.
                                filter.setEnabled(!dateTextEnabled);
                                ++currentOffset;
                            } else {
                                list.get(currentOffset).d();
                                list.remove(currentOffset);
                            }
                        } else if( isEnabled ) {
                            DateStampFilter filter = new DateStampFilter();
                            filter.c();
                            filter.setEnabled(!dateTextEnabled);
                            list.add(currentOffset, filter);
                            ++currentOffset;
                        }
                    }
                }


                // Runs after all inserts and removals, so the group sees its final list. The
                // values from i() and j() are passed back into a(...) before a render is
                // requested.
                currentFilter.n();
                currentFilter.a( currentFilter.i(), currentFilter.j() );
                // Requests a frame so the rebuilt chain shows without waiting for other input.
                filterCamera.requestRender();
                return true;
            }

        });

    }

    /**
     * The confirm flag turns the camera's processing on or off.
     */
    private void setConfirmVisible(boolean confirmVisible) {
        filterCamera.setProcessingEnabled(confirmVisible);
    }

    private void updatePowerText(EffectSetting[] effects) {
        float value = effects[0].strength;
        // Rounds to the nearest percent: 0.756 gives 76, and 0.05 gives 5, shown as "+05%" by the
        // %02d padding. A strength of 1 gives "+100%".
        int percent = (int) (value * 100f + 0.5);
        powerPercentText.setText(String.format(Locale.ENGLISH, "+%02d%%", percent));
    }

    private void updatePowerScroll(EffectSetting[] effects) {

        // The slider shows the LUT strength, the same value as the percent text.
        powerScrollView.setPower(effects[0].strength);
    }

}
