/*
 * Animates a view with a camera rotation about the X or Y axis around a pivot point, and can push
 * the view away along Z as the animation runs.
 */
package com.tellevio.android.customAnimation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Custom3DAnimation extends Animation {
	float fromDegrees;
	float toDegrees;
	float pivotX;
	float pivotY;

	float depth;
	
	// 1: 绕X轴旋转, 0: 绕Y轴旋转
	int rotationAxis = 0;
	
	  public Custom3DAnimation( float pivotX,float pivotY,float fromDegrees, float toDegrees, float depth,int rotationAxis ) {
	    this.pivotX=pivotX;
	    this.pivotY=pivotY;
	    this.fromDegrees = fromDegrees;
	    this.toDegrees = toDegrees;
	    this.depth=depth;
        this.rotationAxis=rotationAxis;
	  }

	  @Override
	  protected void applyTransformation(float interpolatedTime, Transformation t) {
	    // Angle and depth grow linearly with interpolated time: going from 0 to 90 degrees with
	    // depth 200, time 0.5 gives 45 degrees and a Z shift of 100.
	    float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
	    float translateZ = depth * interpolatedTime;
	   
	        final Matrix matrix = t.getMatrix();
	        Camera camera = new Camera();
	        camera.save();
	        if(depth!=0) camera.translate(0, 0, translateZ);
	        // Any rotationAxis other than 1 or 0 leaves the view unrotated.
	        if(rotationAxis==1) camera.rotateX(degrees);
	        else if(rotationAxis==0) camera.rotateY(degrees);
	        camera.getMatrix(matrix);
	        camera.restore();
	        // Moving the pivot to the origin before the camera matrix and back after it makes the
	        // view turn about (pivotX, pivotY) instead of its top-left corner.
	        matrix.preTranslate(-pivotX, -pivotY);
	        matrix.postTranslate(pivotX, pivotY);
	        super.applyTransformation(interpolatedTime, t);
	    }  

	}
