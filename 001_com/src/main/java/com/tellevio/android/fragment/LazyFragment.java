/*
 * Base fragment that keeps a single content view across repeated onCreateView calls and ties data
 * loading to user visibility. Becoming visible calls loadData through onFragmentVisible, and
 * becoming hidden calls onFragmentInvisible. Subclasses supply the layout id and both callbacks,
 * and activityCreated records that onActivityCreated has run.
 */
package com.tellevio.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载 Fragment 基类
 */
public abstract class LazyFragment extends BaseFragment {
	protected boolean isVisibleToUser;//fragment是否可见，创建过程中，其他fragment加载时，可能会调用很多次setUserVisibleHint，但都先于onCreateView()
	protected View contentView;
	protected boolean activityCreated;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 直接setContentView(id)的话，多次加载会重复创建view
		// 所以改为手动创建，对于重复创建的view进行处理
		if (contentView == null) {
			contentView = inflater.inflate(getLayoutId(), null);
		}
		// A reused view can still be attached to its previous container; detaching it avoids the
		// exception a ViewGroup throws when adding a child that already has a parent.
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			// 从父View中移除
			parent.removeView(contentView);
		}
		return contentView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			this.isVisibleToUser = true;
			onFragmentVisible();
		} else {
			this.isVisibleToUser = false;
			onFragmentInvisible();
		}
	}

	/**
	 * 获取fragment 的layout id
	 */
	protected abstract int getLayoutId();

	/**
	 * fragment加载数据
	 */
	protected abstract void loadData();

	protected void onFragmentVisible() {
		// 主要是懒加载
		loadData();
	}

	/**
	 * 当Fragment隐藏时执行，与{@link #onFragmentVisible()}对应
	 */
	protected abstract void onFragmentInvisible();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activityCreated = true;
	}
}
