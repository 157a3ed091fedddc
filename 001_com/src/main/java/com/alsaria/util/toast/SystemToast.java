/*
 * Implements Toaster on a system Toast made with empty text and short length, forwarding each call
 * and returning itself for chaining.
 */
package com.alsaria.util.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * 使用Android系统Toast显示提示.
 * 
 */
public class SystemToast implements Toaster {

	private Toast toast;

	public SystemToast(Context context) {
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	@Override
	public Toaster setGravity(int gravity, int xOffset, int yOffset) {
		toast.setGravity(gravity, xOffset, yOffset);
		return this;
	}

	@Override
	public Toaster setDuration(long duration) {
		// Narrowed to int, so pass Toast.LENGTH_SHORT or LENGTH_LONG rather than milliseconds.
		toast.setDuration((int) duration);
		return this;
	}

	@Override
	public Toaster setView(View layout) {
		toast.setView(layout);
		return this;
	}

	@Override
	public void show() {
		if (toast != null) {
			toast.show();
		}
	}

	@Override
	public void cancel() {
		if (toast != null) {
			toast.cancel();
		}
	}
}
