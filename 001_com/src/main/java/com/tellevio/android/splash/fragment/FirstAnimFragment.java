/*
 * Static first splash page. It inflates its layout, binds and lays out nothing, and start and stop
 * only flip the stopped flag.
 */
package com.tellevio.android.splash.fragment;

import android.os.Bundle;
import android.view.View;

import com.tellevio.android.R;

public class FirstAnimFragment extends BaseAnimationFragment {

	@Override
	protected int getLayoutId() {
		return R.layout.first_page_layout;
	}

	@Override
	protected void bindViews(View view) {
	}

	@Override
	protected void setupLayout() {
	}
	
	/**
	 * Only passes through to the superclass; no page setup happens here.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void start() {
		isStopped = false;
	}

	@Override
	public void stop() {
		isStopped = true;
	}
}
