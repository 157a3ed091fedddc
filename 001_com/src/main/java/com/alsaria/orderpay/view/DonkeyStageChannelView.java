/*
 * An empty LinearLayout subclass carrying one private stage counter initialised to zero.
 */
package com.alsaria.orderpay.view;

import android.content.Context;
import android.widget.LinearLayout;

public class DonkeyStageChannelView extends LinearLayout {
	private int stage = 0;

	public DonkeyStageChannelView(Context context) {
		super(context);
	}

}
