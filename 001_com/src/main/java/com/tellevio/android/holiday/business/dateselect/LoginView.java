/*
 * Inflates a login prompt module for the date selection fragment and hides it once the user is
 * logged in. refreshLoginState has to be called to set the visibility from LoginUtil; until then
 * the view keeps its layout default.
 */
package com.tellevio.android.holiday.business.dateselect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayAbroadDateSelectFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.user.auth.LoginUtil;

public class LoginView implements IDateSelectView {
	
	HolidayAbroadDateSelectFragment fragment;
	
	private View rootView;
	private TextView loginButton;
	/**
	 * Caches the login state read by the most recent refreshLoginState call.
	 */
	private boolean loggedIn;

	public LoginView(LvmmBaseFragment fragment, ViewGroup parent) {
		initView(fragment, parent);
	}

	public void initView(LvmmBaseFragment fragment, ViewGroup parent) {
		// Any other fragment type makes this cast throw; with a null fragment nothing is inflated.
		this.fragment = (HolidayAbroadDateSelectFragment) fragment;
		if(this.fragment != null){
			rootView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.holiday_abroad_login_view_module, parent, false);
			loginButton = (TextView) rootView.findViewById(R.id.tvLoginImmediately);
			// A LoginClickListener bound to this view handles taps on the login button.
			loginButton.setOnClickListener(new LoginClickListener(this));
		}
	}

	public void refreshLoginState(){
		// Reads the state through the fragment's activity, so a fragment must have been passed to
		// the constructor.
		loggedIn = LoginUtil.isLoggedIn(fragment.getActivity());
		if(loggedIn){
			rootView.setVisibility(View.GONE);
		} else {
			rootView.setVisibility(View.VISIBLE);
		}
	}
	
	public View getView(){
		return rootView;
	}
	
}
