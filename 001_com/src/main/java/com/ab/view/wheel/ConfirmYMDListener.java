package com.ab.view.wheel;

import android.view.View;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.AbStrUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/** 
 * Click listener that closes the date dialog and writes the chosen
 * year, month and day to the text view.
 */
class ConfirmYMDListener implements View.OnClickListener {
	
	/** The wheel views. */
	private final AbWheelView mWheelViewY, mWheelViewM, mWheelViewD;
	
	/** The text. */
	private final TextView mText;
	
	/** The activity. */
	private final AbActivity activity;

	/**
	 * Instantiates a new confirm ymd listener.
	 *
	 * @param activity the activity
	 * @param wheelViewY the wheel view y
	 * @param wheelViewM the wheel view m
	 * @param wheelViewD the wheel view d
	 * @param text the text
	 */
	ConfirmYMDListener(AbActivity activity , AbWheelView wheelViewY, AbWheelView wheelViewM, AbWheelView wheelViewD, TextView text) {
		this.activity = activity;
		this.mWheelViewY = wheelViewY;
		this.mWheelViewM = wheelViewM;
		this.mWheelViewD = wheelViewD;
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
		
		int numY = mWheelViewY.getCurrentItem();
		String y = mWheelViewY.getAdapter().getItem(numY);
		int numM = mWheelViewM.getCurrentItem();
		String m = mWheelViewM.getAdapter().getItem(numM);
		int numD = mWheelViewD.getCurrentItem();
		String d = mWheelViewD.getAdapter().getItem(numD);
		mText.setText(AbStrUtil.dateTimeFormat(y + "-" + m+ "-" + d));
		NBSEventTraceEngine.onClickEventExit();
	}
}
