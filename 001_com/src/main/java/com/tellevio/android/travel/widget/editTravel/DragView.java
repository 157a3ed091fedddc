/*
 * Describes a draggable item: its size and visibility, drawing into a destination rectangle, and
 * caching and releasing a bitmap snapshot.
 */
package com.tellevio.android.travel.widget.editTravel;

import android.graphics.Canvas;
import android.graphics.Rect;

public interface DragView {

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract void setVisibility(int visible);

	public abstract void draw(Canvas nativeCanvas, Rect dst);

	public abstract void recycle();

	public abstract void cacheBitmap();
}
