package com.alsaria.route.ns.gallery;

import android.view.MotionEvent;

/**
 * Turns two-finger moves into incremental rotation angles. Only pointers 0 and 1 are used, even
 * when more fingers are down.
 */
public class RotateGestureDetector {
    private float x1;
    private float y1;
    private float x2;
    private float y2;

    /**
     * slopes of the current and previous two-finger lines.
     */
    private float currSlope, prevSlope;

    private RotateListener listener;

    public RotateGestureDetector(RotateListener listener) {
        this.listener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Pointer count includes the finger going up or down. A count of 2 means a second
                // finger just landed, or a two-finger touch is dropping to one; the baseline slope
                // is reset either way.
                if (event.getPointerCount() == 2) {
                    prevSlope = computeSlope(event);
                }

                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    currSlope = computeSlope(event);

                    // Each slope is turned into a line angle. For example, slope 1 (45°) moving to
                    // slope 1.19 (about 50°) gives +5°.
                    double angle = Math.toDegrees(Math.atan(this.currSlope)) - Math.toDegrees(Math.atan(this.prevSlope));
                    // skip jumps caused by the slope passing through infinity (angle flipping near 90 degrees)
                    if (Math.abs(angle) <= 120) {
                        // get the focal point of the two touch events
                        listener.onRotate((float) angle, (x2 + x1) / 2, (y2 + y1) / 2);
                    }

                    // the current slope now becomes the previous slope
                    prevSlope = currSlope;

                }
                break;
        }
    }

    // computes and returns the slope of the line made by the two touch events on the screen.
    // also initializes the coordinates of the touch events
    private float computeSlope(MotionEvent event) {
        this.x1 = event.getX(0);
        this.y1 = event.getY(0);
        this.x2 = event.getX(1);
        this.y2 = event.getY(1);
        // Vertical alignment divides by zero and gives ±Infinity, which atan maps to ±90°. It does
        // not throw.
        return (this.y2 - this.y1) / (this.x2 - this.x1);
    }
}
