/*
 * Top bar of the travel edit screen, inflated into this RelativeLayout with back, browse and more
 * controls plus a title text. Every constructor inflates the same layout. The setters attach click
 * listeners to the individual controls rather than to the bar.
 */
package com.tellevio.android.travel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;

public class EditTravelTabView extends RelativeLayout {
    private View backView = null , browseView = null, moreView = null;
    private TextView titleView = null;
	public EditTravelTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public EditTravelTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public EditTravelTabView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){
	  inflate(context, R.layout.edit_travel_tabbar_layout, this);
	  backView = findViewById(R.id.back);
	  browseView = findViewById(R.id.travel_browse);
	  moreView = findViewById(R.id.travel_more);
	  titleView = (TextView)findViewById(R.id.title);
	}
	
	/**
	 * Returns the back control so callers can change it directly.
	 */
	public View getBackView(){
		return backView;
	}
	
	/**
	 * Null listeners are ignored, so these setters cannot clear an existing listener.
	 */
	public void setOnBackClickListener(View.OnClickListener listener){
		if(listener != null){
		backView.setOnClickListener(listener);
		}
	}
	
	public void setOnBrowseClickListener(View.OnClickListener listener){
		if(listener != null){
		  browseView.setOnClickListener(listener);
		}
	}
	
	public void setOnMoreClickListener(View.OnClickListener listener){
		if(listener != null){
		  moreView.setOnClickListener(listener);
		}
	}
}
