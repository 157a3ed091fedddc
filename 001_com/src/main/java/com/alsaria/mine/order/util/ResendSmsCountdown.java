/*
 * Runs a single shared 60-second countdown for a resend-SMS control, ticking once a second through
 * a Handler that posts the task again each time. Callers set the phone, the display type and a
 * Button or TextView before startCountdown. Each tick writes the remaining seconds into the chosen
 * view. When time runs out, the task restores the label and background, drops the view reference,
 * clears the phone and stops.
 */
package com.alsaria.mine.order.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.mine.R;

/**
 * 重发短信 倒计时
 */
public class ResendSmsCountdown {
	/**
	 * Static and rewritten on each tick, so it holds the last shown remaining count as text.
	 */
	public static String countdownSeconds = "60";
	/**
	 * The no-argument Handler binds to the Looper of the thread that first builds the instance, so
	 * getInstance must first run on a thread with a Looper.
	 */
	private Handler handler = new Handler();
	private static volatile ResendSmsCountdown instance = null;
	/**
	 * Set true when startCountdown posts the task, and false when the countdown finishes.
	 */
	private static volatile boolean running;
	private Context context;
	private String phone;
	private Button button;
	private TextView textView;
	/**
	 * A value of 1 drives the TextView; any other value drives the Button.
	 */
	private int displayType = 0;
	
	
	private ResendSmsCountdown(){}
	
	private int getDisplayType() {
		return displayType;
	}

	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}

	public static ResendSmsCountdown getInstance(){
		if(instance == null){
			synchronized(ResendSmsCountdown.class){
				if(instance == null){
					instance = new ResendSmsCountdown();
				}
			}
		}
		return instance;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public String getPhone() {
		return phone;
	}

	public boolean isRunning() {
		return running;
	}
	
	public void startCountdown() {
		// This guard keeps a single task chain running; calls made during a countdown are ignored.
		if (!isRunning()) {
			running = true;
			CountdownTask countdownTask = new CountdownTask();
			handler.postDelayed(countdownTask, 1000);
		}	
	}

	private Button getButton() {
		return button;
	}

	public void setButton(Button button) {
		this.button = button;
	}
	
	public TextView getTextView() {
		return textView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}	
	
	public String getCountdownSeconds() {
		return countdownSeconds;
	}

	/**
	 * 倒计时Task
	 *
	 */
	private static class CountdownTask implements Runnable {
		/**
		 * Set when the task is built in startCountdown, so elapsed time counts from the start
		 * call, and the first run comes about one second later.
		 */
		long beginTimeStamp = System.currentTimeMillis();

		@Override
		public void run() {
			running = true;
			// Whole seconds, truncated. For example, 61.4 s elapsed gives 61, the first value
			// above 60, which ends the countdown.
			long timeDiff = (System.currentTimeMillis() - beginTimeStamp) / 1000;

			int type = ResendSmsCountdown.getInstance().getDisplayType();
			
			if(timeDiff > 60){
				if (type == 1) {
					TextView textView = ResendSmsCountdown.getInstance().getTextView();
					if (textView != null) {
						textView.setText("重发短信");
					}
					DisplayUtils.setBackground(textView, R.drawable.ticket_order_detail_btnbg);
					// Clearing the reference stops the finished countdown from holding the view.
					ResendSmsCountdown.getInstance().setTextView(null);
				}else{					
					Button btn = ResendSmsCountdown.getInstance().getButton();
					if (btn != null) {
						btn.setText("重发短信");
					}
					DisplayUtils.setBackground(btn, R.drawable.mine_v7order_resend);
					ResendSmsCountdown.getInstance().setButton(null);
				}
				
				// 清空手机号
				ResendSmsCountdown.getInstance().setPhone(null);
				running = false;
				return;
			}

			// The text changes only while a phone is set, but the task keeps rescheduling either
			// way. At 5 s elapsed it shows "重发短信55".
			if (!StringUtils.isEmpty(ResendSmsCountdown.getInstance().getPhone())) {
				countdownSeconds = Long
						.toString(60 - timeDiff);
				if (type == 1) {
					TextView textView = ResendSmsCountdown.getInstance().getTextView();
					if (textView != null) {
						textView.setText("重发短信" + countdownSeconds);
					}
				}else{
					Button btn = ResendSmsCountdown.getInstance().getButton();
					if (btn != null) {
						btn.setText("重发短信" + countdownSeconds);
					}
				}
			}
			// The task posts itself again on the singleton's handler; only the finished branch
			// above stops the chain.
			ResendSmsCountdown.getInstance().handler.postDelayed(this, 1000);
		}
	}
}
