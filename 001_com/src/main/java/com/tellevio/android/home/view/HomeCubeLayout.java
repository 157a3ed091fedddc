/*
 * Draws a cube-style vertical roll between exactly two children while a rotation is in progress.
 * One ValueAnimator drives an angle between 0 and 90 degrees and calls invalidate on every frame.
 * dispatchDraw reads that angle and draws both children through a Camera rotation about the X axis
 * plus a downward shift. Going forward, child 0 rolls in from above while child 1 rolls out toward
 * the bottom. The animator, Camera and Matrix are created together on the first rotation, so the
 * custom drawing runs only after that.
 */
package com.tellevio.android.home.view;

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
import com.alsaria.base.util.ClassVerifier;

/**
 * 魔方效果的Layout
 */
public class HomeCubeLayout extends ReboundRelativeLayout implements
        ValueAnimator.AnimatorUpdateListener {

    private ValueAnimator animator;
    private AnimatorListenerAdapter animatorListener = new RotationEndListener(
            this);
    private Camera camera;
    private Matrix matrix;
    
    OnAnimationEndListener endListener;
    
    public HomeCubeLayout(final Context context) {
        super(context);
        if (ClassVerifier.ENABLED) {}
    }

    public HomeCubeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeCubeLayout(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // Any child count other than two, a missing animator, or a hidden child falls back to
        // normal drawing.
        if (this.getChildCount() != 2) {
            super.dispatchDraw(canvas);
            return;
        }
        if(animator == null){
            super.dispatchDraw(canvas);
            return;
        }

        View frontChild = this.getChildAt(1);
        View backChild = this.getChildAt(0);
        if (frontChild.getVisibility() != View.VISIBLE
                || backChild.getVisibility() != View.VISIBLE) {
            super.dispatchDraw(canvas);
            return;
        }

        int h = getHeight();
        int w = getWidth();
        // With the anticipate-overshoot interpolator, the value can briefly go below 0 or above
        // 90. Above 90 the draw order flips, so the back child is painted over the front one.
        float angle = Float.parseFloat(animator.getAnimatedValue().toString());
        float ratio = angle / 90f;
        if (angle > 90f) {
            this.drawFrontChild(canvas, frontChild, angle, ratio, w, h);
            this.drawBackChild(canvas, backChild, angle, ratio, w, h);
        } else {
            this.drawBackChild(canvas, backChild, angle, ratio, w, h);
            this.drawFrontChild(canvas, frontChild, angle, ratio, w, h);
        }
    }

    private void drawFrontChild(final Canvas canvas, final View child,
            final float angle, final float ratio, final int w, final int h) {
        matrix.reset();
        camera.save();
        camera.rotateX(-angle);
        camera.getMatrix(matrix);
        camera.restore();
        // preTranslate puts the pivot at the center of the top edge, and postTranslate moves that
        // edge down by h * ratio. At 90 degrees the front child lies edge-on along the bottom.
        matrix.preTranslate(-w / 2, 0f);
        matrix.postTranslate(w / 2, h * ratio);
        canvas.save();
        canvas.concat(matrix);
        this.drawChild(canvas, child, this.getDrawingTime());
        canvas.restore();
    }

    private void drawBackChild(final Canvas canvas, final View child,
            final float angle, final float ratio, final int w, final int h) {
        matrix.reset();
        camera.save();
        camera.rotateX(90f - angle);
        camera.getMatrix(matrix);
        camera.restore();
        // The pivot is the center of the bottom edge. At angle 0 that edge sits at the top of the
        // view with the child edge-on; at 90 the child is flat and fully in place.
        matrix.preTranslate(-w / 2, -h);
        matrix.postTranslate(w / 2, h * ratio);
        canvas.save();
        canvas.concat(matrix);
        this.drawChild(canvas, child, this.getDrawingTime());
        canvas.restore();
    }
    
    public void startAnimation(OnAnimationEndListener endListener){
        if(!isAnimating()){
            this.endListener = endListener;
            rotateForward();
            // DelayedEndRunnable runs 3000 ms later, well after the 800 ms rotation has finished.
            postDelayed(new DelayedEndRunnable(this), 3000);
        }
        
    }
    
    public void rotateForward() {
        ensureAnimator();
        animator.setFloatValues(0, 90);
        animator.start();
    }

    public void rotateBackward() {
        ensureAnimator();
        animator.setFloatValues(90, 0);
        animator.start();
    }

    public boolean isAnimating() {
        // Returns true not only while running but also while resting at any nonzero angle. After a
        // forward rotation, startAnimation is therefore ignored until rotateBackward brings the
        // angle back to 0.
        return animator != null && (animator.isRunning() 
                || Float.parseFloat(animator.getAnimatedValue().toString()) != 0f);
    }

    /**
     * True once the angle passes 45 degrees, halfway through a rotation.
     */
    public boolean isPastHalf() {
        return animator!= null && Float.parseFloat(animator.getAnimatedValue().toString()) > 45f;
    }

    private void ensureAnimator() {
        if (animator == null) {
            // Runs for 800 ms with overshoot tension 1.5. onAnimationUpdate invalidates on each
            // frame, and RotationEndListener is attached for end events.
            animator = new ValueAnimator();
            animator.setDuration(800);
            animator.setInterpolator(new AnticipateOvershootInterpolator(1.5f));
            animator.addUpdateListener(this);
            animator.addListener(animatorListener);

            // prepare
            camera = new Camera();
            matrix = new Matrix();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidate();
    }
    
    /**动画结束回调*/
    public interface OnAnimationEndListener{
        /**
         * @param layout 执行动画的Layout
         */
        void onAnimationEnd(HomeCubeLayout layout);
    }
}
