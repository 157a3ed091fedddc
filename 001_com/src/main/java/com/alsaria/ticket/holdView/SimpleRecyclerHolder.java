/*
 * A RecyclerView.ViewHolder that can be built from an existing view or from a layout id, with
 * generic lookups that spare callers a cast and shortcuts for filling a TextView found by id.
 */
package com.alsaria.ticket.holdView;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 通用的 ViewHolder。
 */
public class SimpleRecyclerHolder extends RecyclerView.ViewHolder {

	public SimpleRecyclerHolder(View itemView) {
		super(itemView);
	}
	
	/**
	 * Inflating with the parent but attachToRoot false applies the parent's layout params to the
	 * item without adding it, which RecyclerView requires because it attaches items itself.
	 */
	public SimpleRecyclerHolder(Context context, int layoutId, ViewGroup parent) {
		super(LayoutInflater.from(context).inflate(layoutId, parent, false));
	}

	/**
	 * @param itemView
	 * @param match 为true时把itemView设为宽度占满、高度自适应
	 */
	public SimpleRecyclerHolder(View itemView, boolean match) {
		super(itemView);
		if (match) {
			itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
	
	/**
	 * 返回itemView的子控件，调用时不用转型
	 * @param resId
	 * @return
	 */
	public <T extends View>T findView(int resId) {
		// The unchecked cast takes its type from the assignment target, so a wrong type fails with
		// ClassCastException there; an unknown id gives null.
		return (T)itemView.findViewById(resId);
	}
	
	public <T extends View>T getChild(int index) {
		// Requires itemView to be a ViewGroup; otherwise the cast throws ClassCastException.
		return (T)((ViewGroup)itemView).getChildAt(index);
	}
	public void setText8(int res, String value) {
        TextView tv = findView(res);
        tv.setText(value);
    }
	 public void setSpannableText(int res, SpannableStringBuilder value) {
	        TextView tv = findView(res);
	        tv.setText(value);
	    }
	public void setDrawables(int res, int left,int top,int right,int bottom) {
        TextView tv = findView(res);
        tv.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }
}
