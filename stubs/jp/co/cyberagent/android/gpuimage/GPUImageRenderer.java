package jp.co.cyberagent.android.gpuimage;

import android.hardware.Camera;

import com.common.task.Observer;

import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Stand-in for the fork's renderer. There is no GL thread: a queued task runs at once on the
 * caller's thread, after the ones queued before it. Fields: d the picture's texture id (-1 for
 * none), j the camera frame's pixels, m_2 and n_2 the picture's width and height, o the task
 * queue, r the rotation.
 */
public abstract class GPUImageRenderer implements Camera.PreviewCallback {
    protected int d = -1;
    protected IntBuffer j;
    protected int m_2;
    protected int n_2;
    protected final Queue<Runnable> o = new LinkedList<>();
    protected Rotation r = Rotation.NORMAL;
    protected boolean flipHorizontal;
    protected boolean flipVertical;
    e filter;

    public GPUImageRenderer(e filter) {
        this.filter = filter;
    }

    void setFilter(e filter) {
        this.filter = filter;
        if (!filter.l) {
            filter.c();
        }
    }

    public void a(final Observer<Boolean> task) {
        a(new Runnable() {
            @Override
            public void run() {
                task.call();
            }
        });
    }

    public void a(Runnable task) {
        o.add(task);
        if (o.size() == 1) {
            // Not inside a running task: run this one and whatever it queues, in order.
            while (!o.isEmpty()) {
                o.peek().run();
                o.poll();
            }
        }
    }

    /**
     * Sets the rect, in view pixels, that the picture is drawn in; the stand-in draws nothing.
     */
    public void a(double left, double right, double top, double bottom) {
    }

    /**
     * Turns the GL processing of the picture on or off; there is none.
     */
    public void b(boolean processingEnabled) {
    }

    /**
     * Asks for a redraw; there is no surface to draw on.
     */
    public void d() {
    }

    public void a(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        b(rotation, flipHorizontal, flipVertical);
    }

    public void b(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.r = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        c();
    }

    /**
     * Fits the picture to the output; the fork recomputes its vertex buffers here, which the
     * stand-in has none of.
     */
    public void c() {
    }
}
