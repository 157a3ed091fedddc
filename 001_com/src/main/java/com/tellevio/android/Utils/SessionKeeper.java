/*
 * A thread whose constructor starts it; run then sleeps five minutes at a time forever, ignoring
 * interrupts, and does nothing else.
 */
package com.tellevio.android.Utils;

/**
 * 会话保持线程，每五分钟唤醒一次
 * 
 */
@Deprecated
public class SessionKeeper extends Thread {

	private SessionKeeper() {
		super();
		this.start();
	}

	@Override
	public void run() {
		while (true) {
			try {
				Thread.sleep(5 * 60 * 1000);
			} catch (InterruptedException e) {
			}
		}
	}

	public void requestFailure(Throwable error, String content) {
	}
}
