/*
 * Stores the Context passed to its constructor and does nothing more; the type is marked
 * deprecated.
 */
package com.tellevio.android.holdView;

import android.content.Context;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

@Deprecated
public class JourneysHoldView {
	
	private Context context;

	public JourneysHoldView(Context context) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
	}
}
