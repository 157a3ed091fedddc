/*
 * Hosts BonusCunkuanBindingMobileFragment, the deposit phone-binding screen, in the container
 * layout. It passes along the Bundle from the "bundle" extra and sends every key press to that
 * fragment.
 */
package com.alsaria.mine.wallet.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.wallet.view.fragment.BonusCunkuanBindingMobileFragment;

/**
 * 
 * 存款绑定手机
 */
@Target(path = "/mine/BonusCunkuanBindingMobileActivity")
public class BonusCunkuanBindingMobileActivity extends LvmmBaseActivity {

	private BonusCunkuanBindingMobileFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_container);

		fragment = new BonusCunkuanBindingMobileFragment();
		
		// This is null when the caller set no "bundle" extra, and the fragment then has null
		// arguments.
		Bundle arguments = getIntent().getBundleExtra("bundle");
		
		fragment.setArguments(arguments);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, fragment);
		// A plain commit throws IllegalStateException if it runs after the state has been saved.
		// Inside onCreate that has not happened yet.
		fragmentTransaction.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (fragment != null) {
			// The field is set in onCreate, so after creation every key, back included, goes only
			// to the fragment. The fragment's result is ignored and the key is always reported as
			// consumed.
			fragment.onKeyDown(keyCode, event);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
