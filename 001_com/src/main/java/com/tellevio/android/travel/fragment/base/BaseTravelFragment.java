/*
 * Gives travel fragments a shared root view: onCreateView inflates a loading layout and keeps its
 * inner content container, and subclasses then add their own views into that container through
 * addContentView. The lifecycle overrides only pass through to the parent class.
 */
package com.tellevio.android.travel.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.view.LoadingLayout1;

/**
 * 游记模块Fragment的基类,这个基类只需要放一些每个游记Fragment所必备的特性( 特性是指游记Fragment中通用的东西,比如下面做的Loading视图, )
 * 
 */
public class BaseTravelFragment extends LvmmBaseFragment {

	/** 需要被外部正在使用这个正在使用这个BaseTravelFragment类的Fragment 访问 */
	public LoadingLayout1 loadingLayout = null;

	protected LayoutInflater inflater = null;

	/** 正常内容View区域 */
	private LinearLayout contentLayout = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The root of this layout is cast to LoadingLayout1, so the layout file must keep that
		// view type at its top; the same view is what onCreateView returns.
		loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.base_travel_layout, container, false);
		contentLayout = (LinearLayout) loadingLayout.findViewById(R.id.content);

		this.inflater = inflater;

		return loadingLayout;
	}
	
	/**
	 * Must run after onCreateView, because contentLayout is only set there; a null view is ignored
	 * and any other view fills the container.
	 */
	public void addContentView(View view) {
		if (null != view) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			contentLayout.addView(view, params);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
