/*
 * Hosts a single MineCommentBucketFragment, created anew in onCreate and given no arguments or
 * intent data.
 */
package com.alsaria.comment.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.comment.R;
import com.alsaria.comment.fragment.MineCommentBucketFragment;

/**
 * 个人中心木桶(未写点评列表)
 * */
public class MineCommentBucketActivity extends LvmmBaseActivity {

	private MineCommentBucketFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_child_fragment);
		fragment = new MineCommentBucketFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The layout must be set first so that the container view passed to replace exists.
		// replace removes any fragment already in that container before adding this one.
		ft.replace(2131558554, fragment);
		ft.commit();
	}

}
