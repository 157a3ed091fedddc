/*
 * Shows the deposit top-up success screen by placing BonusChongzhiSuccessFragment in the container
 * layout. The fragment's arguments are the Bundle stored under the "ChongMoney" extra, and every
 * key press goes to the fragment.
 */
package com.alsaria.mine.wallet.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.wallet.view.fragment.BonusChongzhiSuccessFragment;

/**
 * 
 * 存款充值成功
 */
@Target(path = "/mine/BonusChongzhiSuccessActivity")
public class BonusChongzhiSuccessActivity extends LvmmBaseActivity {

	BonusChongzhiSuccessFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_container);

		fragment = new BonusChongzhiSuccessFragment();
		// getBundleExtra returns null when the caller set no "ChongMoney" extra, and the fragment
		// then has null arguments.
		Bundle arguments = getIntent().getBundleExtra("ChongMoney");
		fragment.setArguments(arguments);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, fragment);
		// commitAllowingStateLoss lets the transaction go through even after the state has been
		// saved, but that change might not be restored.
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (fragment != null) {
			// The fragment's return value is ignored and true is returned, so once the fragment
			// exists every key, back included, skips the activity's default handling.
			fragment.onKeyDown(keyCode, event);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
