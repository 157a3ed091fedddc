package com.ab.view.wheel;

import android.view.View;

import com.ab.activity.AbActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/** 
 * Click listener that closes the time dialog without changes.
 */
class CancelHHMMListener implements View.OnClickListener {

	/** The activity. */
	private final AbActivity activity;
	
	/**
	 * Instantiates a new cancel hhmm listener.
	 *
	 * @param activity the activity
	 */
	CancelHHMMListener(AbActivity activity) {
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
