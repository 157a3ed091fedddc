/*
 * Feedback screen: onCreate sets the one-fragment layout and commits a replace transaction holding
 * a new MoreFeedBackFragment.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.fragment.MoreFeedBackFragment;

public class MoreFeedBackActivity extends BaseFragMentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_child_fragment);
		// A fresh fragment is built on each onCreate. Nothing from the intent is passed to it as
		// arguments.
		MoreFeedBackFragment fragment = new MoreFeedBackFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(2131558554, fragment);
		ft.commit();
	}

}
