/*
 * An image view that clips its drawing to a rounded rectangle, with a separate radius for each
 * corner. The radii come from XML attributes; the defaults are 20 for the top corners and 0 for
 * the bottom ones. onDraw clips the canvas to that shape before the parent class draws the image.
 */
package com.alsaria.ship.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.alsaria.base.view.imageview.RatioImageView;
import com.alsaria.ship.R;

public class CircleRatioImageView extends RatioImageView {
	/**
	 * Holds eight values as x/y pairs for the corners in the order top-left, top-right,
	 * bottom-right and bottom-left, which is the layout Path.addRoundRect expects.
	 */
	private float[] radii= {20,20,20,20,0,0,0,0};
	public CircleRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.CircleRatioImageView);
		try {
			float topLeft = a.getFloat(R.styleable.CircleRatioImageView_radiusLeftTop, 20);
			float topRight = a.getFloat(R.styleable.CircleRatioImageView_radiusRightTop, 20);
			float bottomLeft = a.getFloat(R.styleable.CircleRatioImageView_radiusLeftBottom, 0);
			float bottomRight = a.getFloat(R.styleable.CircleRatioImageView_radiusRightBottom, 0);
			// Bottom-right is passed before bottom-left so that the corners follow the clockwise
			// order of the radii array.
			setRadii(topLeft, topRight, bottomRight, bottomLeft);
		}finally {
			// Recycling in finally returns the TypedArray even if reading an attribute throws.
			a.recycle();
		}
	}

	/**
	 * Each corner gets the same x and y radius, so its arc is circular; topLeft 12 gives radii[0]
	 * = radii[1] = 12.
	 */
	private void setRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
		radii[0] = topLeft;
		radii[1] = topLeft;
		radii[2] = topRight;
		radii[3] = topRight;
		radii[4] = bottomRight;
		radii[5] = bottomRight;
		radii[6] = bottomLeft;
		radii[7] = bottomLeft;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt from the current size on every draw, so a resized view clips to its
		// new bounds.
		Path path = new Path();
		int width = this.getWidth();
		int height = this.getHeight();
		RectF rect = new RectF(0,0,width,height);
		path.addRoundRect(rect, radii, Path.Direction.CW);
		// Clipping comes before super.onDraw, so image pixels outside the rounded rectangle are
		// never painted.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
