package com.ab.view.wheel;

import android.view.View;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.AbStrUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Calendar;
import java.util.List;

/** 
 * Click listener that closes the date-time dialog and writes the chosen
 * date, hour and minute (with the current second) to the text view.
 */
class ConfirmMDHHMMListener implements
		View.OnClickListener {

	/** The wheel views. */
	private final AbWheelView mWheelViewMD, mWheelViewHH, mWheelViewMM;
	
	/** The text d m date list. */
	private final List textDMDateList;
	
	/** The text. */
	private final TextView mText;
	
	/** The activity. */
	private final AbActivity activity;

	/**
	 * Instantiates a new confirm mdhhmm listener.
	 *
	 * @param activity the activity
	 * @param wheelViewMD the wheel view md
	 * @param wheelViewHH the wheel view hh
	 * @param wheelViewMM the wheel view mm
	 * @param textDMDateList the text d m date list
	 * @param text the text
	 */
	ConfirmMDHHMMListener(AbActivity activity , AbWheelView wheelViewMD, AbWheelView wheelViewHH, AbWheelView wheelViewMM,List textDMDateList, TextView text) {
		this.activity = activity;
		this.mWheelViewMD = wheelViewMD;
		this.mWheelViewHH = wheelViewHH;
		this.mWheelViewMM = wheelViewMM;
		this.textDMDateList = textDMDateList;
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
		
		int numMD = mWheelViewMD.getCurrentItem();
		int numHH = mWheelViewHH.getCurrentItem();
		int numMM = mWheelViewMM.getCurrentItem();
		String ymd = (String) textDMDateList.get(numMD);
		int ss = Calendar.getInstance().get(Calendar.SECOND);
		mText.setText(AbStrUtil.dateTimeFormat(ymd + " "  +  numHH + ":" +  numMM + ":" +  ss));
		NBSEventTraceEngine.onClickEventExit();
	}
}
