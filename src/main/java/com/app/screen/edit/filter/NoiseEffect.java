/*
 * Blends a second bitmap into the picture, keeping the picture's own alpha. setNoiseBitmap only
 * records the bitmap and marks the texture as not loaded; the draw override uploads it on first
 * use and binds it to texture unit 3 for the shader's noiseTexture sampler.
 */
package com.app.screen.edit.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.d;

/**
 * Overlays the noise bitmap on the picture, weighted by the noise's own alpha.
 */
public class NoiseEffect extends d {
	/**
	 * With a noise alpha of 1.0 the colour is an even mix of picture and noise; with alpha 0 the
	 * picture is left as it is.
	 */
	private static final String FRAGMENT_SHADER = ""
			+ "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform sampler2D noiseTexture;\n"
			+ "void main() {\n"
			+ "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    lowp vec4 noise = texture2D(noiseTexture, textureCoordinate);\n"
			+ "    gl_FragColor = vec4(mix(color.rgb, noise.rgb, noise.a * 0.5), color.a);\n"
			+ "}";

	private Bitmap noiseBitmap;
	/**
	 * -1 marks that no texture has been loaded for the current bitmap.
	 */
	private int noiseTexture = -1;

	public NoiseEffect() {
		super(FRAGMENT_SHADER);
	}

	/**
	 * The new bitmap is uploaded at the next draw, on the GL thread.
	 */
	public void setNoiseBitmap(Bitmap bitmap) {
		noiseBitmap = bitmap;
		noiseTexture = -1;
	}

	@Override
	public void a(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
		// The upload happens only while the id is -1, so each bitmap set is uploaded once.
		if (-1 == noiseTexture && null != noiseBitmap) {
			noiseTexture = OpenGlUtils.loadTexture(noiseBitmap, -1, false);
		}
		GLES20.glUseProgram(d);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, noiseTexture);
		// The sampler is set to 3 to match the GL_TEXTURE3 unit bound just above.
		GLES20.glUniform1i(GLES20.glGetUniformLocation(d, "noiseTexture"), 3);
		super.a(textureId, cubeBuffer, textureBuffer);
	}
}
