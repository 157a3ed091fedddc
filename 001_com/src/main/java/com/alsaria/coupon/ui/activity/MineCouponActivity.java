/*
 * Two-tab screen for coupons and red packets, each shown by its own MineCouponMainFragment in one
 * container. Without a login it first opens the login route, and it finishes if the user still
 * isn't logged in. Otherwise toggleTab styles the tabs, swaps the visible fragment and flips
 * showingCoupon. The toolbar's add button opens BindCouponActivity, and a result code of 1001 from
 * it is forwarded to the coupon fragment.
 */
package com.alsaria.coupon.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.coupon.R;
import com.alsaria.coupon.ui.fragment.MineCouponMainFragment;

@Target(path = "/coupon/MineCouponActivity")
public class MineCouponActivity extends LvmmBaseActivity implements View.OnClickListener {

	/**
	 * The tab toggleTab will show next. Starting true makes the first toggle show coupons and
	 * leave this false.
	 */
	private boolean showingCoupon = true;
	private TextView couponTab, redTab;
	private MineCouponMainFragment couponFragment, redFragment;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_coupon);
		initViews();
		if(UserManager.isLoggedIn(this)){
			toggleTab();
		}else {
			// Request code 258 marks the login return handled in onActivityResult.
			SchemaRouter.openSchemaForResult(this,"account/LoginActivity",new Intent(),258);
		}
	}

	private void initViews() {
		LvmmToolBarView toolBar = findViewById(R.id.toolBar);
		toolBar.setTitle("我的优惠券/红包");
		toolBar.setRightBackground(R.drawable.comm_add_icon_red);
		toolBar.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MineCouponActivity.this, BindCouponActivity.class);
				// Request code 256 marks the bind return handled in onActivityResult.
				startActivityForResult(intent, 256);
			}
		});

		couponTab = findViewById(R.id.tv_coupon);
		redTab = findViewById(R.id.tv_red);

		couponTab.setOnClickListener(this);
		redTab.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both login branches test 258, so every login return either shows the tabs or closes the
		// screen.
		if(requestCode == 258&&UserManager.isLoggedIn(this)){
			toggleTab();
		} else if(requestCode == 258&&!UserManager.isLoggedIn(this)){
			finish();
		}else if (requestCode == 256) {
			if (resultCode == 1001) {
				couponFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	private void switchFragment() {
		// Both fragments are created on the first switch and reused afterwards; the coupon one
		// gets select mode false and the red one true.
		if (couponFragment == null) {
			couponFragment = new MineCouponMainFragment();
			couponFragment.setSelectMode(false);
		}
		if (redFragment == null) {
			redFragment = new MineCouponMainFragment();
			redFragment.setSelectMode(true);
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		// One transaction hides the other fragment and adds this one only once, so switching back
		// shows the existing instance instead of rebuilding it.
		if (showingCoupon) {
			fragmentTransaction.hide(redFragment);
			if (!couponFragment.isAdded()) {
				fragmentTransaction.add(R.id.fragment_container, couponFragment);
			}
			fragmentTransaction.show(couponFragment);
		} else {
			fragmentTransaction.hide(couponFragment);
			if (!redFragment.isAdded()) {
				fragmentTransaction.add(R.id.fragment_container, redFragment);
			}
			fragmentTransaction.show(redFragment);
		}
		// commitAllowingStateLoss does not throw if the activity state is already saved, which can
		// be the case when this runs from onActivityResult.
		fragmentTransaction.commitAllowingStateLoss();
	}

	private void toggleTab() {
		if (showingCoupon) {
			couponTab.setBackground(ContextCompat.getDrawable(this, R.drawable.coupon_shape));
			couponTab.setTextColor(Color.WHITE);

			redTab.setBackgroundColor(Color.WHITE);
			redTab.setTextColor(ContextCompat.getColor(this, R.color.color_666666));

		} else {
			redTab.setBackground(ContextCompat.getDrawable(this, R.drawable.coupon_shape));
			redTab.setTextColor(Color.WHITE);

			couponTab.setBackgroundColor(Color.WHITE);
			couponTab.setTextColor(ContextCompat.getColor(this, R.color.color_666666));
		}
		switchFragment();
		// The flag flips after switchFragment, because switchFragment reads it to choose which
		// fragment to show.
		this.showingCoupon = !showingCoupon;
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.trackEvent(this,"");
	}

	@Override
	public void onPause() {
		super.onPause();
		Analytics.recordEvent(this,"");
	}

	@Override
	protected void onStop() {
	    super.onStop();
		Analytics.logEvent(this,"");
	    
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// showingCoupon names the tab that toggleTab shows next, so only the other tab's tap switches
		if ((id == R.id.tv_red && !showingCoupon) || (id == R.id.tv_coupon && showingCoupon)) {
			toggleTab();
		}
	}
}
