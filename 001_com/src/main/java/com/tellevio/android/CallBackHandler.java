/*
 * Declares a single no-argument callback that implementers run when notified.
 */
package com.tellevio.android;

public interface CallBackHandler {
	void onCallback();
}
