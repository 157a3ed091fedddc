/*
 * Drives a resend-verification-code label as a countdown. Each tick writes the whole seconds left
 * into the TextView, and onFinish re-enables it with dark text and the resend prompt. isIdle
 * reports whether the count is back at its rest value of 60.
 */
package com.alsaria.route.ns.view;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class VerifyCodeTimer extends CountDownTimer{
	private TextView resendText;
	private int remainingSeconds = 60;

	/**
	 * 
	 * @param minute 倒计时总时长为 minute*60 毫秒，结束后触发onFinish
	 * @param interval 时间间隔（毫秒）
	 */
	public VerifyCodeTimer(long minute,long interval,TextView resendText) {
		// minute*60 is in milliseconds, so minute=1000 gives a 60000 ms (60 s) run; CountDownTimer
		// does not start until start() is called.
		super(minute*60, interval);
		this.resendText = resendText;
	}
	
	@Override
	public void onFinish() {
		AppLogger.logInfo("thread name finish is:"+Thread.currentThread().getName());
		remainingSeconds = 60;
		resendText.setTextColor(0xFF333333);
		resendText.setEnabled(true);
		resendText.setText("重发验证码");
	}

	@Override
	public void onTick(long millisUntilFinished) {
		AppLogger.logInfo("thread name tick is:"+Thread.currentThread().getName());
		remainingSeconds = (int)(millisUntilFinished/1000);
		DisplayUtils.setText(resendText, (millisUntilFinished/1000)+"秒后重发");
	}
	
	public boolean isIdle(){
		// True before the first tick and again after onFinish resets the count; the 60 is not
		// derived from the timer's actual duration.
		return remainingSeconds == 60;
	}
}
