package com.tellevio.android.travel.widget.editTravel;

/**
 * Holds the current drag event on behalf of one or more {@link DraggableGridView}s.
 * <br />
 * It can be set on a {@link DraggableGridView} via {@link DraggableGridView#setDragParent(DragParent)}.
 */
public interface DragParent {

	/**
	 * Set the current drag event.
	 * 
	 * @param event The current drag event
	 */
	public void setDragEvent(DragEvent event);
	
	/**
	 * Get the current drag event.
	 * 
	 * @return The current drag event
	 */
	public DragEvent getDragEvent();
}
