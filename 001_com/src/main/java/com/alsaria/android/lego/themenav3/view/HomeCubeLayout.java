/*
 * Flips between two stacked children like a rolling cube around the horizontal axis. animateIn
 * starts a 0→90° ValueAnimator, and five seconds later runs it back from 90° to 0°. Each frame
 * invalidates the layout, and dispatchDraw uses a Camera to rotate child 1 away around its top
 * edge while child 0 rotates in above it. The two children share an edge at height × degree / 90.
 * The end listener is called only when an animation ends at or below 45°, which is after the flip
 * back.
 */
package com.alsaria.android.lego.themenav3.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;

import com.alsaria.android.ui.layout.ReboundRelativeLayout;

/**
 * Layout绕X轴翻转的简单封装，仅在包含两个可见子View时生效。
 */

public class HomeCubeLayout extends ReboundRelativeLayout implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Stays null until the first flip; its animated value is the current angle in degrees, which
     * dispatchDraw, isAnimating and isPastHalf all read.
     */
    private ValueAnimator animator;
    /**
     * Created with the animator in initAnimator, so it is non-null whenever dispatchDraw reaches
     * the rotated path.
     */
    private Camera camera;
    private Matrix matrix;
    private OnCubeEndListener listener;

    public HomeCubeLayout(Context context) {
        super(context);
    }

    public HomeCubeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeCubeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (getChildCount() != 2) {
            // only two child is supported
            super.dispatchDraw(canvas);
            return;
        }
        if (animator == null) {
            // not animating
            super.dispatchDraw(canvas);
            return;
        }

        View view1 = getChildAt(1);
        View view0 = getChildAt(0);
        if (view1.getVisibility() != View.VISIBLE || view0.getVisibility() != View.VISIBLE) {
            // one of children is invisible
            super.dispatchDraw(canvas);
            return;
        }

        int height = getHeight();
        int width = getWidth();
        // Because of the overshoot interpolator, the angle briefly goes below 0 and above 90.
        float degree = Float.parseFloat(animator.getAnimatedValue().toString());
        // For example, 45° gives a percent of 0.5, which places the shared edge at half the
        // height.
        float percent = degree / 90f;

        if (degree > 90f) {
            // overshooting past 90 degrees: child 0 is drawn last, on top
            drawFrontFace(canvas, view1, degree, percent, width, height);
            drawBackFace(canvas, view0, degree, percent, width, height);
        } else {
            // child 1 is drawn last, on top
            drawBackFace(canvas, view0, degree, percent, width, height);
            drawFrontFace(canvas, view1, degree, percent, width, height);
        }

    }

    /**
     * Rotates the child by −degree around its top edge and moves that edge down to height ×
     * percent: at 0° the child is drawn unchanged, and at 90° it lies edge-on at the bottom.
     */
    private void drawFrontFace(Canvas canvas, View view, float degree, float percent, int width, int height) {
        matrix.reset();
        // save and restore keep the rotation from adding up on the shared camera across calls.
        camera.save();
        camera.rotateX(-degree);
        camera.getMatrix(matrix);
        camera.restore();
        // preTranslate puts the pivot at the top centre before the rotation; postTranslate moves
        // it back and down afterwards.
        matrix.preTranslate(-width / 2, 0);
        matrix.postTranslate(width / 2, height * percent);
        canvas.save();
        canvas.concat(matrix);
        drawChild(canvas, view, getDrawingTime());
        canvas.restore();
    }

    /**
     * Rotates the child by 90 − degree around its bottom edge, placed at height × percent: at 0°
     * it lies edge-on at the top, and at 90° it is unrotated in its normal place.
     */
    private void drawBackFace(Canvas canvas, View view, float degree, float percent, int width, int height) {
        matrix.reset();
        camera.save();
        camera.rotateX(90 - degree);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-width / 2, -height);
        matrix.postTranslate(width / 2, height * percent);
        canvas.save();
        canvas.concat(matrix);
        drawChild(canvas, view, getDrawingTime());
        canvas.restore();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        invalidate();
    }

    /**
     * Ignored while a flip is running or the view is still flipped, so the listener is not
     * replaced in the middle of a cycle.
     */
    public void animateIn(OnCubeEndListener listener) {
        if (isAnimating()) {
            return;
        }

        this.listener = listener;
        flipForward();
        // The flip back is posted 5 seconds after the forward flip starts.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                flipBack();
            }
        }, 5 * 1000);
    }

    /**
     * Calling this directly, without going through animateIn, schedules no flip back; it restarts
     * the shared animator with new values.
     */
    public void flipForward() {
        initAnimator();
        animator.setFloatValues(0f, 90f);
        animator.start();
    }

    public void flipBack() {
        initAnimator();
        animator.setFloatValues(90f, 0f);
        animator.start();
    }


    /**
     * Also true while stopped at a non-zero angle, for example resting at 90° between the forward
     * flip and the flip back.
     */
    public boolean isAnimating() {
        return animator != null && (animator.isRunning()
                || Float.parseFloat(animator.getAnimatedValue().toString()) != 0f);
    }

    /**
     * The 45° threshold separates the end of the forward flip (90°) from the end of the flip back
     * (0°).
     */
    public boolean isPastHalf() {
        return animator != null
                && Float.parseFloat(animator.getAnimatedValue().toString()) > 45f;
    }

    private void initAnimator() {
        if (animator == null) {
            animator = new ValueAnimator();
            animator.setDuration(800);
            animator.setInterpolator(new AnticipateOvershootInterpolator(1.5f));
            animator.addUpdateListener(this);
            animator.addListener(animEndListener);
            camera = new Camera();
            matrix = new Matrix();
        }
    }

    private AnimatorListenerAdapter animEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // The forward flip ends at 90°, which is past half, so the listener fires only after
            // the flip back.
            if (listener != null && !isPastHalf()) {
                listener.onCubeEnd(HomeCubeLayout.this);
            }
        }
    };

    public interface OnCubeEndListener {

        void onCubeEnd(HomeCubeLayout homeCubeLayout);

    }

}
