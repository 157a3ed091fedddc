/*
 * Shows the commented-list screen by placing one new MineCommentGridFragment, with no arguments,
 * into the one-fragment layout.
 */
package com.alsaria.comment.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.comment.R;
import com.alsaria.comment.fragment.MineCommentGridFragment;

/**
 * 个人中心点评页面（已点评）
 * */
public class MineCommentGridActivity extends LvmmBaseActivity {

	private MineCommentGridFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_child_fragment);
		fragment = new MineCommentGridFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The transaction commits after setContentView, so the container view id given to replace
		// is already present. Any earlier fragment in that container is replaced.
		ft.replace(2131558554, fragment);
		ft.commit();
	}

}
