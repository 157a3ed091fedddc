/*
 * Scales the whole layout, children included, to 95% over 100 ms on touch down, and back to full
 * size over 200 ms with an overshoot on up or cancel. Every event is still passed on to the normal
 * dispatch, so children and click handling work as usual.
 */
package com.alsaria.android.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

/** A layout that sinks a little while pressed and springs back when let go. */
public class ReboundRelativeLayout extends RelativeLayout {
    private static final float PRESSED_SCALE = 0.95f;

    public ReboundRelativeLayout(Context context) {
        super(context);
    }

    public ReboundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReboundRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A null interpolator gives linear timing and replaces the overshoot one that the
                // last release left on this view's shared animator.
                animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(100).setInterpolator(null).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animate().scaleX(1f).scaleY(1f).setDuration(200).setInterpolator(new OvershootInterpolator()).start();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
