/*
 * Chooses the order-form fragment from the bundle's "dsnTicket" flag and hands it to SsoActivity's
 * setupFragment. The back key is intercepted only when getState() is 0 and the fragment reports
 * position 1. The fragment then steps back itself instead of the activity closing.
 */
package com.alsaria.ticket.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alsaria.account.SsoActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.ticket.R;
import com.alsaria.ticket.fragment.DsnTicketOrderFillFragment;
import com.alsaria.ticket.fragment.TicketOrderFillFragment;

public class TicketOrderFillActivity extends SsoActivity {
	private LvmmBaseFragment contentFragment;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle bundle = this.getIntent().getBundleExtra("bundle");
		// A missing bundle, or one without "dsnTicket", selects TicketOrderFillFragment. In that
		// case the fragment's arguments may be null.
		if(bundle!=null &&bundle.getBoolean("dsnTicket")) {
			contentFragment = new DsnTicketOrderFillFragment();
		} else {
			contentFragment = new TicketOrderFillFragment();
		}
		((LvmmBaseFragment) contentFragment).setArguments(bundle);
		super.setupFragment(savedInstanceState, (LvmmBaseFragment) contentFragment, R.layout.activity_container);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The same back rule is applied to each fragment type. Any other key, state or position
		// falls through to the default handling.
		if(contentFragment instanceof TicketOrderFillFragment) {
			int position = ((TicketOrderFillFragment)contentFragment).getCurrentPosition();
			if (keyCode == KeyEvent.KEYCODE_BACK && getState() == 0 && position == 1) {
				((TicketOrderFillFragment)contentFragment).goBack();
				return true;
			}
		}else if(contentFragment instanceof DsnTicketOrderFillFragment) {
			int position = ((DsnTicketOrderFillFragment)contentFragment).getCurrentPosition();
			if (keyCode == KeyEvent.KEYCODE_BACK && getState() == 0 && position == 1) {
				((DsnTicketOrderFillFragment)contentFragment).goBack();
				return true;
			}
		}
		
		return  super.onKeyDown(keyCode, event);
	}
}
