package com.tellevio.android.travel.widget.editTravel;

/**
 * The drag list calls this as the finger moves between nodes: the old node's leave comes first,
 * then the new node's enter.
 */
public interface TravelPoiNode {

	/**
	 * Handle an object being dragged over the target
	 * <p>
	 * 
	 * @param event
	 *            the dragged event into which we hover
	 * @param last
	 * 			  the last hovered node   
	 */
	void onPoiEntered(DragEvent event, TravelPoiNode last);

	/**
	 * Handle an object being dragged out of the target
	 * <p>
	 * 
	 * @param event
	 *            the dragged event which exited the target
	 * @param current
	 * 			  the node that we will enter
	 */
	void onPoiLeft(DragEvent event, TravelPoiNode current);

}
