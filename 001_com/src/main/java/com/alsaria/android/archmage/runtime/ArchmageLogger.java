/*
 * Wraps android.util.Log with a tag from a class's simple name, and writes info and warnings only
 * while the shared static enabled flag is true.
 */
package com.alsaria.android.archmage.runtime;

import android.util.Log;

final class ArchmageLogger {

	static boolean enabled;

	private final String tag;

	private ArchmageLogger(Class clazz) {
		tag = clazz.getSimpleName();
	}

	static ArchmageLogger forClass(Class clazz) {
		return new ArchmageLogger(clazz);
	}

	void info(String log) {
		if (enabled)
			Log.i(tag, log);
	}

	void warn(String log) {
		if (enabled)
			Log.w(tag, log);
	}

}
