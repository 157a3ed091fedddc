/*
 * Turns a view about its vertical axis with a Camera, covering half of a flip. Forward turns from
 * 0° to 90° in the first half of the duration and then holds there. Backward holds at 270° and
 * then turns to 360° in the second half. initialize fixes the pivot, fill-after and interpolator
 * before any frame is drawn.
 */
package com.tellevio.android.customAnimation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

/**
 * 
 * 自定义动画，将在背面的某View展现为正面
 */
public class TwoSideAnimation extends Animation {

	private Camera camera = new Camera();

	private boolean forward;

	/**
	 * The pivot is set in initialize at 40% of width and height, not at the centre; the pre and
	 * post translations in applyTransformation make the rotation turn about it.
	 */
	private int pivotX;

	private int pivotY;

	/**
	 * @param forward
	 *            动画的方向，值为true时，将View从0°转至90°；值为false时，将View从270°转至360°
	 * @param duration
	 *            动画的持续时间
	 */
	public TwoSideAnimation(boolean forward, int duration) {
		if (ClassVerifier.preventVerify) {
			System.out.println(AntilazyLoad.class);
		}
		this.forward = forward;
		setDuration(duration);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		/*
		 * 确定动画绕的轴心点，确定为View的旋转轴心点，0,0为左上角,坐标系以原生的为准
		 */
		pivotX = (int) (width * 0.4);
		pivotY = (int) (height * 0.4);
		// fillAfter keeps the last frame's rotation once the animation ends; the linear
		// interpolator set here replaces any set before initialize ran.
		setFillAfter(true);
		setInterpolator(new LinearInterpolator());
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// 获取到Matrix,否则会出现没有转场效果
		Matrix matrix = t.getMatrix();

		// 利用camera的旋转将View转场
		camera.save();

		// Forward at time 0.25 gives 45°; backward at time 0.75 gives 270 + 0.25 × 180 = 315°.
		if (forward) {
			if (interpolatedTime <= 0.5) {
				camera.rotateY(interpolatedTime * 90 * 2);
			} else {
				camera.rotateY(90);
			}
		} else {
			if (interpolatedTime >= 0.5) {
				camera.rotateY((float) (270 + (interpolatedTime - 0.5) * 90 * 2));
			} else {
				camera.rotateY(270);
			}
		}
		camera.getMatrix(matrix);
		// Saving before the rotation and restoring after copying the matrix keeps rotations from
		// piling up across frames on the shared Camera.
		camera.restore();
		// 将中心点转换至原点进行，再通过post移动至原位置
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
	}

}
