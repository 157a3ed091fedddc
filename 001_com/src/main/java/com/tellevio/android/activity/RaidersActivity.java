/*
 * Guide home screen: it keeps a RaidersFragment in a field after placing it in the one-fragment
 * layout with a replace transaction.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.fragment.RaidersFragment;

/**
 * 攻略首页
 * */
public class RaidersActivity extends BaseFragMentActivity {

	RaidersFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_child_fragment);
		fragment = new RaidersFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The fragment gets no arguments, and nothing is read from the intent. Any fragment
		// already in the container is removed.
		ft.replace(2131558554, fragment);
		ft.commit();
	}
}
