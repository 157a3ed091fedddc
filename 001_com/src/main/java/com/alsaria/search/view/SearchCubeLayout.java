/*
 * Draws two children as faces of a cube turning about the X axis while a ValueAnimator runs. The
 * animator's current value is read as the degrees turned, and each frame invalidates the view so
 * dispatchDraw can place both children with a Camera rotation and a Matrix. At 0 degrees child 1
 * lies flat in place and child 0 is edge-on at the top. At 90 degrees child 0 lies flat and child
 * 1 is edge-on at the bottom. With any child count other than two, no animator, or a hidden child,
 * the parent's normal drawing is used.
 */
package com.alsaria.search.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.alsaria.android.ui.layout.ReboundRelativeLayout;

/**
 * 两个子视图绕 X 轴做立方体翻转的布局
 */
public class SearchCubeLayout extends ReboundRelativeLayout implements ValueAnimator.AnimatorUpdateListener {

    private Camera camera;
    private Matrix matrix;

    private OnFlipFinishedListener listener;

    private ValueAnimator animator;

    /**
     * Notifies only when the animation ends at 45 degrees or less, i.e. not past halfway. The
     * listener may be null.
     */
    private AnimatorListenerAdapter flipEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (listener != null && !isPastHalfway()) {
                listener.onFlipFinished(SearchCubeLayout.this);
            }
        }
    };

    public SearchCubeLayout(Context context) {
        super(context);
    }

    public SearchCubeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchCubeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (this.getChildCount() != 2) {
            super.dispatchDraw(canvas);
        } else if (animator == null) {
            super.dispatchDraw(canvas);
        } else {
            final View back = this.getChildAt(1);
            final View front = this.getChildAt(0);

            if (back.getVisibility() == View.VISIBLE && front.getVisibility() == View.VISIBLE) {
                final int cubeHeight = this.getHeight();
                final int cubeWidth = this.getWidth();

                // The animated value is parsed through its string form. ratio maps 0..90 degrees
                // to 0..1 and sets the downward shift. Example: at 45 degrees ratio is 0.5, so a
                // 200px tall cube shifts both faces down by 100px.
                final float degreesSoFar = Float
                        .parseFloat(animator.getAnimatedValue().toString());
                final float ratio = degreesSoFar / 90;

                // The face drawn second ends up on top. Up to 90 degrees child 1 covers child 0;
                // beyond 90 degrees the order reverses.
                if (degreesSoFar > 90) {
                    drawFrontHalf(canvas, back, degreesSoFar, ratio, cubeWidth, cubeHeight);
                    drawBackHalf(canvas, front, degreesSoFar, ratio, cubeWidth, cubeHeight);
                } else {
                    drawBackHalf(canvas, front, degreesSoFar, ratio, cubeWidth, cubeHeight);
                    drawFrontHalf(canvas, back, degreesSoFar, ratio, cubeWidth, cubeHeight);
                }
            } else {
                super.dispatchDraw(canvas);
            }
        }
    }

    /**
     * Rotates the view by -degreesSoFar about its top edge, with the pre and post translations
     * centring the projection horizontally. The view is then moved down by cubeHeight*ratio.
     */
    private void drawFrontHalf(Canvas canvas, View view, float degreesSoFar, float ratio, int cubeWidth, int cubeHeight) {
        // Reset is needed because the same Matrix carries the other face's transform from the
        // previous call.
        matrix.reset();

        // save and restore keep the Camera's rotation from piling up across faces and frames.
        camera.save();
        camera.rotateX(-degreesSoFar);
        camera.getMatrix(matrix);
        camera.restore();

        matrix.preTranslate(-(cubeWidth / 2), 0);
        matrix.postTranslate((cubeWidth / 2), (cubeHeight) * ratio);
        canvas.save();
        canvas.concat(matrix);
        drawChild(canvas, view, getDrawingTime());
        canvas.restore();
    }

    /**
     * preTranslate by -cubeHeight makes the view turn about its bottom edge by 90-degreesSoFar.
     * The face starts edge-on along the top and lies flat in place at 90 degrees.
     */
    private void drawBackHalf(Canvas canvas, View view, float degreesSoFar, float ratio, int cubeWidth, int cubeHeight) {
        matrix.reset();

        camera.save();
        camera.rotateX(90 - degreesSoFar);
        camera.getMatrix(matrix);
        camera.restore();

        matrix.preTranslate(-(cubeWidth / 2), -cubeHeight);
        matrix.postTranslate((cubeWidth / 2), (cubeHeight) * ratio);
        canvas.save();
        canvas.concat(matrix);
        drawChild(canvas, view, getDrawingTime());
        canvas.restore();
    }

    /**
     * Returns true only when the current animated value exceeds 45; returns false without an
     * animator.
     */
    public boolean isPastHalfway() {
        if (animator != null) {
            return Float.parseFloat(animator.getAnimatedValue().toString()) > 45;
        } else {
            return false;
        }
    }

    /**
     * Each frame only requests a redraw; dispatchDraw reads the current value itself.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidate();
    }

    public interface OnFlipFinishedListener {
        void onFlipFinished(SearchCubeLayout cube);
    }
}
