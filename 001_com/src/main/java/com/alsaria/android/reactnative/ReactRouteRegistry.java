/*
 * Maps "ReactNativeActivity" and "RnActivity" to their activity classes for the locator named
 * "reactnative"; any other name resolves to null.
 */
package com.alsaria.android.reactnative;

import com.alsaria.android.archmage.runtime.ClassLocator;

public final class ReactRouteRegistry implements ClassLocator {

	@Override
	public Class<?> resolveClass(String name) {
		if ("ReactNativeActivity".equals(name)) {
			return ReactNativeActivity.class;
		}else if ("RnActivity".equals(name)) {
			return RnActivity.class;
		}
		return null;
	}

	@Override
	public String getName() {
		return "reactnative";
	}

}
