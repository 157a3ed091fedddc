/*
 * Shows the final password-recovery screen: onCreate sets the title bar text, hides its right view
 * and makes the back view finish the hosting activity, and the layout's button finishes the
 * activity as well.
 */
package com.tellevio.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.view.TitleBar;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 找回密码三级页面Fragment
 */
public class GetBackSuccessFragment extends BaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs in onCreate, so the hosting activity must be a BaseActivity when this fragment is
		// created.
		TitleBar titlebar = new TitleBar((BaseActivity) getActivity(), true);
		View backView = titlebar.getBackView();
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		titlebar.getTitleView().setText("找回密码");
		titlebar.getRightView().setVisibility(View.INVISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.getback_password_success, container, false);

		Button reLoginBtn = (Button) layout.findViewById(R.id.logoutBtn);
		reLoginBtn.setOnClickListener(new ReLoginListener());

		return layout;
	}

	public class ReLoginListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Finishing the activity closes every fragment it hosts, including the earlier
			// recovery screens on the back stack.
			getActivity().finish();
			NBSEventTraceEngine.onClickEventExit();

		}

	}
}
