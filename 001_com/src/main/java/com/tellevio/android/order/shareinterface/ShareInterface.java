/*
 * Contract for a share control: register a click callback, trigger a share, and hide it.
 */
package com.tellevio.android.order.shareinterface;

import com.tellevio.android.Utils.FloatingUtil;

public interface ShareInterface {
	public void setOnShareClick(FloatingUtil.OnShareClick shareClick);
	public void share();
	public void hide();
}
