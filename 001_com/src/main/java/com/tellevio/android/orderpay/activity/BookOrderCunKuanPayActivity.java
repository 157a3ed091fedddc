/*
 * Hosts the deposit payment fragment in a generic container layout with a titled top bar whose
 * right button is hidden. The intent's "bundle" extra becomes the fragment's arguments, so the
 * fragment reads all the order data itself.
 */
package com.tellevio.android.orderpay.activity;

import android.os.Bundle;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.orderpay.fragment.BookOrderCunKuanPayFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.view.TopBarHelper;

/**
 * 存款支付
 *
 */
public class BookOrderCunKuanPayActivity extends LvmmBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_container);

		TopBarHelper topBarHelper = new TopBarHelper(this, true);
		topBarHelper.getBackView();
		topBarHelper.getTitleView().setText("存款支付");
		topBarHelper.getRightButton().setVisibility(View.INVISIBLE);

		BookOrderCunKuanPayFragment orderCunKuanPayFragment = new BookOrderCunKuanPayFragment();
		Bundle bundle = this.getIntent().getBundleExtra("bundle");
		// If the extra is missing, the fragment gets null arguments.
		orderCunKuanPayFragment.setArguments(bundle);

		getSupportFragmentManager().beginTransaction()
		.add(R.id.fragment_container, orderCunKuanPayFragment).commit();
	}
	


}
