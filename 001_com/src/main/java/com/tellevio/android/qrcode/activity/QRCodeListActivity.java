/*
 * Shows the e-ticket list screen. onCreate sets the container layout and hands a new
 * QRCodeListFragment to SsoActivity.initFragment. Page start and page end are reported to
 * AnalyticsTracker on resume and pause.
 */
package com.tellevio.android.qrcode.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.Utils.AnalyticsTracker;
import com.tellevio.android.activity.SsoActivity;
import com.tellevio.android.qrcode.fragment.QRCodeListFragment;

//电子票列表界面
public class QRCodeListActivity 
extends SsoActivity 
{
    private QRCodeListFragment listFragment;
    
    @Override
    public void onCreate(Bundle bundle) 
    {
        setContentView(R.layout.fragment_detail);
        listFragment = new QRCodeListFragment();
        super.initFragment(bundle, listFragment);
    }
    
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The back key is consumed here: an analytics event is sent, the activity finishes and
		// true is returned. Every other key goes to the superclass.
		boolean result = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			AnalyticsTracker.onEvent(this, "WD093");
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.onPageStart(this, "WD088");
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsTracker.onPageEnd(this, "WD088");
	}
}
