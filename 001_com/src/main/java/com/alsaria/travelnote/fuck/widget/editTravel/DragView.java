package com.alsaria.travelnote.fuck.widget.editTravel;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 拖动的接口
 *
 */
public interface DragView
{

	/**
	 * Renders the drag image for this view on the given canvas at the given
	 * rectangle coordinates.
	 * 
	 * @param canvas
	 *            The canvas to draw the image on.
	 * @param dest
	 *            The destination coordinates.
	 */
	void drawDragImage(Canvas canvas, Rect dest);

	/**
	 * Creates the drawing cache and prepares the view for drawing a drag
	 * image.
	 */
	void createCache();

	/**
	 * Releases the drawing cache.
	 */
	public void releaseCache();

	/**
	 * Changes the current visibility of this view, see
	 * {@link android.view.View#setVisibility(int)}.
	 * 
	 * @param visibility
	 *            The visibility state of the view.
	 */
	public void setVisibility(int visibility);

	/**
	 * @return Returns the current width of the view.
	 */
	public int getWidth();

	/**
	 * @return Returns the current height of the view.
	 */
	public int getHeight();

}
