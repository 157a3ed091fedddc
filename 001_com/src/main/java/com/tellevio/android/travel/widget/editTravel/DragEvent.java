package com.tellevio.android.travel.widget.editTravel;

/**
 * Contains the information relating to a change in drag state from {@link DropTarget} to {@link DropTarget}.
 */
public class DragEvent {

	public boolean handled = false;
	
	public Object item = null;
	
	public DropTarget source = null;

	public Object dragData = null;
	
	public DragView view = null;
	
	public DropTarget target = null;
	
	public int x = -1;
	
	public int offsetX = -1;

	public int y = -1;
	
	public int offsetY = -1;

	public DragEvent() {
		super();
	}
}
