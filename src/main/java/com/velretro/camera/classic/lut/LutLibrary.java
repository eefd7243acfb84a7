/*
 * Catalogs LUT images by position. Slot 0 is blank, slots 1 to 12 come from masked asset files,
 * and position 13 onward indexes lutItems, the .png files scanned from a lut folder on external
 * storage. lutItems is replaced on the main thread after a background scan, so counts, names and
 * bitmaps for user entries change only when loadLutList's callback runs. The class also lists the
 * effect types and their intensity.
 */
package com.velretro.camera.classic.lut;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.app.screen.edit.EffectType;
import com.velretro.camera.classic.ProApp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import pro.gg.os.R;

public class LutLibrary {

    public static EffectType[] filterTypes = new EffectType[]{
            EffectType.TYPE_LUT,
            EffectType.TYPE_BRIGHTNESS,
            EffectType.TYPE_CONTRAST,
            EffectType.TYPE_SHARPEN,
            EffectType.TYPE_HIGHLIGHT,
            EffectType.TYPE_SHADOW,
            EffectType.TYPE_SATURATION
    };

    /**
     * Returns 1 for every index and camera facing.
     */
    public static float getIntensity(int index, boolean frontFacing) {
        return 1.f;
    }

    private static ArrayList<LutItem> lutItems = new ArrayList<>();

    public static int getItemCount() {
        // 13 built-in slots plus the scanned files; 3 PNGs found gives 16.
        return 13 + lutItems.size();
    }

    public static String getItemName(int position) {
        // Position 0 gives "OR", 1 to 12 give zero-padded "01" to "12", and 13 onward give a
        // scanned file name, so 14 gives the second file; a negative position reaches lutItems.get
        // with a negative index and throws.
        String name;
        if (position == 0) {
            name = "OR";
        } else if (position >= 0 && position < 13) {
            name = String.format(Locale.ENGLISH, "%02d", position);
        } else {
            name = lutItems.get(position - 13).name;
        }
        return name;
    }

    public static void loadLutList(final Runnable callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The list is filled on a worker thread and only handed over once complete.
                final ArrayList<LutItem> list = new ArrayList<>();
                final File lutDirectory = new File(Environment.getExternalStorageDirectory().getPath(), "lut");
                String[] children = lutDirectory.list();
                // list() returns null when the folder is missing or unreadable, which leaves the
                // list empty; the .png check is case-sensitive.
                if (null != children) {
                    for (String child : children) {
                        if (child.endsWith(".png")) {
                            File lutFile = new File(lutDirectory, child);
                            String path = lutFile.getAbsolutePath();
                            list.add(new LutItem(lutFile.getName(), path));
                        }
                    }
                }
                // Assigning lutItems and running the callback on the main looper means main-thread
                // readers see either the old list or the full new one; callback must not be null.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        lutItems = list;
                        callback.run();
                    }
                });
            }
        }).start();
    }

    // asset bytes are stored XOR-ed with a one-byte mask
    private static byte[] readObfuscatedAsset(String assetName) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(byteArrayOutputStream);
        try {
            // Needs ProApp to have been created, since getInstance is null before onCreate.
            bufferedInputStream = new BufferedInputStream(ProApp.getInstance().getAssets().open(assetName));
            int C;
            final int mask = 0x5D;
            // Reads one byte at a time and writes each byte XOR-ed with the mask.
            while ((C = bufferedInputStream.read()) != -1) {
                bufferedOutputStream.write(C ^ mask);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (null != bufferedInputStream) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e1) {
                    // ignore
                }
            }
            try {
                // Closing flushes the buffered writer into byteArrayOutputStream; without it, the
                // last buffered bytes would be missing from the result.
                bufferedOutputStream.close();
            } catch (IOException e) {
                // ignore
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    public static int getAttrForIndex(int index) {
        int attr = R.attr.contentInsetStartWithNavigation;
        int[] attrIds = {R.attr.contentInsetStartWithNavigation, R.attr.contentPadding, R.attr.contentPaddingBottom, R.attr.contentPaddingLeft, R.attr.contentPaddingRight, R.attr.contentPaddingTop, R.attr.controlBackground, R.attr.customNavigationLayout, R.attr.defaultQueryHint, R.attr.dialogPreferredPadding, R.attr.dialogTheme, R.attr.displayOptions, R.attr.divider};
        // Indices 0 to 12 select from the 13 attributes, and any other index, such as 20, falls
        // back to the first.
        if (index >= 0 && index < attrIds.length) {
            attr = attrIds[index];
        }
        return attr;
    }

    public static Bitmap loadLutBitmap(final int index, final boolean frontFacing) {
        Bitmap image = null;

        // Entry 0 is never read, because index 0 returns before any asset lookup.
        String[] assetNamesOriginal = {"", "f_01.dat", "f_02.dat", "f_03.dat", "f_04.dat", "f_05.dat", "f_06.dat", "f_07.dat", "f_08.dat", "f_09.dat", "f_10.dat", "f_11.dat", "f_12.dat"};

        // Both names refer to the same array, so frontFacing does not change which asset is read.
        String[] assetNames = assetNamesOriginal;

        // Index 0 returns null; a failed decode also gives null, as BitmapFactory returns null
        // when it cannot decode.
        if (index == 0) {
            // BLANK
        } else if (index >= 0 && index < 13) {
            byte[] bytes = readObfuscatedAsset(frontFacing ? assetNames[index] : assetNamesOriginal[index]);
            image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            image = BitmapFactory.decodeFile(lutItems.get(index - 13).path);
        }
        return image;
    }
}
