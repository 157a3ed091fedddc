/*
 * Nickname-change screen hosting MineUserAlterNameFragment, which receives as its arguments the
 * bundle extra stored under "UserName".
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.fragment.MineUserAlterNameFragment;

/**
 * 个人中心 个人信息 修改昵称
 * 
 * */
public class MineUserAlterNameActivity extends BaseFragMentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_child_fragment);

		MineUserAlterNameFragment fragment = new MineUserAlterNameFragment();
		// 设置数据
		Bundle bundle = getIntent().getBundleExtra("UserName");
		fragment.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(2131558554, fragment);
		ft.commit();
	}

}
