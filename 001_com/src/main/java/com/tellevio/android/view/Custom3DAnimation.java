/*
 * An Animation that, on each frame, builds a Camera transform. It rotates around the X or Y axis
 * from fromDegrees to toDegrees, and can also move the view in depth, scaled by the interpolated
 * time. The result is applied around (pivotX, pivotY) so the view turns about that point and not
 * about its top-left corner.
 */
package com.tellevio.android.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 3D动画
 */
public class Custom3DAnimation extends Animation {

	/**
	 * 初始角度
	 */
	float fromDegrees;
	/**
	 * 结束角度
	 */
	float toDegrees;
	/**
	 * 3D转换的深度
	 */
	float depth;
	/**
	 * 3D动画的转轴中心点
	 */
	float pivotX;
	/**
	 * 3D动画的转轴中心点
	 */
	float pivotY;

	/**
	 * 1 rotates around X and 0 around Y; any other value adds no rotation, so only the depth move
	 * is applied.
	 */
	int axis = 0;

	/**
	 * 3D动画
	 * 
	 * @param pivotX
	 *            转轴中心点的X坐标
	 * @param pivotY
	 *            转轴中心点的Y坐标
	 * @param fromDegrees
	 *            起始角度
	 * @param toDegrees
	 *            结束角度
	 * @param depth
	 *            转换深度
	 * @param axis
	 *            轴
	 */
	public Custom3DAnimation(float pivotX, float pivotY, float fromDegrees, float toDegrees, float depth, int axis) {
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.depth = depth;
		this.axis = axis;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// 计算角度
		float tmpDegress = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		// 计算深度
		float tmpDepth = depth * interpolatedTime;
		// Example: from 0 to 90 degrees at interpolatedTime 0.5 gives 45 degrees, and a depth of
		// 200 gives a z move of 100.
		Matrix matrix = t.getMatrix();
		Camera camera = new Camera();
		// The save and restore pair keeps the camera state for this frame only; the result is
		// copied into the Transformation's matrix first.
		camera.save();
		// 设置视觉物体的伸缩距离
		if (0 != depth) {
			camera.translate(0, 0, tmpDepth);
		}
		// 绕X轴3D切换
		if (axis == 1) {
			camera.rotateX(tmpDegress);
		}
		// 绕Y轴3D切换
		else if (axis == 0) {
			camera.rotateY(tmpDegress);
		}
		// 将三维变换的效果作用在Matrix对象上
		camera.getMatrix(matrix);
		camera.restore();
		// 图片默认是与屏幕左上角对齐的，通过设置pivotx和pivoty，让图片绕中心3D转换
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
		super.applyTransformation(interpolatedTime, t);
	}

}
