/*
 * Shows a prompt to log in and hides it once the user is logged in. initView wires the login text
 * to a LoginClickListener that holds this view, and each call to refresh reads the login state
 * again from UserUtil.
 */
package com.tellevio.android.holiday.abroad.viewmodule.dateselect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.abroad.fragment.HolidayAbroadDateSelectFragment;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.user.util.UserUtil;

public class LoginView implements IDateSelectView {

	HolidayAbroadDateSelectFragment fragment;
	private View rootView;
	/** 是否已经登录 */
	private boolean loggedIn;
	/** 立即登录跳转 */
	private TextView loginButton;

	public LoginView(BaseFragment fragment, ViewGroup container) {
		initView(fragment, container);
	}
	
	public void initView(BaseFragment fragment, ViewGroup container) {
		this.fragment = (HolidayAbroadDateSelectFragment) fragment;
		if (this.fragment != null) {
			rootView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.holiday_abroad_login_view_module,
					container, false);
			loginButton = (TextView) rootView.findViewById(R.id.tvLoginImmediately);
			loginButton.setOnClickListener(new LoginClickListener(this));
		}
	}
	
	/**
	 * Needs the non-null fragment given at init. GONE removes the prompt from the layout instead
	 * of leaving empty space.
	 */
	public void refresh() {
		// 是否已经登录
		loggedIn = UserUtil.isLoggedIn(this.fragment.getActivity());
		if (loggedIn) {
			rootView.setVisibility(View.GONE);
		} else {
			rootView.setVisibility(View.VISIBLE);
		}
	}

	public View getView() {
		return this.rootView;
	}
}
