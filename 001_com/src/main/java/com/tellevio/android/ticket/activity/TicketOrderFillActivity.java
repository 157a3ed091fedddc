/*
 * Hosts the order-fill fragment and gives it the intent's "bundle" extra as its arguments. It also
 * handles the back key: when the SSO state is 0 and the fragment reports sub-state 1, back is
 * consumed and the fragment steps back itself. Every other key, and back in any other state, goes
 * to the parent handling.
 */
package com.tellevio.android.ticket.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.activity.SsoActivity;
import com.tellevio.android.ticket.fragment.TicketOrderFillFragment;

/**
 * 填写订单Activity
 */
public class TicketOrderFillActivity extends SsoActivity{

    private TicketOrderFillFragment orderFillFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act);
		orderFillFragment = new TicketOrderFillFragment();
        Bundle extenal = getIntent().getBundleExtra("bundle");
		orderFillFragment.setArguments(extenal);
        super.initWithFragment(savedInstanceState, orderFillFragment);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Stays true only on the path where the fragment handles back itself.
		boolean bReturn = true;
		
		int subState = 0;
		
		if(orderFillFragment!=null){
			subState = orderFillFragment.getSubState();
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && getSsoState() == 0 && subState==1) {
			orderFillFragment.backToPrevious();
		} else {
			bReturn = super.onKeyDown(keyCode, event);
		}
		
		return bReturn;
	}    
    
}
