/*
 * Shows the coupon screen. After setting up the action bar, it requires a "bundle" extra and hands
 * it as arguments to a UseCouponFragment placed in fragment_coupon. Without the extra the activity
 * finishes. Key presses go to the fragment whenever it exists.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.fragment.UseCouponFragment;
import com.tellevio.android.view.ActionBarView;

public class UseCouponActivity extends BaseFragMentActivity {
     private ActionBarView actionBar;
     UseCouponFragment couponFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_coupon);
		
		actionBar=new ActionBarView(this, true);
		actionBar.getLeftIcon();
		actionBar.getTitleView().setText("使用优惠券");
		actionBar.getFirstIcon().setVisibility(View.INVISIBLE);
		
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// With no bundle the activity closes and couponFragment stays null, so onKeyDown falls
		// back to the default handling.
		if (null == bundle) {
			finish();
		} else {
			couponFragment=new UseCouponFragment();
			FragmentManager manager=getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.replace(R.id.fragment_coupon, couponFragment);
			couponFragment.setArguments(bundle);
			transaction.commit();
		}
	}
	
	@Override
    public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		if (null != couponFragment) {
			// The fragment's result alone decides whether the key is consumed; the base handler is
			// skipped, including for back.
			return couponFragment.onKeyDown(pKeyCode, pEvent);
		}
		return super.onKeyDown(pKeyCode, pEvent);
    }
}
