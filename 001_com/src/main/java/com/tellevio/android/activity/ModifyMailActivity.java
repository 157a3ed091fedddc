/*
 * Email-change screen hosting ModifyMailFragment, which receives the intent's "bundle" extra as
 * its arguments.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.fragment.ModifyMailFragment;

/**
 * 修改邮箱
 * */
public class ModifyMailActivity extends BaseFragMentActivity {

	private ModifyMailFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_child_fragment);
		fragment = new ModifyMailFragment();
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// The arguments are attached before the transaction commits. When the extra is absent, the
		// fragment gets null arguments.
		fragment.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(2131558554, fragment);
		ft.commit();
	}
}
