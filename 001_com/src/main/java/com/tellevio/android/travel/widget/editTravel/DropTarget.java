package com.tellevio.android.travel.widget.editTravel;

/**
 * Interface for a view that can accept a drop.
 */
public interface DropTarget {

	/**
	 * Finish the operation by taking the appropriate actions.
	 * <p>
	 * 
	 * @param event
	 *            the completed drag event
	 * @return true if the drop should be acknowledged
	 */
	boolean onDrop(DragEvent event);

	/**
	 * Invoked on the drag source once the drop has been handled.
	 * <p>
	 * 
	 * @param event
	 *            the current drag event
	 * @param success
	 *            whether the drop was successful (if it was already taken care
	 *            of by onDrop)
	 */
	void onDropFinished(DragEvent event, boolean success);

	/**
	 * Determine whether a drop of the {@link Object} represented by the
	 * {@link DragEvent} would be allowed within this {@link DropTarget}.
	 * <p>
	 * 
	 * @param event
	 *            the data representing the data to be dropped.
	 * @return whether a drop of the DragEvent would be accepted by this
	 *         {@link DropTarget}.
	 */
	boolean acceptsDrop(DragEvent event);

	/**
	 * Handle an object being dragged into the target
	 * <p>
	 * 
	 * @param event
	 *            the dragged event into which we hover
	 */
	void onDragEnter(DragEvent event);

	/**
	 * Handle an object being dragged over the target
	 * <p>
	 * 
	 * @param event
	 *            the dragged event over the target
	 */
	void onDragHover(DragEvent event);

	/**
	 * Handle an object being dragged out of the target
	 * <p>
	 * 
	 * @param event
	 *            the dragged event which exited the target
	 */
	void onDragExit(DragEvent event);

}
