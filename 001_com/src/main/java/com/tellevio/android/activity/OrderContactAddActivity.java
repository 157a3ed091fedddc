/*
 * Creates an OrderContactAddFragment with the "bundle" extra of the launching intent as its
 * arguments and hands it, together with the saved state, to SsoActivity's onCreate.
 */
package com.tellevio.android.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.tellevio.android.R;
import com.tellevio.android.fragment.OrderContactAddFragment;

/**
 * 添加/修改 订单联系人页面
 *
 */
public class OrderContactAddActivity extends SsoActivity {

	@Override
	public void onCreate (Bundle icicle)
	{
		setContentView(R.layout.activity_generic);
		
		ActionBar actionbar = getSupportActionBar();
        actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_style));
        actionbar.setDisplayShowHomeEnabled(false);
        actionbar.setDisplayShowTitleEnabled(false);
        
        // This is null when the intent has no "bundle" extra; the value is passed on unchanged.
        Bundle bundle = getIntent().getBundleExtra("bundle");
		
		OrderContactAddFragment fragment = new OrderContactAddFragment();
		fragment.setArguments(bundle);
		
		super.onCreate(icicle, fragment);
    }
}
