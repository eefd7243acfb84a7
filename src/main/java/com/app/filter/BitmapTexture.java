package com.app.filter;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.OpenGlUtils;

/**
 * A bitmap uploaded as a GL texture; textureIds[0] is its id.
 */
public class BitmapTexture {
	public final int[] textureIds = new int[1];

	public BitmapTexture(Bitmap bitmap) {
		textureIds[0] = OpenGlUtils.loadTexture(bitmap, -1, false);
	}
}
