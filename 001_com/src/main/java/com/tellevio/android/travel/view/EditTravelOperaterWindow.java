/*
 * Drop-down menu of five travel actions (destination sort, delete, update, settings, end) shown in
 * a popup whose width follows the screen width. The window itself listens for clicks on every
 * item. A click closes the popup and then forwards the clicked view to the listener set through
 * setOnOperaterClickListener. show() fades the activity window to alpha 0.8 through the
 * LayoutParams fetched at construction, then places the popup at the caller's gravity and offsets.
 */
package com.tellevio.android.travel.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellevio.android.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class EditTravelOperaterWindow implements View.OnClickListener{
	public TextView destinationSortView  = null , deleteView = null,updateView = null,settingView=null,endView = null;
	PopupWindow popupWindow = null;
	Activity activity = null;
	WindowManager.LayoutParams layoutParams = null;
	private View.OnClickListener clickListener = null;
	/**
	 * The starting value 150 is replaced in initView before the popup is built.
	 */
	private int popupWidth  = 150;
	
	public EditTravelOperaterWindow(Activity activity){
		this.activity = activity;
		initView();
	}
	
	public void show(View view , int gravity, int x , int y){
		layoutParams.alpha = 0.8f;
		activity.getWindow().setAttributes(layoutParams);
		popupWindow.showAtLocation(view, gravity, x, y);
	}
	
	  private void initView(){
		  layoutParams = activity.getWindow().getAttributes();
		  WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
	      // The display width is divided by 2.5 and truncated; for example, a 1080-pixel display
	      // gives 432.
	      popupWidth = (int)(wm.getDefaultDisplay().getWidth()/2.5);
		  View view = LayoutInflater.from(activity).inflate(R.layout.edit_travel_operater_layout, null);
		  destinationSortView = (TextView)view.findViewById(R.id.destinatioSort);
		  destinationSortView.setOnClickListener(this);
		  deleteView = (TextView)view.findViewById(R.id.travelDelete);
		  deleteView.setOnClickListener(this);
		  updateView = (TextView)view.findViewById(R.id.travelUpdate);
		  updateView.setOnClickListener(this);
		  settingView = (TextView)view.findViewById(R.id.travelSetting);
		  settingView.setOnClickListener(this);
		  endView = (TextView)view.findViewById(R.id.travelEnd);
		  endView.setOnClickListener(this);
		  // Uses the computed width rather than MATCH_PARENT, so the menu covers only part of the
		  // screen.
		  popupWindow = new PopupWindow(view , popupWidth , ViewGroup.LayoutParams.WRAP_CONTENT,false);
		  popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		  popupWindow.setAnimationStyle(R.style.topRightInTopRightOutStyle); 
		  popupWindow.setBackgroundDrawable(new BitmapDrawable());
		  popupWindow.setOutsideTouchable(false);
		  popupWindow.setFocusable(true);
	      popupWindow.setOnDismissListener(new OperaterDismissListener(this));
	  }
		
	   /**
	    * Null is accepted and just turns off forwarding in onClick.
	    */
	   public void setOnOperaterClickListener(View.OnClickListener listener){
			  this.clickListener = listener;
	   }
		   
	   @Override
	   public void onClick(View v) {
		  NBSEventTraceEngine.onClickEventEnter(v, this);
		  popupWindow.dismiss();
		  if(clickListener != null){
			  clickListener.onClick(v);
		  }
		  NBSEventTraceEngine.onClickEventExit();
	   }
}
