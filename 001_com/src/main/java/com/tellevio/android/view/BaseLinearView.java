/*
 * Abstract LinearLayout tied to one item; subclasses create their child views in initViews and
 * fill them from the item in bindData.
 */
package com.tellevio.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseLinearView<T> extends LinearLayout{

	protected T item;
	
	/**
	 * item is assigned before the hooks run, so bindData can read it.
	 */
	public BaseLinearView(Context context, T item) {
		super(context);
		this.item = item;
		this.initViews();
		this.bindData();
	}
	
	public BaseLinearView(Context context, AttributeSet attrs) {
		// On this path item stays null; the three-argument constructor runs neither hook, so only
		// this constructor and the item constructor call them.
		this(context,  attrs, 0);
		this.initViews();
		this.bindData();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public BaseLinearView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	protected abstract void initViews();
	
	protected abstract void bindData();
}
