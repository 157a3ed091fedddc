/*
 * A FrameLayout that only has the code constructor and adds no behaviour.
 */
package com.tellevio.android.widget.ImageFliper;

import android.content.Context;
import android.widget.FrameLayout;

public class ImageFliper extends FrameLayout {

	public ImageFliper(Context context) {
		super(context);
	}

}
