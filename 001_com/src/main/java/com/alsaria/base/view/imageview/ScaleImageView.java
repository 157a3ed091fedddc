/*
 * A RatioImageView that shrinks slightly while pressed and scales back on release. A click is
 * reported only when the release animation that follows ACTION_UP ends. setOnClickListener keeps
 * the listener in this class, and ReleaseAnimatorListener fires it, so View's own click handling
 * is bypassed. onTouchEvent consumes every event so that the whole press gesture reaches this
 * view.
 */
package com.alsaria.base.view.imageview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class ScaleImageView extends RatioImageView {

    /**
     * Shrinks the view to 95% of its width and 92% of its height over 100 ms at a linear rate.
     */
    Animator pressAnimator;

    Animator releaseAnimator;

    /**
     * A single shared instance, so that addListener and removeListener refer to the same object.
     */
    AnimatorListenerAdapter releaseListener = new ReleaseAnimatorListener(this);

    /**
     * Set only by the overridden setOnClickListener and fired only after the release animation
     * ends.
     */
    View.OnClickListener clickListener;

    public ScaleImageView(Context context) {
        super(context);
        initAnimators();
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimators();
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimators();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initAnimators() {
        // Animates the scaleX and scaleY properties by name through View's setters.
        pressAnimator = ObjectAnimator
                .ofPropertyValuesHolder(
                        this,
                        PropertyValuesHolder.ofFloat("scaleX", 1.0f,
                                0.95f),
                        PropertyValuesHolder.ofFloat("scaleY", 1.0f,
                                0.92f));
        pressAnimator.setDuration(100);
        pressAnimator.setInterpolator(new LinearInterpolator());
        // The release animation starts from the explicit pressed values, so a release during the
        // press animation jumps to 0.95 and 0.92 before growing back.
        releaseAnimator = ObjectAnimator
                .ofPropertyValuesHolder(
                        this,
                        PropertyValuesHolder.ofFloat("scaleX", 0.95f,
                                1.0f),
                        PropertyValuesHolder.ofFloat("scaleY", 0.92f,
                                1f));
        releaseAnimator.setDuration(100);
        releaseAnimator.setInterpolator(new LinearInterpolator());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Posted to run after the current touch handling has finished.
                post(new PressDownRunnable(this));
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Because the start is posted, the listener attach or detach below has already
                // happened by the time the release animation runs.
                post(new PressUpRunnable(this));

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getListeners() is null while no listener is attached, so releaseListener
                    // is attached once. An ACTION_CANCEL release detaches it again.
                    if (releaseAnimator.getListeners() == null) {
                        releaseAnimator.addListener(releaseListener);
                    }
                } else {
                    releaseAnimator.removeListener(releaseListener);
                }
                break;
            default:
                break;
        }

        // Returning true for every action keeps ACTION_UP and ACTION_CANCEL coming to this view.
        return true;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {

        // Not passed to the superclass; clicks arrive only through ReleaseAnimatorListener.
        clickListener = l;

    }


    /** Shrinks the image a little while it is pressed. */
    static class PressDownRunnable implements Runnable {
        private final ScaleImageView view;

        PressDownRunnable(ScaleImageView view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.pressAnimator.start();
        }
    }

    /** Scales the image back when the press ends. */
    static class PressUpRunnable implements Runnable {
        private final ScaleImageView view;

        PressUpRunnable(ScaleImageView view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.releaseAnimator.start();
        }
    }

    /** Once scaled back, the release counts as a click. */
    static class ReleaseAnimatorListener extends AnimatorListenerAdapter {
        private final ScaleImageView view;

        ReleaseAnimatorListener(ScaleImageView view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The click fires about 100 ms after the finger lifts, once the scale-back finishes;
            // it is skipped when no listener is set.
            if (view.clickListener != null) {
                view.clickListener.onClick(view);
            }
        }
    }
}
