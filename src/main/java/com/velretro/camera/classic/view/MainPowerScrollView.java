/*
 * A horizontal slider with values from 0 to 1. It draws a thin track inset by a margin on each
 * side, filled from the left up to a round thumb at the current power. Touch down or move maps the
 * finger's x onto the track, clamps it and reports the value to the listener. setPower sets a
 * value from code and also notifies the listener. applyTheme chooses white on translucent grey, or
 * dark grey on light grey.
 */
package com.velretro.camera.classic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velretro.camera.classic.util.DensityUtils;

public class MainPowerScrollView extends View {
    private static int thumbRadiusDp = 8;
    private static int trackMarginDp = 25;
    /**
     * Half thickness in dp. After rounding, 0.5 dp is 1 px at 160 dpi and 2 px at 480 dpi, so the
     * track is 2 or 4 px thick.
     */
    private static float trackHalfThicknessDp = 0.5F;

    private int thumbRadius;
    private int trackMargin;
    private int trackHalfThickness;
    private OnPowerChangeListener listener;
    private float power = 0f;
    private Rect bounds = new Rect();
    private Paint fillPaint = new Paint();
    private Paint trackPaint = new Paint();

    public MainPowerScrollView(Context context) {
        super(context);
        init();
    }

    public MainPowerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainPowerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        thumbRadius = DensityUtils.dpToPx(thumbRadiusDp);
        trackMargin = DensityUtils.dpToPx(trackMarginDp);
        trackHalfThickness = DensityUtils.dpToPx(trackHalfThicknessDp);

        // The dark theme is the default until applyTheme(false) is called.
        applyTheme(true);
    }

    public void applyTheme(boolean darkTheme) {
        if (darkTheme) {
            fillPaint.setColor(0xFFFFFFFF);
            trackPaint.setColor(0x88E1E1E1);
        } else {
            fillPaint.setColor(0xFF333333);
            trackPaint.setColor(0xFFE1E1E1);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerY = bounds.height() / 2;
        int currentX;

        int trackLeft = bounds.left + trackMargin;
        int trackTop = centerY - trackHalfThickness;
        int trackRight = bounds.right - trackMargin;
        int trackBottom = centerY + trackHalfThickness;
        canvas.drawRect(trackLeft, trackTop, trackRight, trackBottom, trackPaint);
        // For example, width 1080 and a margin of 75 px (25 dp at 480 dpi) give a track from 75 to
        // 1005. Power 0.5 then puts the thumb at 75 + 930 * 0.5 = 540.
        currentX = (int) (trackLeft + (trackRight - trackLeft) * power);

        canvas.drawRect(trackLeft, trackTop, currentX, trackBottom, fillPaint);
        canvas.drawCircle(currentX, centerY, thumbRadius, fillPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds are local, with origin 0,0, and are set only in onLayout. Drawing and touch
        // mapping rely on them being set.
        bounds.set(0, 0, right - left, bottom - top);
        if (changed) {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (MotionEvent.ACTION_DOWN == action || MotionEvent.ACTION_MOVE == action) {
            // The finger's x is mapped onto the track and clamped to 0..1. With the numbers above,
            // x = 540 gives (540 - 75) / 930 = 0.5, and any x below 75 gives 0.
            power = Math.min(1f, Math.max(0f, (event.getX() - trackMargin) / (bounds.width() - trackMargin * 2)));
            if (null != listener) {
                listener.onPowerChanged(power);
            }
            invalidate();
        }
        // Always returns true, so the view receives the whole gesture, including the move events.
        return true;
    }

    public void setListener(OnPowerChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The value is not clamped. A value outside 0..1 draws the thumb past the track ends.
     */
    public void setPower(float p) {
        power = p;
        if (null != listener) {
            listener.onPowerChanged(p);
        }
        invalidate();
    }

    public static interface OnPowerChangeListener {
        public void onPowerChanged(float power);
    }
}
