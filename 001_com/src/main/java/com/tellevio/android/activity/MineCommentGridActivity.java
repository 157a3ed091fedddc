package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.fragment.MineCommentGridFragment;

/**
 * 个人中心点评页面（已点评）
 * */
public class MineCommentGridActivity extends BaseFragMentActivity {

	private MineCommentGridFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_child_fragment);
		// A fresh fragment with no arguments replaces the container's content on every onCreate.
		fragment = new MineCommentGridFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(2131558554, fragment);
		ft.commit();
	}

}
