package com.alsaria.android.ui.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * wheel的adapter，用来为wheel绑定数据
 */
public interface WheelViewAdapter {
	/**
	 * 获取当前adapter绑定的数据总量
	 * 
	 * @return the items count
	 */
	int getItemsCount();

	/**
	 * 获取特定index的view
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 获取空白的view
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 *  注册一个数据改变的监听
	 * 
	 * @param observer the observer to be registered
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 注销数据改变的监听
	 * 
	 * @param observer the observer to be unregistered
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
