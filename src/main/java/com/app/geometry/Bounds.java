/*
 * Immutable rectangle given by four double edges. The no-argument form is a zero-size rectangle at
 * the origin.
 */
package com.app.geometry;

public class Bounds {
	public final double left;
	public final double top;
	public final double right;
	public final double bottom;

	public Bounds() {
		left = 0.0;
		top = 0.0;
		right = 0.0;
		bottom = 0.0;
	}

	public Bounds(double left, double top, double right, double bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
