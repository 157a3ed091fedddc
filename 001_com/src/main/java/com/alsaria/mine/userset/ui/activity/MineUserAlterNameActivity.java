/*
 * Hosts the name-editing fragment in the shared container layout and forwards the intent's
 * "bundle" extra as its arguments, so the fragment reads its settings from there.
 */
package com.alsaria.mine.userset.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.userset.ui.fragment.MineUserAlterNameFragment;

/**
 * 修改昵称、真实姓名或邮箱，内容在 MineUserAlterNameFragment。
 */
public class MineUserAlterNameActivity extends LvmmBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);

		MineUserAlterNameFragment fragment = new MineUserAlterNameFragment();
		// If the intent has no "bundle" extra, getBundleExtra returns null and the fragment starts
		// with no arguments.
		fragment.setArguments(getIntent().getBundleExtra("bundle"));
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_container, fragment);
		ft.commit();
	}
}
