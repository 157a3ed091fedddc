/*
 * Thread that counts currentValue up to endValue inclusive, sleeping sleepInterval before each
 * step and posting a ProgressUpdater to the UI thread; from 3 to 5 that is three posts.
 */
package com.tellevio.android.travel.utils;

import android.app.Activity;
import android.widget.TextView;

@Deprecated
public class NumberAnimTasker extends Thread {
	private Activity activity;
	TextView textView;
	private long sleepInterval;

	int currentValue;
	int endValue;
	long extraDelay;

	@Override
	public void run() {
		super.run();
		for (; currentValue <= endValue; currentValue++) {
			try {
				Thread.sleep(sleepInterval);
			} catch (Exception ignored) {
			}

			activity.runOnUiThread(new ProgressUpdater(this));
		}

	}

}
