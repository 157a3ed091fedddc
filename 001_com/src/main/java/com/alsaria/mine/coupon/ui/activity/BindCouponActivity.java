/*
 * Screen for binding a coupon. It builds a top bar titled for binding, with the right-hand view
 * hidden, and then places a BindCouponFragment into the shared container layout, where the actual
 * content lives.
 */
package com.alsaria.mine.coupon.ui.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.mine.R;
import com.alsaria.mine.coupon.ui.fragment.BindCouponFragment;

/**
 * 绑定优惠券
 */
public class BindCouponActivity extends LvmmBaseActivity{
	private TopBarHelper titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		initTitleBar();

		// A new fragment is created on every onCreate, including after recreation. Using replace
		// keeps only one fragment in the container.
		BindCouponFragment fragment = new BindCouponFragment();
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
	}

	/**
	 * Called after setContentView. The right view is set to INVISIBLE rather than GONE, so it
	 * keeps its space in the bar.
	 */
	private void initTitleBar() {
		titleBar = new TopBarHelper(this, true);
		titleBar.init();
		titleBar.getTitleView().setText("绑定优惠券");
		titleBar.getRightView().setVisibility(View.INVISIBLE);
	}
}
