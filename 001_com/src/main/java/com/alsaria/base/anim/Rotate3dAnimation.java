package com.alsaria.base.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about the vertical axis through (centerX, centerY), from fromDegrees to toDegrees,
 * moving it from fromDepth to toDepth away from the viewer on the way (a card flip).
 */
public class Rotate3dAnimation extends Animation {

	private final float centerX;
	private final float centerY;
	private final float fromDegrees;
	private final float toDegrees;
	private final float fromDepth;
	private final float toDepth;
	private Camera camera;

	public Rotate3dAnimation(float centerX, float centerY, float fromDegrees, float toDegrees, float fromDepth,
			float toDepth) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.fromDepth = fromDepth;
		this.toDepth = toDepth;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.translate(0, 0, fromDepth + (toDepth - fromDepth) * interpolatedTime);
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
