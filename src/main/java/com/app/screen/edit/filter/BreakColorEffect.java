/*
 * Samples each pixel's red from a point to its right and its blue from a point to its left,
 * keeping its green and alpha, so edges get red and blue fringes; setPower only stores the
 * distance, and the draw override loads it into the shader just before each draw.
 */
package com.app.screen.edit.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.d;

/**
 * Shifts the red and blue channels apart horizontally, each by half a percent of the width per
 * unit of power.
 */
public class BreakColorEffect extends d {
	private static final String FRAGMENT_SHADER = ""
			+ "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform highp float power;\n"
			+ "void main() {\n"
			+ "    highp vec2 shift = vec2(power * 0.005, 0.0);\n"
			+ "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    lowp float red = texture2D(inputImageTexture, textureCoordinate + shift).r;\n"
			+ "    lowp float blue = texture2D(inputImageTexture, textureCoordinate - shift).b;\n"
			+ "    gl_FragColor = vec4(red, color.g, blue, color.a);\n"
			+ "}";

	private float power;

	public BreakColorEffect() {
		super(FRAGMENT_SHADER);
	}

	public void setPower(float power) {
		this.power = power;
	}

	/**
	 * glUniform1f writes into whichever program is in use, so the d field is passed to
	 * glUseProgram first; the value is sent on every draw, so a setPower between draws shows at
	 * the next one. With power 2 the shift is 0.01 of the texture width.
	 */
	@Override
	public void a(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
		GLES20.glUseProgram(d);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(d, "power"), power);
		super.a(textureId, cubeBuffer, textureBuffer);
	}
}
