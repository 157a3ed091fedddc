/*
 * Lets an image view stand in as the drag image. createCache copies the current drawing cache into
 * its own bitmap, and drawDragImage scales that copy into the given rectangle. releaseCache drops
 * the cache and recycles the copy. Until createCache runs, drawDragImage draws nothing.
 */
package com.alsaria.travelnote.fuck.widget.editTravel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DraggableImageView extends ImageView implements DragView {
	
    private Bitmap cachedBitmap = null;
    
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
	public void createCache() {
		setDrawingCacheEnabled(true);
		buildDrawingCache();
		// The copy outlives destroyDrawingCache in releaseCache.
		cachedBitmap = Bitmap.createBitmap(getDrawingCache());
	}

	@Override
	public void releaseCache() {
		destroyDrawingCache();
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			cachedBitmap.recycle();
		}
	}

	@Override
	public void drawDragImage(Canvas canvas, Rect rect) {
		if (cachedBitmap == null || cachedBitmap.isRecycled()) {
			return;
		}
		
		canvas.drawBitmap(cachedBitmap, null, rect, new Paint());
	}

}
