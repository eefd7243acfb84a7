/*
 * Draws a date as seven textured quads on top of the parent filter's output. The quads hold a
 * leading glyph from texture slot 10, then the last two digits of the year, the month and the day.
 * a() builds two rows of eleven textures. The drawing overload lets the parent draw first,
 * refreshes the digits at most every ten minutes, and places each quad from barOffsets scaled by a
 * progress value. setEnabled chooses which texture row is drawn.
 */
package com.app.filter;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.os.SystemClock;

import com.velretro.camera.classic.ProApp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Calendar;

import jp.co.cyberagent.android.gpuimage.d;

import pro.gg.os.R;

public class DateStampFilter extends d {

	/**
	 * Vertical positions for the seven slots, in digits order, later divided by 500. Digits within
	 * a group sit 10.5 apart, and 21-unit gaps after slots 2 and 4 separate year, month and day.
	 */
	private static final float barOffsets[] = { 170.0f, 159.5f, 149.0f, 128.0f, 117.5f, 96.5f, 86.0f};
	/**
	 * Glyph index per slot. Slot 0 is always 10 and the other slots hold 0 to 9.
	 */
	private int digits[] = new int[barOffsets.length];

	private boolean enabled = true;
	private long lastUpdateTime = 0;
	/**
	 * Row 1 is used when enabled is true and row 0 otherwise. The column is the glyph index, 0 to
	 * 10.
	 */
	BitmapTexture[][] digitBitmaps = new BitmapTexture[2][11];

	/**
	 * Rewritten for each digit during drawing, then copied into vertexBuffer.
	 */
	final float vertexCoords[] = {
			-1.0f, -1.0f,
			1.0f, -1.0f,
			-1.0f, 1.0f,
			1.0f, 1.0f,
	};

	protected final FloatBuffer vertexBuffer;

	public DateStampFilter() {
		// OpenGL attribute pointers read from a direct buffer in native byte order, at 4 bytes per
		// float.
		vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4)
			.order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertexBuffer.put(vertexCoords).position(0);
	}

	private void updateDigits () {
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		// Calendar months start at 0, so 1 is added. A month of 11 fills slots 3 and 4 with 1 and
		// 1.
		int month = now.get(Calendar.MONTH) + 1;
		int day = now.get(Calendar.DAY_OF_MONTH);
		digits[0] = 10;
		// Keeps only the last two year digits, tens then units.
		digits[1] = year / 10 % 10;
		digits[2] = year % 10;
		digits[3] = month / 10;
		digits[4] = month % 10;
		digits[5] = day / 10;
		digits[6] = day % 10;
	}

	@Override
	public void a() {
		super.a();

		int[] dateResourceIdsPro = new int[]{
			R.attr.fontProviderFetchStrategy, R.attr.fontProviderPackage, R.attr.fontStyle,
			R.attr.gapBetweenBars, R.attr.height, R.attr.homeAsUpIndicator,
			R.attr.icon, R.attr.iconTintMode, R.attr.imageAspectRatio,
			R.attr.imageButtonStyle, R.attr.initialActivityCount
		};

		int[] dateResourceIdsFree = new int[]{
			R.attr.fontProviderFetchTimeout, R.attr.fontProviderQuery, R.attr.fontWeight,
			R.attr.goIcon, R.attr.hideOnContentScroll, R.attr.homeLayout,
			R.attr.iconTint, R.attr.iconifiedByDefault, R.attr.imageAspectRatioAdjust,
			R.attr.indeterminateProgressStyle, R.attr.isLightTheme
		};

		Resources resources = ProApp.getInstance().getResources();
		// Each row must fill indices 0 to 10, because slot 0 always looks up index 10.
		for (int i = 0; i < dateResourceIdsPro.length; ++i) {
			digitBitmaps[0][i] = new BitmapTexture(BitmapFactory.decodeResource(resources, dateResourceIdsPro[i]));
		}

		for (int i = 0; i < dateResourceIdsPro.length; ++i) {
			digitBitmaps[1][i] = new BitmapTexture(BitmapFactory.decodeResource(resources, dateResourceIdsFree[i]));
		}
	}

	@Override
	public void a(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
		super.a(textureId, cubeBuffer, textureBuffer);

		// Skips the stamp only when both the inherited flag l and enabled are set.
		if (l && enabled) {
			return;
		}

		long currentTime = SystemClock.elapsedRealtime();
		//update date after 10 mins
		if (0 == lastUpdateTime || 10 * 60 * 1000 < currentTime - lastUpdateTime
				) {
			lastUpdateTime = currentTime;
			updateDigits();
		}

		GLES20.glEnable(GLES20.GL_BLEND);
		// Premultiplied-alpha blending, so glyph edges mix with the frame below.
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glUseProgram(d);
		int index = enabled ? 1 : 0;

		// Float ratio of the inherited j to k, divided by 0.75. A ratio of 0.75 gives a progress
		// of 1.
		float progress =  (float) j / k / 0.75f;
		for(int i = 0; i < barOffsets.length; ++i) {
			// At progress 1, slot 0 sits at 170/500 = 0.34. At progress 0, every slot collapses to
			// 86/500 = 0.172, so the slots spread upward from the last one as progress grows.
			float barTop = (barOffsets[barOffsets.length - 1] - (barOffsets[barOffsets.length - 1] - barOffsets[i]) * progress) / 500.0f ;
			float barHeight = 24f / 1000f * progress;
			// The x span runs from 0.0827 to 0.1267 in 0..1 units, mapped to clip space by *2-1.
			// The corner order is bottom-left, bottom-right, top-left, top-right, as the triangle
			// strip needs.
			vertexCoords[0] = 0.082666665f * 2.0f - 1.0f;
			vertexCoords[1] = barTop * 2.0f - 1.0f;
			vertexCoords[2] = (0.082666665f + 44.0f / 1000.0f) * 2.0f - 1.0f;
			vertexCoords[3] = barTop * 2.0f - 1.0f;
			vertexCoords[4] = 0.082666665f * 2.0f - 1.0f;
			vertexCoords[5] = (barTop + barHeight) * 2.0f - 1.0f;
			vertexCoords[6] = (0.082666665f + 44.0f / 1000.0f) * 2.0f - 1.0f;
			vertexCoords[7] = (barTop + barHeight) * 2.0f - 1.0f;

			// clear resets position and limit so all eight new floats fit, and position(0) makes
			// the pointer read from the start.
			vertexBuffer.clear();
			vertexBuffer.put(vertexCoords).position(0);

			cubeBuffer.position(0);
			int digit = digits[i];
			GLES20.glVertexAttribPointer(e, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
			GLES20.glEnableVertexAttribArray(e);
			textureBuffer.position(0);
			GLES20.glVertexAttribPointer(g, 2, GLES20.GL_FLOAT, false,
					0, textureBuffer);
			GLES20.glEnableVertexAttribArray(g);
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, digitBitmaps[index][digit].textureIds[0]);
			GLES20.glUniform1i(f, 0);
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
			GLES20.glDisableVertexAttribArray(e);
			GLES20.glDisableVertexAttribArray(g);
		}

		// Unbinds the texture and disables blending so later passes do not inherit this state.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glDisable(GLES20.GL_BLEND);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
