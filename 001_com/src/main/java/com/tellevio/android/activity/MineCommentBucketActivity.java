package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.fragment.MineCommentBucketFragment;

/**
 * 个人中心木桶(未写点评列表)
 * */
public class MineCommentBucketActivity extends BaseFragMentActivity {

	private MineCommentBucketFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_child_fragment);
		// This runs on every onCreate, so a new fragment replaces whatever the container already
		// holds.
		fragment = new MineCommentBucketFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(2131558554, fragment);
		ft.commit();
	}

}
