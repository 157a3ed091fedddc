/*
 * Class locator named app that maps target strings to activity classes: MainActivity to
 * MainActivityV2, SplashActivity and DebugActivity to their own classes, and any other string to
 * null. Matching uses exact, case-sensitive equals, so a null target also returns null.
 */
package com.tellevio.android;

import com.tellevio.android.activity.main.MainActivityV2;
import com.tellevio.android.activity.splash.SplashActivity;
import com.tellevio.android.debug.DebugActivity;
import com.alsaria.android.archmage.runtime.ClassLocator;

/**
 * App目标Class地址解析器
 */
public final class TargetProvider_$$_ implements ClassLocator {
	private static final String NAME = "app";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public Class<?> resolveClass(String target) {
		if ("MainActivity".equals(target)) {
			return MainActivityV2.class;
		} else if ("SplashActivity".equals(target)) {
			return SplashActivity.class;
        } else if ("DebugActivity".equals(target)) {
		    return DebugActivity.class;
        } else {
			return null;
		}
	}
}
