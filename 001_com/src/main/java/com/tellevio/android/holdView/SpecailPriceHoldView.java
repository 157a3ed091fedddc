/*
 * Declares an empty listener interface; the constructor only prints AntilazyLoad's class when
 * ClassVerifier.PREVENT_VERIFY is true.
 */
package com.tellevio.android.holdView;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

/**
 * 楼层优惠管理器
 *
 */
@Deprecated
public class SpecailPriceHoldView {
	public SpecailPriceHoldView() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public interface OnItemClickListener {
	}
}
