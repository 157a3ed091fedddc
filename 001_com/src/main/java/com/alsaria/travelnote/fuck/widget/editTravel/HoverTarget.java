package com.alsaria.travelnote.fuck.widget.editTravel;

/**
 * 查看drop目标对于修改内部item信息的接口
 *
 */
public interface HoverTarget
{

	/**
	 * Called when the dragged position enters a hover-able area for the drop
	 * target.
	 * 
	 * @param item
	 *            The drag item associated with the drop target.
	 * @param enter
	 *            The previously hovered target, or null.
	 */
	public void onHoverEnter(DragItem item, HoverTarget enter);

	/**
	 * Called when the dragged position leaves a hover-able area for the drop
	 * target.
	 * 
	 * @param item
	 *            The drag item associated with the drop target.
	 * @param exit
	 *            The newly hovered target, or this target if there is none.
	 */
	public void onHoverExit(DragItem item, HoverTarget exit);

}
