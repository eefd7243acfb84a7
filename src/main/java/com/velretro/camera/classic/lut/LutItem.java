/*
 * Immutable file name and absolute path of one .png found by LutLibrary's scan.
 */
package com.velretro.camera.classic.lut;

public class LutItem {
    public final String name;
    public final String path;

    public LutItem(final String name, final String path) {
        this.name = name;
        this.path = path;
    }
}
