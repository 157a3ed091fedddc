package com.alsaria.travelnote.fuck.widget.editTravel;

/**
 * DraggbleListView需要传递的item的业务类
 *
 */
public class DragItem
{

	/**
	 * Indicates if the item is being dragged.
	 */
	public boolean dragging = false;

	/**
	 * Any important data that is associated with the dragged item.
	 */
	public Object data = null;

	/**
	 * The origin drop target. It is notified when the item is dropped.
	 */
	public DropTarget origin = null;

	/**
	 * Indicates a drag target that is used as a container for dropped items.
	 */
	public DropTarget target = null;

	/**
	 * Additional object attached to the item.
	 */
	public Object extra = null;

	/**
	 * The view that represents the dragged item.
	 */
	public DragView view = null;

	/**
	 * The horizontal touch position.
	 */
	public int posX = -1;

	/**
	 * The current touch offsets.
	 */
	public int offsetX = -1;

	/**
	 * The vertical touch position.
	 */
	public int posY = -1;

	/**
	 * The current touch offsets.
	 */
	public int offsetY = -1;

}
