/*
 * Turns touches on a drawing surface into pans or taps. A down records the start point. Once a
 * move goes past the system touch slop, that move and every later one shift the shared
 * Perspective2 by the step since the previous event and call the touch view listener. An up with
 * no such move reports a tap.
 */
package com.calnera.kidscalculator.grapfic;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A drag pans the perspective and asks for a redraw; a tap (no move past the touch slop) gives
 * its point, in view coordinates, to the tick listener.
 */
public class TouchListenerDrawMath implements View.OnTouchListener {

    public interface TouchViewListener {
        void touchView();
    }

    public interface TickListener {
        void tick(PointF point);
    }

    private final Perspective2 perspective;
    private TouchViewListener touchViewListener;
    private TickListener tickListener;
    /**
     * xDown and yDown fix the start for the slop test; xLast and yLast keep the previous point, so
     * each pan is only the latest step.
     */
    private float xDown, yDown, xLast, yLast;
    private boolean isMoved;

    public TouchListenerDrawMath(Perspective2 perspective) {
        this.perspective = perspective;
    }

    public void setTouchViewListener(TouchViewListener touchViewListener) {
        this.touchViewListener = touchViewListener;
    }

    public void setTickListener(TickListener tickListener) {
        this.tickListener = tickListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                xDown = xLast = x;
                yDown = yLast = y;
                isMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The slop test runs only until it first passes, so a drag that comes back near
                // its start keeps panning. Example: slop 8, offset (6, 6) gives about 8.49, which
                // is over 8.
                if (!isMoved) {
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    isMoved = Math.hypot(x - xDown, y - yDown) > slop;
                }
                if (isMoved) {
                    // xLast still holds the down point on the first panning move, so that move
                    // also covers the distance travelled inside the slop.
                    perspective.translate(x - xLast, y - yLast);
                    xLast = x;
                    yLast = y;
                    if (touchViewListener != null) {
                        touchViewListener.touchView();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isMoved && tickListener != null) {
                    tickListener.tick(new PointF(x, y));
                }
                break;
            default:
                break;
        }
        // Returning true for every action, down included, keeps the rest of the gesture coming to
        // this listener.
        return true;
    }
}
