/*
 * Callback base with empty defaults for module initialisation events. onError returns false unless
 * a subclass overrides it.
 */
package com.alsaria.android.archmage.runtime;

public abstract class InitMonitor {

	public void onClassResolved(Class<? extends Object> clazz) {

	}

	public void onModuleStart(String moduleName) {

	}

	public boolean onError(String group, Exception ex) {
		return false;
	}

	public void onServiceRegistered(Class<? extends ServiceMarker> service) {

	}

	public void onComplete(String moduleName) {

	}

}
