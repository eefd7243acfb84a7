/*
 * Draws a white focus ring where the user lifts a finger, but only after the listener accepts the
 * focus request. A touch-up turns the point into fractions of the view size and passes them to the
 * listener. If the listener accepts, the view records the point and the start time, turns drawing
 * on and invalidates. onDraw then schedules a redraw every 5 ms with postDelayed. After one second
 * it clears the start time and turns drawing off again.
 */
package com.velretro.camera.classic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velretro.camera.classic.util.DensityUtils;

/**
 * A view to show camera focus ui.
 */
public class CameraFocusView extends View {
    private FocusListener listener = null;
    private float focusX = 0f;
    private float focusY = 0f;
    private long focusTime = 0L;
    private Paint paint = new Paint();
    /**
     * Together with outerRadius this sets the ring size, r = innerRadius + max(0, outerRadius *
     * (100 - elapsed ms) / 100). At 160 dpi that is 30 + 20 = 50 px at 0 ms, 40 px at 50 ms and 30
     * px from 100 ms on.
     */
    private float innerRadius = DensityUtils.dpToPx(30);
    private float outerRadius = DensityUtils.dpToPx(20);

    public CameraFocusView(Context context) {
        super(context);
        init(context);
    }

    public CameraFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Drawing stays off until an accepted focus request turns it on, and it is turned off
        // again once the ring has expired.
        setWillNotDraw(true);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtils.dpToPx(1.5f));
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A focusTime of 0 means no ring is active, so nothing is drawn.
        if (0L != focusTime) {
            long deltaTime = SystemClock.elapsedRealtime() - focusTime;
            // The ring shrinks during the first 100 ms and stays visible until 1 s has passed.
            float r = innerRadius + Math.max(0f, outerRadius * (100 - deltaTime) / 100);
            // The focus point is stored as ratios, so it is scaled by the current size. This keeps
            // the ring in the right place if the view is resized.
            canvas.drawCircle(focusX * getWidth(), focusY * getHeight(), r, paint);
            if (1000 <= deltaTime) {
                focusTime = 0L;
                setWillNotDraw(true);
            } else {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                }, 5);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()) {
            // The touch point becomes a fraction of the view size. For example, x = 270 on a 1080
            // px wide view gives 0.25.
            float x = event.getX() / getWidth();
            float y = event.getY() / getHeight();
            if (listener != null && listener.onFocusRequested(x, y)) {
                focusX = x;
                focusY = y;
                focusTime = SystemClock.elapsedRealtime();
                setWillNotDraw(false);
                invalidate();
            }
        }
        return super.onTouchEvent(event);
    }

    public void setListener(FocusListener listener) {
        this.listener = listener;
    }

    public static interface FocusListener {
        /**
         * Returning true means the focus was accepted and the ring should be shown; returning
         * false shows nothing.
         */
        public boolean onFocusRequested(float xRatio, float yRatio);
    }
}
