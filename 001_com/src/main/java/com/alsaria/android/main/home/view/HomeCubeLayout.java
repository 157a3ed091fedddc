/*
 * Draws a two-child layout as a cube that rolls from one child to the other while a flip runs. A
 * single ValueAnimator drives an angle between 0 and 90 degrees, and each frame invalidates the
 * view. dispatchDraw rotates both children with a Camera about a shared horizontal edge that
 * slides down as the angle grows. startFlip rolls forward, rolls back 5 seconds later and notifies
 * the listener when the back roll ends. Before the first flip creates the animator, or when the
 * child count or visibility does not fit, drawing is left to the superclass.
 */
package com.alsaria.android.main.home.view;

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

    private ValueAnimator flipAnimator;
    private Camera camera;
    private Matrix matrix;

    public interface CubeFlipListener {
        void onFlipFinished(HomeCubeLayout cubeLayout);
    }

    private CubeFlipListener flipListener;

    /**
     * Runs at the end of both rolls but reports only when the angle has settled at or below 45.
     * That happens after the back roll to 0, not after the forward roll to 90.
     */
    private AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (flipListener != null && !isPastHalfway()) {
                flipListener.onFlipFinished(HomeCubeLayout.this);
            }
        }
    };

    public HomeCubeLayout(Context context) {
        super(context);
    }

    public HomeCubeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeCubeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (getChildCount() != 2) {
            super.dispatchDraw(canvas);
            return;
        }

        if (flipAnimator == null) {
            super.dispatchDraw(canvas);
            return;
        }

        // Child 1 is the face seen flat at angle 0, and child 0 is the face seen flat at angle 90.
        View topChild = getChildAt(1);
        View bottomChild = getChildAt(0);

        if (topChild.getVisibility() != View.VISIBLE || bottomChild.getVisibility() != View.VISIBLE) {
            super.dispatchDraw(canvas);
            return;
        }

        int height = getHeight();
        int width = getWidth();

        float angle = Float.parseFloat(flipAnimator.getAnimatedValue().toString());
        // alpha is the fraction of the roll and sets where the shared edge sits: 0 puts it at the
        // top and 1 at the bottom. The overshoot interpolator can push the angle, and so alpha,
        // past these ends.
        float alpha = angle / 90;

        // 超过90度时先绘制顶面，再绘制底面
        if (angle > 90) {
            drawTopFace(canvas, topChild, angle, alpha, width, height);
            drawBottomFace(canvas, bottomChild, angle, alpha, width, height);
        } else {
            drawBottomFace(canvas, bottomChild, angle, alpha, width, height);
            drawTopFace(canvas, topChild, angle, alpha, width, height);
        }
    }


    /**
     * Rotates the top child about its top edge, kept centred horizontally by translating half the
     * width before and after. That edge then moves down to height × alpha; at angle 45 on a 400 px
     * tall layout it sits at 200 px.
     */
    private void drawTopFace(Canvas canvas, View topChild, float angle, float alpha, int width, int height) {
        matrix.reset();
        camera.save();
        camera.rotateX(-angle);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-width / 2, 0);
        matrix.postTranslate(width / 2, height * alpha);
        canvas.save();
        canvas.concat(matrix);
        drawChild(canvas, topChild, getDrawingTime());
        canvas.restore();
    }

    /**
     * Rotates by 90 − angle about the child's bottom edge (the preTranslate by −height) and places
     * that edge at the same shared position. At angle 90 the child lies flat from 0 to height.
     */
    private void drawBottomFace(Canvas canvas, View bottomChild, float angle, float alpha, int width, int height) {
        matrix.reset();
        camera.save();
        camera.rotateX(90 - angle);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-width / 2, -height);
        matrix.postTranslate(width / 2, height * alpha);
        canvas.save();
        canvas.concat(matrix);
        drawChild(canvas, bottomChild, getDrawingTime());
        canvas.restore();
    }

    /**
     * Ignored while a flip is running or the angle has not returned to 0. This keeps the forward
     * roll, the 5-second hold at 90 and the back roll from being restarted midway. The listener
     * passed in replaces any earlier one.
     */
    public void startFlip(CubeFlipListener listener) {
        if (isFlipping()) {
            return;
        }
        this.flipListener = listener;
        flipForward();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                flipBack();
            }
        }, 5000);
    }

    public void flipForward() {
        ensureAnimator();
        flipAnimator.setFloatValues(0, 90);
        flipAnimator.start();
    }

    public void flipBack() {
        ensureAnimator();
        flipAnimator.setFloatValues(90, 0);
        flipAnimator.start();
    }

    public boolean isFlipping() {
        // False before the first flip because there is no animator. After the forward roll ends
        // the value stays at 90, so this stays true until the back roll finishes at 0.
        return flipAnimator != null && (flipAnimator.isRunning() || Float.parseFloat(flipAnimator.getAnimatedValue().toString()) != 0);
    }

    public boolean isPastHalfway() {
        return flipAnimator != null && Float.parseFloat(flipAnimator.getAnimatedValue().toString()) > 45;
    }

    /**
     * The animator is created lazily together with camera and matrix, so dispatchDraw's null check
     * on flipAnimator also guarantees that those two exist. Each roll lasts 800 ms.
     */
    private void ensureAnimator() {
        if (flipAnimator == null) {
            flipAnimator = new ValueAnimator();
            flipAnimator.setDuration(800);
            flipAnimator.setInterpolator(new AnticipateOvershootInterpolator(1.5f));
            flipAnimator.addUpdateListener(this);
            flipAnimator.addListener(animatorListener);
            camera = new Camera();
            matrix = new Matrix();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Redraws on every frame so that dispatchDraw reads the new angle.
        invalidate();
    }
}
