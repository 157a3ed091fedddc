/*
 * Hosts the invoice details form by passing the caller's "bundle" extra to a new fragment and
 * putting that fragment into the container.
 */
package com.alsaria.hotel.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.hotel.R;
import com.alsaria.hotel.fragment.HotelFillInvoiceInfoFragment;

/**
 * 填写发票信息页面.
 */
@Target(path= "/hotel/HotelFillInvoiceInfoActivity")
public class HotelFillInvoiceInfoActivity extends LvmmBaseActivity{
	
	private HotelFillInvoiceInfoFragment invoiceFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		
		invoiceFragment = new HotelFillInvoiceInfoFragment();
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		// A missing "bundle" extra gives the fragment null arguments.
		invoiceFragment.setArguments(bundle);							//接收数据并且传递到fragment页面.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, invoiceFragment);	//替换.
		// commit is asynchronous, so the fragment is attached after onCreate returns.
		transaction.commit();
	}
}
