/*
 * Holds a growable list of items for a list-style Android adapter and leaves row building to
 * subclasses. addItem, addItems and clear change the list and then call notifyDataSetChanged so
 * the attached view redraws. It also owns one loading dialog, created on first use, which
 * showLoading and hideLoading share.
 */
package com.tellevio.android.travel.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.alsaria.base.dialog.MyLoadingNowPageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础适配器
 */
@SuppressWarnings("unused")
public abstract class BaseTravelAdapter<T> extends BaseAdapter {

	public Activity activity= null;
	/**
	 * Created empty in the constructor and never reassigned here, so getCount and getItem do not
	 * meet a null list.
	 */
	private List<T> items = null;
	private MyLoadingNowPageDialog loadingDialog = null;
	
	public BaseTravelAdapter(Activity activity) {
		
		this.activity = activity;
		this.items = new ArrayList<T>();
	}
	
	/**
	 * A null or empty list returns false and skips the refresh, so callers can tell whether
	 * anything was appended.
	 */
	public boolean addItems(List<T> list){
		
		if(null!=list && list.size()>0){
			
			items.addAll(list);
			notifyDataSetChanged();
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the field itself, so changes made through it do not trigger notifyDataSetChanged.
	 */
	public List<T> getItems(){
		
		return items;
	}

	public boolean addItem(T t) {
		
		if(null!=t){
			
			items.add(t);
			notifyDataSetChanged();
			return true;
		}
		return false;
	}
	
	public void clear(){
		
		if(null!=items){
			
			items.clear();
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		
		return items.size();
	}

	@Override
	public T getItem(int position) {
		
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	public void hideLoading(){
		if(null!=loadingDialog && loadingDialog.isShowing()){
			loadingDialog.stopAnimation();
			loadingDialog.dismiss();
		}
	}
	public void showLoading(boolean isCancel){
		// The dialog is built on the first call and reused afterwards; hideLoading does nothing
		// before that first call.
		if(null==loadingDialog){
			loadingDialog = new MyLoadingNowPageDialog(activity);
		}
		loadingDialog.setCanceledOnTouchOutside(isCancel);
		loadingDialog.startAnimation();
		if(!loadingDialog.isShowing()){
			loadingDialog.show();
		}
		
	}
}
