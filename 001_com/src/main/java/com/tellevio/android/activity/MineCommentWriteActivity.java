/*
 * Write-comment screen that hosts MineCommentWriteFragment with the intent's "bundle" extra as its
 * arguments, and passes key presses on to that fragment.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.fragment.MineCommentWriteFragment;

/**
 * 个人中心点评页面（写点评）
 * */
public class MineCommentWriteActivity extends BaseFragMentActivity {

	MineCommentWriteFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_child_fragment);
		fragment = new MineCommentWriteFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		//设置数据
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// The arguments are attached before the transaction commits. If the extra is absent, the
		// fragment gets null arguments.
		fragment.setArguments(bundle);
		ft.replace(2131558554, fragment);
		ft.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		
		// The fragment is assigned in onCreate, so key events go to it and true is returned
		// whatever it handles. super runs only while the field is null.
		if(this.fragment != null){
			this.fragment.onKeyDown(keyCode, event);
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		
		return result; 
	} 

}
