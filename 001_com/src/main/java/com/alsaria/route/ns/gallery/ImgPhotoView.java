/*
 * Lets a pinch scale the image view itself. The detector's callback multiplies the current scale
 * by the gesture's factor and passes the result to setScale, with the gesture focus as the pivot.
 * setScale clamps the value between 1 and maxScale and applies it to both axes. setMaxScale and
 * reset reuse it around the view centre.
 */
package com.alsaria.route.ns.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The big picture of the gallery pager: pinch zooms it between its own size and maxScale times it,
 * reset() shows it at its own size again.
 */
public class ImgPhotoView extends AppCompatImageView {
    /**
     * With the default of 1, the clamp allows no zoom until setMaxScale raises the limit.
     */
    private float maxScale = 1.0F;
    private float scale = 1.0F;
    private final ScaleGestureDetector detector;

    public ImgPhotoView(Context context) {
        this(context, null);
    }

    public ImgPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                setScale(scale * d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
        // Re-clamps the current scale so a lower limit takes effect at once. For example, scale 3
        // with a new maximum of 2 becomes 2.
        setScale(scale, getWidth() / 2F, getHeight() / 2F);
    }

    public void reset() {
        setScale(1.0F, getWidth() / 2F, getHeight() / 2F);
    }

    private void setScale(float value, float focusX, float focusY) {
        scale = Math.max(1.0F, Math.min(maxScale, value));
        setPivotX(focusX);
        setPivotY(focusY);
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // A pinch in progress consumes the event. Otherwise the image view's default handling
        // decides.
        return detector.isInProgress() || super.onTouchEvent(event);
    }
}
