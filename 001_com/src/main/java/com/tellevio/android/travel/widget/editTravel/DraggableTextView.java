/*
 * Makes a styled TextView draggable. cacheBitmap copies its drawing cache into a snapshot bitmap,
 * draw paints that snapshot scaled into a given rectangle on any canvas, and recycle frees both.
 * cacheBitmap has to run before draw shows anything.
 */
package com.tellevio.android.travel.widget.editTravel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class DraggableTextView extends TextView implements DragView {

	private Bitmap snapshot = null;

	public DraggableTextView(Context context) {
		super(context);
		initStyle(context);
	}

	public DraggableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle(context);
	}

	public DraggableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initStyle(context);
	}

	private void initStyle(Context context) {
		setBackgroundColor(Color.parseColor("#fff7f7f7"));
		setGravity(Gravity.CENTER_VERTICAL);
		setEllipsize(TextUtils.TruncateAt.END);
		setMaxLines(3);
		setPadding(10, 10, 10, 10);
		setTextColor(Color.parseColor("#696969"));
	}

	@Override
	public void draw(Canvas canvas, Rect rect) {
		// Draws nothing before cacheBitmap has run or after recycle has freed the snapshot.
		if (snapshot != null && !snapshot.isRecycled()) {
			// A null source rectangle uses the whole bitmap, stretched to fill rect.
			canvas.drawBitmap(snapshot, null, rect, new Paint());
		}
	}

	@Override
	public void recycle() {
		destroyDrawingCache();
		if (snapshot != null && !snapshot.isRecycled())
			snapshot.recycle();
	}

	@Override
	public void cacheBitmap() {
		setDrawingCacheEnabled(true);
		buildDrawingCache();
		Bitmap cache = getDrawingCache();
		// The snapshot is held apart from the drawing cache, which recycle destroys on its own.
		snapshot = Bitmap.createBitmap(cache);
	}

}
