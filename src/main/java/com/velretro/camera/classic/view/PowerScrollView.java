/*
 * A slider with two modes. In positive-only mode power runs 0..1 and the fill grows from the left
 * end. In signed mode power runs -1..1 and the fill runs from the track center to the thumb. Touch
 * down or move maps the finger's x with the formula for the current mode and reports the value to
 * the listener. setPower only stores the value and redraws, so the listener hears only touch
 * changes.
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

public class PowerScrollView extends View {
    private static int thumbRadiusDp = 8;
    private static int trackMarginDp = 25;
    /**
     * 1 dp of half thickness gives a 2 dp track, thicker than MainPowerScrollView's track.
     */
    private static int trackHalfThicknessDp = 1;
    private int thumbRadius;
    private int trackMargin;
    private int trackHalfThickness;
    private OnPowerChangeListener listener;
    private float power = 0f;
    private Rect bounds = new Rect();
    private Paint fillPaint = new Paint();
    private Paint trackPaint = new Paint();
    private boolean positiveOnly = false;

    public PowerScrollView(Context context) {
        super(context);
        init();
    }

    public PowerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PowerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        thumbRadius = DensityUtils.dpToPx(thumbRadiusDp);
        trackMargin = DensityUtils.dpToPx(trackMarginDp);
        trackHalfThickness = DensityUtils.dpToPx(trackHalfThicknessDp);

        fillPaint.setColor(0xFF333333);
        trackPaint.setColor(0xFFE1E1E1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = bounds.centerX();
        int centerY = bounds.centerY();
        // In signed mode a power of exactly 0 leaves the thumb at the center with no fill.
        int currentX = centerX;

        int trackLeft = bounds.left + trackMargin;
        int trackTop = centerY - trackHalfThickness;
        int trackRight = bounds.right - trackMargin;
        int trackBottom = centerY + trackHalfThickness;
        canvas.drawRect(trackLeft, trackTop, trackRight, trackBottom, trackPaint);
        if (positiveOnly) {
            currentX = (int) (trackLeft + (trackRight - trackLeft) * power);
            canvas.drawRect(trackLeft, trackTop, currentX, trackBottom, fillPaint);
        } else if (0 < power) {
            // The positive side scales over the right half. With centerX 540 and trackRight 1005,
            // power 0.5 gives 540 + 465 * 0.5 = 772.
            currentX = (int) (centerX + (trackRight - centerX) * power);
            canvas.drawRect(centerX, trackTop, currentX, trackBottom, fillPaint);
        } else if (0 > power) {
            // The negative side scales over the left half. With trackLeft 75, power -0.5 gives 540
            // + 465 * -0.5 = 307 (truncated), and the fill runs from there to the center.
            currentX = (int) (centerX + (centerX - trackLeft) * power);
            canvas.drawRect(currentX, trackTop, centerX, trackBottom, fillPaint);
        }
        canvas.drawCircle(currentX, centerY, thumbRadius, fillPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        bounds.set(0, 0, right - left, bottom - top);
        if (changed) {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (MotionEvent.ACTION_DOWN == action || MotionEvent.ACTION_MOVE == action) {
            if (positiveOnly) {
                power = Math.min(1f, Math.max(0f, (event.getX() - trackMargin) / (bounds.width() - trackMargin * 2)));
            } else {
                // Maps the track to -1..1. With margin 75 and width 1080, x = 75 gives -1, x = 540
                // gives 0 and x = 1005 gives 1. Positions outside the track are clamped.
                power = Math.min(1f, Math.max(-1f, (event.getX() - trackMargin) * 2f / (bounds.width() - trackMargin * 2) - 1f));
            }
            if (null != listener) {
                listener.onPowerChanged(power);
            }
            invalidate();
        }
        return true;
    }

    /**
     * Power is kept as it is when the mode changes. A stored negative value in positive-only mode
     * puts the thumb left of the track.
     */
    public void setIsPositiveOnly(boolean flag) {
        positiveOnly = flag;
        invalidate();
    }

    public void setListener(OnPowerChangeListener listener) {
        this.listener = listener;
    }

    public void setPower(float p) {
        power = p;
        invalidate();
    }

    public static interface OnPowerChangeListener {
        public void onPowerChanged(float power);
    }
}
