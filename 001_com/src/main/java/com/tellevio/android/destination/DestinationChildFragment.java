/*
 * Deprecated fragment that adds nothing to LvmmBaseFragment; construction only prints the
 * AntilazyLoad class when ClassVerifier.preventVerify is set.
 */
package com.tellevio.android.destination;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.util.ClassVerifier;

/**
 * 目的地的子分页
 */
@Deprecated
public class DestinationChildFragment extends LvmmBaseFragment {

	public DestinationChildFragment() {
		super();
		if (ClassVerifier.preventVerify) {
			System.out.println(AntilazyLoad.class);
		}
	}

}
