/*
 * Hosts MineCommentWriteFragment and forwards key presses, activity results and permission results
 * to it. The fragment receives the intent's "bundle" extra as arguments. Setup goes through
 * SsoActivity.showFragment instead of a direct super.onCreate call, hence the lint suppression.
 */
package com.alsaria.comment.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alsaria.android.account.pbc.login.SsoActivity;
import com.alsaria.comment.R;
import com.alsaria.comment.fragment.MineCommentWriteFragment;

/**
 * 发表点评页
 */
public class MineCommentWriteActivity extends SsoActivity {

	MineCommentWriteFragment writeFragment;

	@SuppressLint("MissingSuperCall")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		writeFragment = new MineCommentWriteFragment();
		writeFragment.setArguments(getIntent().getBundleExtra("bundle"));
		super.showFragment(savedInstanceState, writeFragment, R.layout.activity_container);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Once the fragment is initialized it sees every key; back is then treated as consumed,
		// and all other cases fall through to super.
		boolean res = false;
		if (writeFragment != null) {
			if (writeFragment.initialized) {
				writeFragment.onKeyDown(keyCode, event);
				res = keyCode == KeyEvent.KEYCODE_BACK;
			}
		} 
		if (!res) {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Relies on onCreate having set writeFragment.
		writeFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		writeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

}
