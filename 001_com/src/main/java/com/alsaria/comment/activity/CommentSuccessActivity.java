/*
 * Shows CommentSuccessFragment in the container layout, passing it the launching intent's "bundle"
 * extra as its arguments.
 */
package com.alsaria.comment.activity;

import android.os.Bundle;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.comment.R;
import com.alsaria.comment.fragment.CommentSuccessFragment;

/**
 * 点评成功页
 */
public class CommentSuccessActivity extends LvmmBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		CommentSuccessFragment rsf = new CommentSuccessFragment();
		rsf.setArguments(getIntent().getBundleExtra("bundle"));
		// A new fragment is created and replaces the container content on every onCreate.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, rsf).commit();
	}
}
