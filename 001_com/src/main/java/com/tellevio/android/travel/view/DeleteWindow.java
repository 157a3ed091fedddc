/*
 * Shows a centered single-action popup with a title and one operation text view over a faded
 * activity. The constructor inflates the layout and configures the PopupWindow. show() sets the
 * activity window alpha to 0.8 and writes back the LayoutParams object fetched at construction,
 * then displays the popup. Clicks on the operation view and dismissal are handled by listener
 * objects that receive this window, while setOnClickListener only stores a listener in a
 * package-visible field.
 */
package com.tellevio.android.travel.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellevio.android.R;

	public class DeleteWindow {
		private TextView titleView  = null , operaterView = null;
		PopupWindow popupWindow = null;
		Activity activity = null;
		WindowManager.LayoutParams layoutParams = null;
		View.OnClickListener clickListener = null;
		
	 public DeleteWindow(Activity activity){
		this.activity = activity;
		initView();
	}
	
	  public void show(View view){
		// No dim flag is added here, unlike AlertWindow, so the 0.8 alpha is the only change to
		// the activity window.
		layoutParams.alpha = 0.8f;
		activity.getWindow().setAttributes(layoutParams);
		popupWindow.showAtLocation(view, Gravity.CENTER|Gravity.CENTER, 0, 0);
	  }
	  
	  
	  private void initView(){
		  layoutParams = activity.getWindow().getAttributes();
		  View view = LayoutInflater.from(activity).inflate(R.layout.delete_window_layout, null);
		  operaterView = (TextView)view.findViewById(R.id.operater);
		  // The click handler gets this window, so it can reach the popup, the activity and the
		  // stored listener.
		  operaterView.setOnClickListener(new OperaterClickListener(this));
		  titleView = (TextView)view.findViewById(R.id.title);
		  
		  popupWindow = new PopupWindow(view , ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT,false);
		  popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		  popupWindow.setAnimationStyle(R.style.centerInCenterOutStyle); 
		  popupWindow.setBackgroundDrawable(new BitmapDrawable());
		  popupWindow.setOutsideTouchable(false);
		  popupWindow.setFocusable(true);
	      popupWindow.setOnDismissListener(new DeleteDismissListener(this));
	  }
	
	  /**
	   * Null or empty input keeps the current text; setOperaterText applies the same rule.
	   */
	  public void setTitle(String title){
		  if(!TextUtils.isEmpty(title)){
			  titleView.setText(title);
		  }
	  }
	  
	  public void setOperaterText(String operater){
		  if(!TextUtils.isEmpty(operater)){
			  operaterView.setText(operater);
		  }
	  }
	   
	  public void setOnClickListener(View.OnClickListener listener){
		  this.clickListener = listener;
	  }

}
