/*
 * Turns raw touches on an image view into confirmed single taps, reported to a listener with the
 * tap's coordinates in the view. The constructor builds a gesture detector and makes the attacher
 * the view's touch listener, so every touch passes through onTouch into the detector.
 */
package com.alsaria.travelnote.fuck.widget.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Attaches tap handling to a photo's view: a single tap reports the point tapped to the listener.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    public interface PhotoTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final GestureDetector detector;
    private PhotoTapListener tapListener;

    public PhotoViewAttacher(final ImageView view) {
        detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event only when a listener is set keeps the detector following
                // the gesture; without a listener it returns false and no tap is confirmed.
                return tapListener != null;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener == null) {
                    return false;
                }
                tapListener.onViewTap(view, e.getX(), e.getY());
                return true;
            }
        });
        view.setOnTouchListener(this);
    }

    public void setOnViewTapListener(PhotoTapListener listener) {
        tapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
