package com.ab.view.wheel;

import android.view.View;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.AbStrUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/** 
 * Click listener that closes the time dialog and writes the chosen
 * hour and minute to the text view.
 */
class ConfirmHHMMListener implements
		View.OnClickListener {

	/** The wheel views. */
	private final AbWheelView mWheelViewHH, mWheelViewMM;
	
	/** The text. */
	private final TextView mText;
	
	/** The activity. */
	private final AbActivity activity;

	/**
	 * Instantiates a new confirm hhmm listener.
	 *
	 * @param activity the activity
	 * @param wheelViewHH the wheel view hh
	 * @param wheelViewMM the wheel view mm
	 * @param text the text
	 */
	ConfirmHHMMListener(AbActivity activity , AbWheelView wheelViewHH, AbWheelView wheelViewMM, TextView text) {
		this.activity = activity;
		this.mWheelViewHH = wheelViewHH;
		this.mWheelViewMM = wheelViewMM;
		this.mText = text;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		
		//页面移除对话框.
		activity.removeDialog(1);
		
		int numHH = mWheelViewHH.getCurrentItem();
		int numMM = mWheelViewMM.getCurrentItem();
		mText.setText(AbStrUtil.dateTimeFormat(numHH + ":" +  numMM));
		NBSEventTraceEngine.onClickEventExit();
	}
}
