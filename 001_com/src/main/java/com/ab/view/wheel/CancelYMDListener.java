package com.ab.view.wheel;

import android.view.View;

import com.ab.activity.AbActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/** 
 * Click listener that closes the date dialog without changes.
 */
class CancelYMDListener implements View.OnClickListener {

	/** The activity. */
	private final AbActivity activity;
	
	/**
	 * Instantiates a new cancel ymd listener.
	 *
	 * @param activity the activity
	 */
	CancelYMDListener(AbActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.removeDialog(1);
		NBSEventTraceEngine.onClickEventExit();
	}

}
