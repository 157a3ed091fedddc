/*
 * Settings screen hosting a new MineUserSetFragment with no arguments, shown through a replace
 * transaction committed in onCreate.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.fragment.MineUserSetFragment;

/**
 * 个人中心 设置 
 * 
 * */
public class MineUserSetActivity extends BaseFragMentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before the transaction, so the container view named in replace is
		// present when it commits.
		setContentView(R.layout.one_child_fragment);
		MineUserSetFragment fragment = new MineUserSetFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(2131558554, fragment);
		ft.commit();
	}

}
