/*
 * Password-recovery screen. It sets up an action bar titled for password recovery and places a
 * GetBackPasswordFragment in the template container, where the recovery steps themselves are
 * handled.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.fragment.GetBackPasswordFragment;
import com.tellevio.android.view.ActionBarView;

/**
 * 找回密码
 *
 */
public class GetBackPasswordActivity extends BaseFragMentActivity {

	private ActionBarView actionBarView;
	GetBackPasswordFragment backPasswordFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_templatepage);
		actionBarView = new ActionBarView(this, true);
		actionBarView.getLeftIcon();
		actionBarView.getTitleView().setText("找回密码");
		// INVISIBLE keeps the icon's layout space, so the title stays where it would be with the
		// icon shown.
		actionBarView.getFirstIcon().setVisibility(View.INVISIBLE);
		backPasswordFragment = new GetBackPasswordFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.templateContainer, backPasswordFragment);
		ft.commit();

	}
}
