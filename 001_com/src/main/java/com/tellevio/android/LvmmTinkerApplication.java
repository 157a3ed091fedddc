/*
 * Tinker entry application that hands startup to LvmmApplication through TinkerLoader, with load
 * verification turned off.
 */
package com.tellevio.android;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * 继承自TinkerApplication
 */
public class LvmmTinkerApplication extends TinkerApplication {

	public LvmmTinkerApplication() {
		super(7,
				"com.tellevio.android.LvmmApplication",
				"com.tencent.tinker.loader.TinkerLoader",
				false);
	}
}
