/*
 * Panel holding a single list inflated from a layout. On show it scrolls the list so the selected
 * row appears with up to four rows above it. Which adapter type it reads the selection from
 * depends on orderMode.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tellevio.android.R;
import com.tellevio.android.mine.favorite.adapter.MineFavoriteFragmentAdapter;
import com.alsaria.base.view.ExpandPanelAction;

public class ViewMiddle extends RelativeLayout implements ExpandPanelAction{
	private String defaultTheme = "全部主题";
	private ListView listView;
	private boolean orderMode = false;

	public ViewMiddle(Context context) {
        super(context);
        initView(context);
    }

	/**
	 * orderMode is set after initView. It decides which adapter class show casts to; every other
	 * constructor leaves it false.
	 */
	public ViewMiddle(Context context, boolean orderMode) {
        super(context);
        initView(context);
        this.orderMode = orderMode;
    }

    public ViewMiddle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewMiddle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    /**
     * Lets the caller install the adapter; show expects it to match orderMode.
     */
    public ListView getListView(){
    	return listView;
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_distance, this,  true);
        listView = (ListView) findViewById(R.id.listView);
    }
    
	@Override
	public void hide() {
		
	}

	@Override
	public void show() {
		// Does nothing until an adapter is set.
		if(listView != null && listView.getAdapter() != null){
			int position = -1;
			if(orderMode)
				position = ((OrderTextAdapter)listView.getAdapter()).getSelectedPosition();
			else
				position = ((MineFavoriteFragmentAdapter)listView.getAdapter()).getSelectedPosition();
			// keep a few rows above the selected item visible
			if(position >= 0){
				// Example: position 10 gives setSelection(6); any position from 0 to 4 gives 0.
				if(position <= 4)
					listView.setSelection(0);
				else 
					listView.setSelection(position-4);
			}
		}
	}
	
}
