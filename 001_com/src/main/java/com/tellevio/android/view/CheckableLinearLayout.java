/*
 * Makes a LinearLayout act as a Checkable by keeping its own checked flag and forwarding each
 * change to one Checkable descendant, which is found on the first setChecked call.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * 包含一个可以checked的子控件的LinearLayout
 *
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {

	public CheckableLinearLayout(Context context) {
		super(context);
	}

	public CheckableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean checked;

	@Override
	public boolean isChecked() {
		return this.checked;
	}

	private Checkable checkableChild;

	/**
	 * Depth-first walk that treats ViewGroups only as containers; among leaf Checkables the last
	 * one visited wins, since each match overwrites the field.
	 */
	private void findCheckableChild(View view) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				findCheckableChild(((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof Checkable) {
			checkableChild = (Checkable) view;
		}
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		if (checkableChild == null)
			findCheckableChild(this);
		if (checkableChild != null)
			checkableChild.setChecked(checked);
	}

	@Override
	public void toggle() {
		setChecked(!this.checked);
	}

}
