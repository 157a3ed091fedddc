/*
 * Hosts a single GrouponFragment in the generic content container under a titled action bar, and
 * lets that fragment intercept key presses first so it can consume back navigation before the
 * activity does.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.fragment.GrouponFragment;
import com.tellevio.android.view.ActionBarView;

/**
 * 
 * @description: 旅游团购Activity
 * 
 */
public class GrouponActivity extends BaseFragMentActivity {

	private ActionBarView actionBar;
	/**
	 * Kept so onKeyDown can reach the same fragment instance that onCreate placed in the
	 * container.
	 */
	GrouponFragment groupFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_layout);
		actionBar = new ActionBarView(this, true);
		actionBar.init();
		actionBar.getTitleView().setText("旅游团购");
		groupFragment = new GrouponFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.contentLayout, groupFragment);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.commit();
	}

	/**
	 * 后退事件：团购页面已处理时不再交给Activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key code, not only back, is offered to the fragment; when it reports true the base
		// handler is skipped and false is returned.
		if (null != groupFragment) {
			if (groupFragment.onBackKeyDown()) {
				return false;
			} else {
				return super.onKeyDown(keyCode, event);
			}

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void requestFailure(Throwable error, String msg) {
	}
}
