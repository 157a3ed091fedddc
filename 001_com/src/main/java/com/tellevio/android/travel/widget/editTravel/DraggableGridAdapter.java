package com.tellevio.android.travel.widget.editTravel;

import android.content.Context;
import android.view.View;

/**
 * A DraggableGridAdapter mediates between a {@link DraggableGridView} and the underlying data for that view.
 * <br />
 * The adapter provides access to the data items and is also responsible for making a View for each item in the data set.
 */
public abstract class DraggableGridAdapter {

	protected Context context;
	
	protected DraggableGridView gridView;
	
	public DraggableGridAdapter(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Trigger an update of the Views for the attached {@link DraggableGridView}.
	 * <br />
	 * Accomplishes this, by iterating through the children of the {@link DraggableGridView} and applying the results of {@link #getView2(int, View)} to each child view.
	 * <br />
	 * This method is automatically called upon attachment of the adapter to a {@link DraggableGridView}.
	 */
	public void refresh() {
		if (gridView != null) {
			gridView.setAutoRows(true);
			for (int i = 0; i < getCount2(); i++) {
				Object item = getItem2(i);
				View convertView = gridView.getChildAt(i);
				
				View newView = getView2(i, convertView);
				newView.setVisibility(View.VISIBLE);
				if (gridView.getDragParent() != null) {
					DragEvent dragEvent = gridView.getDragParent().getDragEvent();
					if (dragEvent != null) {
						if (dragEvent.item == item) {
							newView.setVisibility(View.GONE);
						}
					}
				}
				
				if (newView != convertView) {
					if (gridView.getChildCount() > i) {
						gridView.removeViewAt(i);
					}
					gridView.addView(newView, i);
				}
			}
			if (gridView.getChildCount() > getCount2()) {
				gridView.removeViews(getCount2(), gridView.getChildCount() - getCount2());
			}
			
			gridView.requestLayout();
			gridView.invalidate();
		}
	}
	
	public void attachGridView(DraggableGridView gridView) {
		this.gridView = gridView;
	}
	
	/**
	 * Returns the total number of items in the data set held by the adapter.
	 * 
	 * @return The total number of items in this adapter.
	 */
	public abstract int getCount2();
	
	/**
	 * Get the data item associated with the specified position in the data set.
	 * 
	 * @param position The position of the item within the adapter's data set whose data we want.
	 * 
	 * @return The data at the specified position.
	 */
	public abstract Object getItem2(int position);
	
	/**
	 * Get a View that displays the data at the specified position in the data set.
	 * <br />
	 * You can either create a View manually or inflate it from an XML layout file.
	 * <br />
	 * <b>Only Views that implement the {@link DragView} interface can be dragged.</b>
	 * 
	 * @param position The position of the item within the adapter's data set of the item whose view we want.
	 * @param convertView The old view to reuse, if possible. Note: You should check that this view is non-null and of an appropriate type before using. If it is not possible to convert this view to display the correct data, this method can create a new view.
	 * 
	 * @return A View corresponding to the data at the specified position.
	 */
	public abstract View getView2(int position, View convertView);
}
