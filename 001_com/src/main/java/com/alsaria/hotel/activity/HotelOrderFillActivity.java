/*
 * Hosts the order-form fragment, passing the intent's "bundle" extra as its arguments. It keeps a
 * static handle to the newest instance, records the same analytics event code on resume and on
 * pause, and in one state sends the back key to the fragment's confirmation dialog.
 */
package com.alsaria.hotel.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alsaria.android.account.pbc.login.SsoActivity;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.hotel.R;
import com.alsaria.hotel.fragment.HotelOrderFillFragment;

/**
 * 酒店填写订单
 * 
 */
@Target(path = "/hotel/HotelOrderFillActivity")
public class HotelOrderFillActivity extends SsoActivity {
	private  HotelOrderFillFragment orderFillFragment;

	/**
	 * Static; it points at the most recently created instance until that instance is destroyed.
	 */
	public static HotelOrderFillActivity activeInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragment is created and given its arguments before showFragment attaches it.
		orderFillFragment = new HotelOrderFillFragment();
		Bundle arguments = getIntent().getBundleExtra("bundle");
		orderFillFragment.setArguments(arguments);
		activeInstance=this;
		
		super.showFragment(savedInstanceState, orderFillFragment, R.layout.activity_container);
	}

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackEvent(this, "C028");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.recordEvent(this, "C028");
    }

    @Override
    public void onDestroy() {
        // Cleared only while it still points here, so a newer instance's handle is not wiped out
        // when an older instance is destroyed.
        if (activeInstance == this) {
            activeInstance = null;
        }
        super.onDestroy();
    }

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
		// selectedIndex stays 0 when there is no fragment, which lets the back key fall through to
		// the default handling.
		int selectedIndex = 0;
		 if(orderFillFragment!=null){
			 selectedIndex = orderFillFragment.getSelectedIndex();
		 }
		 
		 // Back is intercepted only when getContainerId() returns 0 and the fragment reports index
		 // 1; in that case the dialog is shown and the key is consumed.
		 if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.getContainerId() == 0) && selectedIndex == 1) {		  
			 if(orderFillFragment!=null){
			 	 orderFillFragment.showBackDialog();
				 return true;
			 }
			 return super.onKeyDown(keyCode, event);
		 } else {
			 return super.onKeyDown(keyCode, event);
		 }
		} 
     	
}
