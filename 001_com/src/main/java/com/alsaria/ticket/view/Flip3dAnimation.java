/*
 * Animates a 3D flip of a view: each frame rotates it about the X or Y axis through an angle
 * interpolated between the two degree values, pushes it along the camera's Z axis by a growing
 * share of depth, and pivots the result on the given center point.
 */
package com.alsaria.ticket.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Flip3dAnimation extends Animation {
	float fromDegrees;
	float toDegrees;
	float centerX;
	float centerY;
	float depth;
    int axis = 0; // default y axis
	public Flip3dAnimation(float centerX, float centerY, float fromDegrees,
			float toDegrees, float depth, int axis) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.depth = depth;
        this.axis = axis;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear interpolation: going from 0 to 180 degrees, the angle is 90 at interpolatedTime
		// 0.5.
		float d = fromDegrees
				+ (toDegrees - fromDegrees) * interpolatedTime;
		float z = depth * interpolatedTime;
		Matrix matrix = t.getMatrix();
		Camera camera = new Camera();
		camera.save();
		if (depth != 0) {
			camera.translate(0.0f, 0.0f, z);
		}
        // Axis 1 rotates about X and axis 0 about Y; any other value leaves only the depth shift.
        if (axis == 1) {
            camera.rotateX(d);
        } else if (axis == 0) {
            camera.rotateY(d);
        }
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the pivot to the origin before the camera matrix and back after it makes the
		// rotation turn around (centerX, centerY).
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
		super.applyTransformation(interpolatedTime, t);
	}

}
