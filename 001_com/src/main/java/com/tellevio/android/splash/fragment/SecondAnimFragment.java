/*
 * Static second splash page with no animation. Its single job is wiring the enter tap; start and
 * stop only flip the stopped flag.
 */
package com.tellevio.android.splash.fragment;

import android.os.Bundle;
import android.view.View;

import com.tellevio.android.R;

public class SecondAnimFragment extends BaseAnimationFragment {

	/**
	 * Runs nothing when the view is created, and the superclass version is not called from here.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.second_page_layout;
	}

	@Override
	protected void bindViews(View view) {
		view.findViewById(R.id.enter_view).setOnClickListener(new SecondEnterListener(this));
	}

	@Override
	protected void setupLayout() {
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
