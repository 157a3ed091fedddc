/*
 * Provides a lazily created shared instance whose initUmeng method has an empty body, so calling
 * it has no effect.
 */
package com.tellevio.android.comm.init;

import android.content.Context;

public class LibraryUmengInit implements StatisticsInit {
	private static LibraryUmengInit instance;
	public static LibraryUmengInit getInstance(){
		if(instance == null){
			instance = new LibraryUmengInit();
		}
		return instance;
	}
	public void initUmeng(Context context) {
	}
}
