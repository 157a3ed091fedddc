/*
 * Keeps the Context passed to its constructor in a private field; the class defines no other state
 * or behavior.
 */
package com.tellevio.android.holdView;

import android.content.Context;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

public class IconTvTopAndLookMoreTvBottomHoldView {

	private Context context;
	public IconTvTopAndLookMoreTvBottomHoldView(Context context) {
		if (ClassVerifier.ENABLED) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
	}

}
