/*
 * Builds a centered confirm/cancel popup from one inflated layout and dims the host activity while
 * it is open. The constructor inflates the views and configures the PopupWindow once. show() then
 * lowers the activity window's alpha and adds the dim flag before displaying, and dismiss() undoes
 * both before closing. The LayoutParams object fetched at construction is the state both methods
 * edit and write back. Button clicks and dismissal go to separate listener objects that receive
 * this window, and callers can attach a data object and an OnClickButtonListener to the instance.
 */
package com.tellevio.android.travel.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellevio.android.R;

public class AlertWindow {
   private TextView titleView  = null , cancelView = null , submitView = null , messageView = null;
   private PopupWindow popupWindow = null;
   private Activity activity = null;
   /**
    * This is the object the activity window returns from getAttributes(). show and dismiss change
    * it in place and reapply it with setAttributes.
    */
   private WindowManager.LayoutParams layoutParams = null;
   OnClickButtonListener clickListener = null;
   View anchorView = null;
   private Object data = null;
   
 
public AlertWindow(Activity activity){
	this.activity = activity;
	initView();
}

  public void show(View anchorView){
	this.anchorView = anchorView;
	// Alpha 0.6 fades the whole activity window. The dim amount only takes effect together with
	// FLAG_DIM_BEHIND, which is added two lines below.
	layoutParams.alpha = 0.6f;
	layoutParams.dimAmount = 0.56789f;
	activity.getWindow().setAttributes(layoutParams);
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);  
	// Gravity CENTER with zero offsets puts the popup in the middle of the window that holds
	// anchorView, not next to the anchor view itself.
	popupWindow.showAtLocation(anchorView, Gravity.CENTER|Gravity.CENTER, 0, 0);
  }
  
  
  private void initView(){
	  layoutParams = activity.getWindow().getAttributes();
	  View view = LayoutInflater.from(activity).inflate(R.layout.delete_window_comm_layout, null);
	  submitView = (TextView)view.findViewById(R.id.submit);
	  submitView.setOnClickListener(new SubmitClickListener(this));
	  
	  cancelView = (TextView)view.findViewById(R.id.cancel);
	  cancelView.setOnClickListener(new CancelClickListener(this));
	  
	  // On API levels up to and including HONEYCOMB (11), both buttons get alternate background
	  // drawables in place of the layout's defaults.
	  if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.HONEYCOMB){
		  cancelView.setBackgroundResource(R.drawable.comm_button_right_around);
		  submitView.setBackgroundResource(R.drawable.comm_button_left_around);
	  }
	
	  titleView = (TextView)view.findViewById(R.id.title);
	  messageView = (TextView)view.findViewById(R.id.infor);
	
	  // Full width, with height wrapped to content. The false argument is the initial
	  // focusability, which setFocusable(true) below overrides.
	  popupWindow = new PopupWindow(view , ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT,false);
	  popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	  popupWindow.setAnimationStyle(R.style.centerInCenterOutStyle); 
	  popupWindow.setBackgroundDrawable(new BitmapDrawable());
	  popupWindow.setOutsideTouchable(false);
	  popupWindow.setFocusable(true);
      popupWindow.setOnDismissListener(new DismissListener(this));
  }
  
  /**
   * Reverses show(): it restores alpha and dim amount, clears the dim flag, then closes the popup.
   * It is package-private, so only classes in this package can call it.
   */
  final void dismiss(){
   layoutParams.alpha = 1.0f;
   layoutParams.dimAmount = 1.000f;
   activity.getWindow().setAttributes(layoutParams);
   activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
   popupWindow.dismiss();
   
  }
  
  public void setMessage(String message){
	  // Null or empty text leaves the layout's current text in place. The two setters below use
	  // the same check.
	  if(!TextUtils.isEmpty(message)){
		  messageView.setText(message);
	  }
  }
  
  public void setConfirmText(String confirmText){
	  if(!TextUtils.isEmpty(confirmText)){
		  submitView.setText(confirmText);
	  }

  }
   
  public void setCancelText(String cancelText){
	  if(!TextUtils.isEmpty(cancelText)){
		  cancelView.setText(cancelText);
	  }

  }
   
  public void setOnClickButtonListener(OnClickButtonListener listener){
	  this.clickListener = listener;
  }

public Object getData() {
	return data;
}

public void setData(Object data) {
	this.data = data;
}
 
/**
 * The numeric codes are 0, 1 and 3; no constant uses 2.
 */
public enum ClickType{
	 CONFIRM (0),CANCEL(1),UNKNOWN(3);
	 private int type = 0;
	 ClickType(int type){ this.type = type;}
	 public int getType(){
		 return type;
	 }
	 @Override
	 public String toString() {
		return name();
	}
  }
  
  public interface OnClickButtonListener{
	  public void onClick(View view , ClickType type);
  }
  
  /**
   * Puts back the fixed default texts for both buttons and the title. The message view is left
   * untouched.
   */
  final void resetText(){
	  if(submitView != null){
		  submitView.setText("确定");
	  }
	  
	  if(cancelView != null){
		  cancelView.setText("取消");
	  }
	  
	  if(titleView != null){
		  titleView.setText("快乐出行");
	  }

  }
}
