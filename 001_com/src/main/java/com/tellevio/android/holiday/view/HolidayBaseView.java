/*
 * Base class for vertical holiday detail sections. Each constructor sets up the layout, then calls
 * initViews and then loadData, so subclasses build their views before filling them. These calls
 * run inside the super constructor, so any subclass field initializers run afterwards and would
 * overwrite values assigned there.
 */
package com.tellevio.android.holiday.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tellevio.android.holiday.model.ClientRouteProductVo.ClientRouteProductVoData;

public abstract class HolidayBaseView extends LinearLayout {

	/**
	 * Only the first constructor sets this before initViews and loadData; the attribute-set
	 * constructors leave it null.
	 */
	protected ClientRouteProductVoData routeProduct;
	
	public HolidayBaseView(Context context, ClientRouteProductVoData route) {
		super(context);
		
		this.setOrientation(LinearLayout.VERTICAL);
		this.routeProduct = route;
		this.setClickable(true);
		
		this.initViews();
		this.loadData();
	}
	
	
	public HolidayBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.setOrientation(LinearLayout.VERTICAL);
		
		this.setClickable(true);
		
		this.initViews();
		this.loadData();
	}
	
	/**
	 * Unlike the other two constructors, this one does not mark the view clickable.
	 */
	public HolidayBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.setOrientation(LinearLayout.VERTICAL);
		
		this.initViews();
		this.loadData();
	}

	protected abstract void initViews();
	
	protected abstract void loadData();
	
}
