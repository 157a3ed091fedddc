/*
 * Clears an EditText when a touch is released over its right compound drawable, then calls the
 * subclass's onClear hook.
 */
package com.alsaria.hotel.touch;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 实现清空输入框的功能
 */
public abstract class EditTextClearListener implements View.OnTouchListener {

	private EditText editText;
	public EditTextClearListener(EditText editText) {
		this.editText = editText;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//取得Drawable对象
		final Drawable drawable = editText.getCompoundDrawables()[2];
		
		//如果右边有按钮图片,则可以开始监听事件
		if(drawable != null) {
			//当事件发生区域为按钮上的时候
			if(event.getActionMasked() == MotionEvent.ACTION_UP &&
				event.getX() > editText.getWidth() - drawable.getIntrinsicWidth() - editText.getPaddingRight() &&
				event.getX() < editText.getWidth() - editText.getPaddingRight() ) 
			{
				//执行清空动作
				editText.setText("");
				
				onClear();
				// Returns false even after clearing, so the EditText's own touch handling still
				// runs.
				return false;
			}
		}
		
		return false;
	}

	/**
	 * 清空输入框的内容的回调事件
	 */
	public abstract void onClear();
	
}
