package com.alsaria.travelnote.fuck.widget.editTravel;

/**
 * 通过接口设定要拖动的数据
 *
 */
public interface DragContainer
{

	/**
	 * Returns the current drag item, or null if there is no dragging task
	 * running.
	 * 
	 * @return The current {@link DragItem}.
	 */
	public DragItem getDragItem();

	/**
	 * Starts a new drag operation with the given {@link DragItem}.
	 * 
	 * @param item
	 *            The initial drag item.
	 */
	public void startDrag(DragItem item);

}
