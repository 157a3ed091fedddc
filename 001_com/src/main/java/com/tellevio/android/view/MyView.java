/*
 * Draws a full-size background and a progress bar over it. The bar grows by 3 pixels each frame up
 * to targetRatio of the right edge, and the view redraws every 10 ms.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MyView extends View {
	
	private Paint progressPaint = new Paint();
	private Paint backgroundPaint = new Paint();

	private float progressWidth;
	private float targetRatio;

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(0, 0, this.getRight(), this.getBottom(), backgroundPaint);
		

		canvas.drawRect(0, 0, progressWidth, this.getBottom(), progressPaint);
		progressWidth+=3;
		// With getRight() 400 and targetRatio 0.5, the bar stops at 200.
		if (progressWidth>=this.getRight()*targetRatio) {
			progressWidth = this.getRight()*targetRatio;
		}
		// The redraw is scheduled on every draw, so it goes on after the bar reaches its end.
		postInvalidateDelayed(10);
	}
}
