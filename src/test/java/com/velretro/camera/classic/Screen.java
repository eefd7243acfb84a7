/*
 * Static helpers the tests use to act on the screen and read app state. field reads a private
 * field by walking up the class chain. idle advances the paused main looper and runs what falls
 * due. layout, cell and the touch helpers build the views and motion events that a real frame and
 * real fingers would, then idle so the handlers have run before the caller asserts.
 */
package com.velretro.camera.classic;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do on the screen as a user would, and how they read the app's own state.
 */
public final class Screen {
    private Screen() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        // The first class declaring the name wins, so a subclass field hides a same-named one in a
        // superclass. The cast is unchecked, so a wrong T fails at the caller.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    public static void idle(long millis) {
        // Runs tasks due within millis of looper time; idle(0) runs only those due now.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lays the window out again, as the next frame would.
     */
    public static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Measures at the window's current size, exactly, so the views keep their sizes.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        idle(0);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    /**
     * Taps the cell at position of a strip or grid, scrolling it into view first.
     */
    public static View cell(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // scrollToPosition only asks for the scroll; the layout that follows binds the holder,
        // which findViewHolderForAdapterPosition would otherwise not find.
        list.scrollToPosition(position);
        layout(activity);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void touch(View view, int action, float x, float y, long downTime, long eventTime) {
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, now, now);
        touch(view, MotionEvent.ACTION_UP, x, y, now, now + 50);
        idle(0);
    }

    /**
     * A fast horizontal fling across most of the view.
     */
    public static void swipe(View view, boolean left) {
        float from = view.getWidth() * (left ? 0.9f : 0.1f);
        float to = view.getWidth() * (left ? 0.1f : 0.9f);
        float y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, from, y, now, now);
        for (int i = 1; i <= 4; ++i) {
            // Four moves at 1/5 to 4/5 of the path, 10 ms apart, then the up at 50 ms: on a 360 px
            // view the fling covers 288 px in 50 ms.
            touch(view, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, now, now + i * 10);
        }
        touch(view, MotionEvent.ACTION_UP, to, y, now, now + 50);
        idle(0);
    }

    /**
     * A drag on a slider to the fraction of its width.
     */
    public static void drag(View slider, float fraction) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, so the slider takes its value from the touch position.
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() * fraction, slider.getHeight() / 2f, now, now);
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth() * fraction, slider.getHeight() / 2f, now, now + 20);
        idle(0);
    }
}
