/*
 * Rebuilds a grid's children from item data. refresh walks every position and lets getView reuse
 * or replace the child at that index. It hides the child whose item is the one being dragged, then
 * trims leftover children and forces a new layout pass. setGridView must be called first; until
 * then refresh does nothing.
 */
package com.alsaria.travelnote.fuck.widget.editTravel;

import android.content.Context;
import android.view.View;

public abstract class DraggableGridAdapter {
	
	protected DraggableGridView gridView;
	protected Context context;
	
	public DraggableGridAdapter(Context context) {
        this.context = context;
    }
	
    public abstract int getCount();
    
    public abstract View getView(int position, View convertView );
    
    public abstract Object getItem(int position);
    
  
	public void refresh() {
	    if (gridView == null) {
			return;
		}
	    
	    gridView.setAutoRowCount(true);
	    
		//refresh views
		for (int i = 0; i < getCount(); i++) {
			Object obj = getItem(i);
			View convertView = gridView.getChildAt(i);
			
			View view = getView(i, convertView);
			view.setVisibility(View.VISIBLE);
			
			DragContainer dragListener = gridView.getDragListener();
			if (dragListener != null) {
				DragItem dragItem = dragListener.getDragItem();
				// The match is by identity: the dragged item's cell stays in place but GONE, so it
				// is not drawn alongside the drag image.
				if (dragItem != null && dragItem.data == obj) {
					view.setVisibility(View.GONE);
				}
			}
			
			// A new view replaces the child at i. The grid's removeViewAt and addView overrides
			// also rebuild its child order.
			if (view != convertView) {
				if (gridView.getChildCount() > i) {                    
	                gridView.removeViewAt(i);                    
	            }
	            gridView.addView(view, i);
			}
		}
		
		//remove more views
		if (gridView.getChildCount() > getCount()) {
			gridView.removeViews(getCount(), gridView.getChildCount() - getCount());
		}
		
		//force refresh
        gridView.requestLayout();
		gridView.invalidate();         
	}
    
    public void setGridView(DraggableGridView gridView) {
    	this.gridView = gridView;
    }
}
