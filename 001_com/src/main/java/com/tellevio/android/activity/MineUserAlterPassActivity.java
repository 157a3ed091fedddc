/*
 * Password-change screen that puts a new MineUserAlterPassFragment in the container, with no
 * arguments and nothing read from the intent.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.fragment.MineUserAlterPassFragment;

/**
 * 个人中心 个人信息 修改密码
 * 
 * */
public class MineUserAlterPassActivity extends BaseFragMentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_child_fragment);
		MineUserAlterPassFragment fragment = new MineUserAlterPassFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// replace clears any fragment already in that container before the new one is added. The
		// commit follows setContentView, so the container exists.
		ft.replace(2131558554, fragment);
		ft.commit();
	}
	

}
