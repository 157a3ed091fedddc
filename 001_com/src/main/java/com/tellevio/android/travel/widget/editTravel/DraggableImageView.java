/*
 * An ImageView that can serve as a DragView. cacheBitmap copies the drawing cache into a bitmap;
 * draw paints that copy scaled into the given rectangle; recycle frees the cache and the copy.
 * draw paints nothing until cacheBitmap has run, or once the copy is recycled.
 */
package com.tellevio.android.travel.widget.editTravel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 类描述:拖动定制的ImageView
 */
public class DraggableImageView extends ImageView implements DragView{
	private Bitmap bitmap = null;

	public DraggableImageView(Context context) {
		super(context);
	}
	
	public DraggableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DraggableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void draw(Canvas canvas, Rect dst){
		if(bitmap != null && !bitmap.isRecycled()){
			canvas.drawBitmap(this.bitmap, null, dst, new Paint());
		}
	}
	
	@Override
	public void recycle(){
		destroyDrawingCache();
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
	}
	
	@Override
	public void cacheBitmap(){
		// Enabling and building the drawing cache is needed first, so that getDrawingCache has
		// content to copy.
		setDrawingCacheEnabled(true);
		buildDrawingCache();
		bitmap = Bitmap.createBitmap(getDrawingCache());
	}
}
