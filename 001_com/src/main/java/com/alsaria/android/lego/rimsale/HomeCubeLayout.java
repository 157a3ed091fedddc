/*
 * Draws a cube-roll transition between exactly two child views: child 1 rolls away downward while
 * child 0 rolls in from above, both hinged on a shared horizontal edge. startFlip runs
 * animateForward, then animateBack five seconds later. One lazily created ValueAnimator drives an
 * angle from 0 to 90 degrees and back, and each frame invalidates the view so dispatchDraw redraws
 * both children through Camera rotations. The flip listener is called only when an animation ends
 * with the angle at 45 or below.
 */
package com.alsaria.android.lego.rimsale;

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

public class HomeCubeLayout extends ReboundRelativeLayout implements ValueAnimator.AnimatorUpdateListener {

    private ValueAnimator animator;

    private CubeFlipListener flipListener;
    /**
     * Runs on every animation end, but the isPastHalf check skips the forward run, which ends at
     * 90, so onFlipEnd comes once the back run has returned to 0.
     */
    private AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (flipListener != null && !isPastHalf()){
                flipListener.onFlipEnd(HomeCubeLayout.this);
            }
        }
    };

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
        // Any child count other than two, no animator yet, or a hidden child falls back to normal
        // drawing.
        if (getChildCount() != 2) {
            super.dispatchDraw(canvas);
            return;
        }

        if (animator == null) {
            super.dispatchDraw(canvas);
            return ;
        }

        View flipOutView = getChildAt(1);
        View flipInView = getChildAt(0);

        if (flipOutView.getVisibility() != View.VISIBLE || flipInView.getVisibility() != View.VISIBLE) {
            super.dispatchDraw(canvas);
            return ;
        }

        int height = getHeight();
        int width = getWidth();

        // doubleAnimValue maps the angle to 0..1; for example, 45 degrees gives 0.5, which puts
        // the shared hinge edge at half the height with each face tilted 45 degrees.
        float animValue = Float.parseFloat(animator.getAnimatedValue().toString());
        float doubleAnimValue = animValue / 90;

        // the face drawn last ends up on top
        if (animValue > 90) {
            // The interpolator carries the angle past 90 near the end of the forward run, and
            // there the incoming face is drawn last.
            drawFlipOut(canvas, flipOutView, animValue, doubleAnimValue, width, height);
            drawFlipIn(canvas, flipInView, animValue, doubleAnimValue, width, height);
        } else {
            drawFlipIn(canvas, flipInView, animValue, doubleAnimValue, width, height);
            drawFlipOut(canvas, flipOutView, animValue, doubleAnimValue, width, height);
        }
    }

    private void drawFlipOut(Canvas canvas, View flipOutView, float animValue, float doubleAnimValue,
                             int width, int height) {
        // Rotates the outgoing face about its top edge: preTranslate moves the top centre to the
        // camera's rotation origin, and postTranslate puts that edge at height*doubleAnimValue, so
        // at 90 degrees the face lies edge-on at the bottom.
        matrix.reset();
        camera.save();
        camera.rotateX(-animValue);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-width / 2, 0);
        matrix.postTranslate(width / 2, height * doubleAnimValue);

        canvas.save();
        canvas.concat(matrix);
        drawChild(canvas, flipOutView, getDrawingTime());
        canvas.restore();
    }

    private void drawFlipIn(Canvas canvas, View flipInView, float animValue, float doubleAnimValue,
                            int width, int height) {
        // Mirror of drawFlipOut, hinged on the incoming face's bottom edge: at 0 degrees it is
        // rotated 90 and edge-on at the top, and at 90 degrees it lies flat with its bottom at the
        // full height.
        matrix.reset();
        camera.save();
        camera.rotateX(90 - animValue);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-width / 2, -height);
        matrix.postTranslate(width / 2, height * doubleAnimValue);

        canvas.save();
        canvas.concat(matrix);
        drawChild(canvas, flipInView, getDrawingTime());
        canvas.restore();
    }

    /**
     * Created together with the animator in ensureAnimator; the draw helpers run only when
     * animator is set, so they are never null there.
     */
    private Camera camera;
    private Matrix matrix;

    public void startFlip(CubeFlipListener listener) {
        // A flip is ignored while one is running and while the cube rests at 90 waiting to turn
        // back.
        if (isAnimating()) {
            return ;
        }
        flipListener = listener;
        animateForward();
        // The back run starts 5000 ms after the forward run starts; with the 800 ms duration, the
        // second face stays in view for about 4.2 s.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateBack();
            }
        }, 5000);
    }


    public void animateForward() {
        ensureAnimator();
        animator.setFloatValues(0, 90);
        animator.start();
    }

    public void animateBack() {
        ensureAnimator();
        animator.setFloatValues(90, 0);
        animator.start();
    }

    public boolean isAnimating() {
        // A non-zero resting value counts as animating, so the cube is only idle after it returns
        // to 0.
        return animator != null && (animator.isRunning() || Float.parseFloat(animator.getAnimatedValue().toString()) != 0);
    }

    public boolean isPastHalf() {
        return animator != null && Float.parseFloat(animator.getAnimatedValue().toString()) > 45;
    }

    private void ensureAnimator() {
        if (animator == null) {
            animator = new ValueAnimator();
            animator.setDuration(800);
            // A tension of 1.5 makes the angle dip below its start and pass its end briefly, which
            // is why dispatchDraw handles values past 90.
            animator.setInterpolator(new AnticipateOvershootInterpolator(1.5f));
            animator.addUpdateListener(this);
            animator.addListener(animatorListener);
            camera = new Camera();
            matrix = new Matrix();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidate();
    }

    public interface CubeFlipListener {
        void onFlipEnd(HomeCubeLayout cubeLayout);
    }
}
