/*
 * Keeps an in-memory list behind an Android list adapter, so subclasses only supply getView while
 * add, addAll and clear change the list and refresh attached views through notifyDataSetChanged.
 * It also owns a loading dialog tied to the activity. showLoading creates that dialog on first use
 * and reuses it after that, and dismissLoading hides it.
 */
package com.alsaria.travelnote.fuck.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.alsaria.android.foundation.uikit.dialog.CommLoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BaseListAdapter
 * @Description:列表适配器基类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	public Activity activity =null;
	/**
	 * Created empty in the constructor and never replaced, so getCount and getItem read it without
	 * null checks. getItems hands out this same list, so edits made through it do not call
	 * notifyDataSetChanged.
	 */
	private List<T> items = null;
    private CommLoadingDialog loadingDialog = null;

	public BaseListAdapter(Activity activity) {
		this.activity = activity;
		this.items = new ArrayList<T>();
	}

	/**
	 * Null or empty input returns false and does not refresh the views.
	 */
	public boolean addAll(List<T> items) {
		if (items != null && items.size() > 0) {
			this.items.addAll(items);
			this.notifyDataSetChanged();
			return true;
		}
		return false;
	}

	public List<T> getItems() {
		return items;
	}

	public boolean add(T item) {
		if (item != null) {
			this.items.add(item);
			this.notifyDataSetChanged();
			return true;
		}
		return false;
	}

	public void clear() {
		if(null!= items ){
			this.items.clear();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public T getItem(int position) {
		return (T) this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * @Title: dismissLoading
	 * @Description: 取消 dialog
	 */
	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.stopLoading();
			loadingDialog.dismiss();
		}
	}

	/**
	 * @Title: showLoading
	 * @Description: 加载 dialog
	 * @param cancelable 点击外部是否可取消
	 */
	public void showLoading(boolean cancelable) {
		// The dialog is built once with the activity and reused. If it is already showing,
		// startLoading is still called before the early return, so show() runs at most once per
		// visible period.
		if (loadingDialog == null)
			loadingDialog = new CommLoadingDialog(activity);
		loadingDialog.setCanceledOnTouchOutside(cancelable);
		loadingDialog.startLoading();
		if (loadingDialog.isShowing())
			return;
		loadingDialog.show();
	}
}
