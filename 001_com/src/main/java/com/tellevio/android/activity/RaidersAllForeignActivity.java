/*
 * Foreign-city guide screen: it places a new RaidersAllForeignFragment, held in a field, into the
 * one-fragment layout with a replace transaction.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.fragment.RaidersAllForeignFragment;

/**
 * 攻略首页-国外全城
 * */
public class RaidersAllForeignActivity extends BaseFragMentActivity {

	RaidersAllForeignFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_child_fragment);
		fragment = new RaidersAllForeignFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Nothing from the intent reaches the fragment. replace removes any fragment already in
		// that container first.
		ft.replace(2131558554, fragment);
		ft.commit();
	}
}
