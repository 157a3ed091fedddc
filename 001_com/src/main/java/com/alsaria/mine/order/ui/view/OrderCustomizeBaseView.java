/*
 * Base LinearLayout for custom order views whose three constructors each call the onInit hook
 * right after super. Because onInit runs inside the superclass constructor, a subclass's field
 * initializers have not yet run when it is called. findChild is findViewById with an inferred
 * return type.
 */
package com.alsaria.mine.order.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 订单自定义视图基类
 *
 */
public class OrderCustomizeBaseView extends LinearLayout{
	
	
	public OrderCustomizeBaseView(Context context) {
		super(context);
		onInit();
	}

	public OrderCustomizeBaseView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		onInit();
	}

	public OrderCustomizeBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		onInit();
	}
	

	protected void onInit(){}

	/**
	 * The target type is inferred at the call site, so a mismatched view fails there with
	 * ClassCastException.
	 */
	protected <T extends View>T findChild(@NonNull View parent, int childId){
		return parent.findViewById(childId);
	}

}
