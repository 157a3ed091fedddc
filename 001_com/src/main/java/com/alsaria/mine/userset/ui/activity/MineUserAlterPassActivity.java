/*
 * Places the password fragment into the container layout's fragment_container view and passes the
 * intent's "bundle" extra along as the fragment's arguments.
 */
package com.alsaria.mine.userset.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.userset.ui.fragment.MineUserAlterPassFragment;

/**
 * 修改登录密码，内容在 MineUserAlterPassFragment。
 */
public class MineUserAlterPassActivity extends LvmmBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);

		MineUserAlterPassFragment fragment = new MineUserAlterPassFragment();
		// Arguments are set before the transaction commits, so they are in place when the fragment
		// attaches; a missing extra leaves them null.
		fragment.setArguments(getIntent().getBundleExtra("bundle"));
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_container, fragment);
		ft.commit();
	}
}
