/*
 * Feeds MotionEvents through a MyMath view to a TouchListenerDrawMath and checks the three
 * results: tap points, redraw callbacks and the Perspective2 translation. A small movement still
 * counts as a tap, while a drag pans within bounds set on the perspective before listening starts.
 * Each test gets a new instance, so the counters start at zero.
 */
package com.calnera.kidscalculator.grapfic;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouchListenerDrawMathTest {

    private final MyMath myMath = new MyMath(RuntimeEnvironment.getApplication());
    private final Perspective2 perspective = new Perspective2(myMath.getHolder());
    private final List<PointF> taps = new ArrayList<>();
    /**
     * Counts the calls to the touch-view listener, which the listener makes for each redraw.
     */
    private int redraws;

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event goes through dispatchTouchEvent, so the OnTouchListener set on the view
        // receives it.
        myMath.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void listen() {
        TouchListenerDrawMath touch = new TouchListenerDrawMath(perspective);
        touch.setTouchViewListener(() -> redraws++);
        touch.setTickListener(taps::add);
        myMath.setOnTouchListener(touch);
    }

    @Test
    public void tapGivesItsPointWithoutPanning() {
        listen();
        touch(MotionEvent.ACTION_DOWN, 30, 40);
        // A 1 px move is not a drag, so the touch ends as a tap at the up position (31, 40), with
        // no pan and no redraw.
        touch(MotionEvent.ACTION_MOVE, 31, 40);
        touch(MotionEvent.ACTION_UP, 31, 40);
        assertEquals(1, taps.size());
        assertEquals(31f, taps.get(0).x, 0f);
        assertEquals(40f, taps.get(0).y, 0f);
        assertEquals(0, redraws);
        assertEquals(0f, perspective.getmSurfaceTranslationX(), 0f);
    }

    @Test
    public void dragPansWithinTheBoundsAndRedraws() {
        // The bounds must be set before the gesture: x may go down to -100 and y up to 8.
        perspective.setMinTransactionX(-100f);
        perspective.setMaxTransacteY(8f);
        listen();
        touch(MotionEvent.ACTION_DOWN, 300, 50);
        // Moving 50 px to the left pans the view by -50.
        touch(MotionEvent.ACTION_MOVE, 250, 50);
        assertEquals(-50f, perspective.getmSurfaceTranslationX(), 0f);
        // Going on to x 0 would pan to -300 and the 40 px drop would reach +40; both are clamped,
        // to -100 and 8.
        touch(MotionEvent.ACTION_MOVE, 0, 90);
        touch(MotionEvent.ACTION_UP, 0, 90);
        assertEquals(-100f, perspective.getmSurfaceTranslationX(), 0f);
        assertEquals(8f, perspective.getmSurfaceTranslationY(), 0f);
        // Each of the two moves redraws once, the up adds nothing, and a drag gives no tap.
        assertEquals(2, redraws);
        assertEquals(0, taps.size());
    }
}
