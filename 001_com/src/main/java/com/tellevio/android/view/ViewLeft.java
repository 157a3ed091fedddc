/*
 * Panel with two stacked lists inflated from a layout. On show it scrolls both lists so that each
 * selected row appears with up to four rows above it. hide does nothing.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tellevio.android.R;
import com.alsaria.base.adapter.SelectableListAdapter;
import com.alsaria.base.view.ExpandPanelAction;

@Deprecated
public class ViewLeft extends LinearLayout implements ExpandPanelAction{
	private String defaultCity = "上海";
	private Context context;
	private ListView primaryList;
	private ListView secondaryList;
	public ViewLeft(Context context) {
		super(context);
		initView(context);
	}

	public ViewLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context){
		this.context = context;
		// The layout must contain R.id.listView and R.id.listView2, or the list fields stay null.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_region, this,  true);
        primaryList = (ListView) findViewById(R.id.listView);
        secondaryList = (ListView) findViewById(R.id.listView2);
	}
	
	@Override
	public void hide() {
		
	}

	@Override
	public void show() {
		// Both lists must already hold a SelectableListAdapter set by the caller; the casts and
		// calls here depend on it.
		int primaryPosition = ((SelectableListAdapter)primaryList.getAdapter()).getSelectedPosition();
		int secondaryPosition = ((SelectableListAdapter)secondaryList.getAdapter()).getSelectedPosition();
		// keep a few rows above the selected item visible
		if(primaryPosition >= 0 && secondaryPosition >= 0){
			// Scrolling happens only when both lists have a selection. Example: position 7 gives
			// setSelection(3), which shows rows 3 to 6 above it; any position up to 4 gives 0.
			if(primaryPosition <= 4)
				primaryList.setSelection(0);
			else 
				primaryList.setSelection(primaryPosition-4);
			if(secondaryPosition <= 4)
				secondaryList.setSelection(0);
			else 
				secondaryList.setSelection(secondaryPosition-4);
		}
	}

}
