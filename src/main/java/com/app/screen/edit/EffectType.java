/*
 * Effect kinds whose ordinals index every effects array and set the filter-chain order.
 */
package com.app.screen.edit;

public enum EffectType {
    TYPE_LUT,
    TYPE_BRIGHTNESS,
    TYPE_CONTRAST,
    TYPE_SHARPEN,
    TYPE_HIGHLIGHT,
    TYPE_SHADOW,
    TYPE_SATURATION,
    TYPE_BREAK_COLOR,
    TYPE_NOISE,
    TYPE_BLEND,
    TYPE_TIME_TEXT,
}
