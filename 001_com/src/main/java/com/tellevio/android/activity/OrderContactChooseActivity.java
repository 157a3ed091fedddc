/*
 * Creates an OrderContactChooseFragment with the intent's "bundle" extra as its arguments and
 * hands it to SsoActivity's onCreate, after setting up the generic layout and a plain action bar.
 */
package com.tellevio.android.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.tellevio.android.R;
import com.tellevio.android.fragment.OrderContactChooseFragment;

/**
 * 订单页面单击常用联系人弹出的联系人列表页面
 *
 */
public class OrderContactChooseActivity extends SsoActivity {

	@Override
	public void onCreate (Bundle icicle)
	{
		setContentView(R.layout.activity_generic);
		
		ActionBar actionbar = getSupportActionBar();
        actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_style));
        actionbar.setDisplayShowHomeEnabled(false);
        actionbar.setDisplayShowTitleEnabled(false);
        
        // This is null when the intent has no "bundle" extra; the same object becomes the
        // fragment's arguments and the first argument to super.onCreate.
        Bundle bundle = getIntent().getBundleExtra("bundle");
		
		OrderContactChooseFragment fragment = new OrderContactChooseFragment();
		fragment.setArguments(bundle);
		
		super.onCreate(bundle, fragment);
    }
}
