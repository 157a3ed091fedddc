/*
 * Domestic-city guide screen that shows a new RaidersAllChinaFragment, kept in a field, through a
 * replace transaction in onCreate.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.fragment.RaidersAllChinaFragment;

/**
 * 攻略首页-国内全城
 * */
public class RaidersAllChinaActivity extends BaseFragMentActivity {

	RaidersAllChinaFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_child_fragment);
		fragment = new RaidersAllChinaFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The transaction runs after setContentView so its container view exists. The fragment
		// receives no arguments or intent data.
		ft.replace(2131558554, fragment);
		ft.commit();
	}
}
