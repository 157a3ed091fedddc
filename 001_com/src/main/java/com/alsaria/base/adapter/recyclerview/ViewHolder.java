/*
 * Row holder that caches child views by id in a SparseArray, so repeated binds skip findViewById.
 * It offers chainable setters for text, images, click listeners and visibility, each returning
 * this. Images go through ImageLoader2.displayImage with a placeholder resource.
 */
package com.alsaria.base.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.imageloader.ImageLoader2;

public class ViewHolder extends RecyclerView.ViewHolder{

	private final SparseArray<View> views;
	private final Context context;

	public ViewHolder(Context context, View itemView) {
		super(itemView);
		this.context = context;
		this.views = new SparseArray<>();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int viewId) {
		View view = views.get(viewId);
		// A null lookup result is stored too, but get returns null for it again, so a missing id
		// is searched on every call.
		if(view == null){
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}
		// Unchecked: asking for the wrong view type fails with ClassCastException where the caller
		// assigns the result.
		return (T) view;
	}

	public ViewHolder setText2(int viewId, String text) {
		TextView tv = findView(viewId);
		tv.setText(text);
		return this;
	}

	public ViewHolder setText3(int viewId, CharSequence text) {
		TextView tv = findView(viewId);
		tv.setText(text);
		return this;
	}

	public ViewHolder loadImage(int viewId, int placeHolderResId, String url) {
		ImageView iv = findView(viewId);

		ImageLoader2.displayImage(url, iv, placeHolderResId);
		return this;
	}

	public ViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
		View view = findView(viewId);
		view.setOnClickListener(listener);
		return this;
	}

	public ViewHolder setVisible(int viewId, boolean visible) {
		View view = findView(viewId);
		// Hidden views use GONE, so they give up their layout space rather than leaving a gap.
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}



}
