/*
 * Declares a no-argument callback invoked when a popup is closed.
 */
package com.tellevio.android;

/**
 * 弹框关闭回调
 *
 */
public interface OnPopClosed {
	void onClosed();
}
