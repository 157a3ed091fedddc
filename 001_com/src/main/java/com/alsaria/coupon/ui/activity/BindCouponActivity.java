/*
 * Screen that puts a BindCouponFragment into the shared container layout, under an action bar
 * showing the icon, an empty title and a hidden first menu item.
 */
package com.alsaria.coupon.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.coupon.R;
import com.alsaria.coupon.ui.fragment.BindCouponFragment;

public class BindCouponActivity extends LvmmBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		setupActionBar();
		BindCouponFragment fragment = new BindCouponFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace clears whatever sits in fragment_container. This runs on every onCreate, so a
		// recreated activity also gets a fresh fragment.
		fragmentTransaction.replace(R.id.fragment_container, fragment);
		fragmentTransaction.commit();
	}

	private void setupActionBar() {
		ActionBarView actionBarView = new ActionBarView(this, true);
		actionBarView.showIcon();
		TextView textView = actionBarView.showTitle();
		textView.setText("");
		// INVISIBLE hides the menu item but keeps its space in the bar.
		actionBarView.showMenuOne().setVisibility(View.INVISIBLE);
	}
}
