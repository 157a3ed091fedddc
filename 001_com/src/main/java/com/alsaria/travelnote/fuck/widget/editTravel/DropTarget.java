package com.alsaria.travelnote.fuck.widget.editTravel;

/**
 * 对于拖动事件的处理
 *
 */
public interface DropTarget
{

	/**
	 * Returns TRUE if the drop target accepts the given item for dropping.
	 * 
	 * @param item
	 *            The drag item to validate.
	 * @return Return TRUE if the item is accepted.
	 */
	public boolean accepts(DragItem item);

	/**
	 * Called when the drag item enters the drop target.
	 * 
	 * @param item
	 *            The drag item associated with the drop target.
	 */
	public void onDragEnter(DragItem item);

	/**
	 * Called when the drag item hovers above the drop target.
	 * 
	 * @param item
	 *            The drag item associated with the drop target.
	 */
	public void onDragOver(DragItem item);

	/**
	 * Called when the drag item exits the hover area.
	 * 
	 * @param item
	 *            The drag item associated with the drop target.
	 */
	public void onDragExit(DragItem item);

	/**
	 * Called when a dragged item is to be dropped. This method is called
	 * before {@link #onDrop(DragItem, boolean)}.
	 * 
	 * @param item
	 *            The drag item associated with the drop target.
	 * @return The drop target may refuse the item by returning FALSE.
	 */
	public boolean handleDrop(DragItem item);

	/**
	 * Called on the origin drop target when the drag item has been dropped.
	 * This event is triggered after {@link #handleDrop(DragItem)}.
	 * 
	 * @param item
	 *            The drag item associated with the drop target.
	 * @param consumed
	 *            Result of {@link #handleDrop(DragItem)}; FALSE if the item
	 *            was refused or no target accepted it.
	 */
	public void onDrop(DragItem item, boolean consumed);
}
