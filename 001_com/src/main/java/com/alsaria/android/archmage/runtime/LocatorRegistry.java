package com.alsaria.android.archmage.runtime;

import java.util.HashMap;
import java.util.Map;

/**
 * The modules' class locators by module name ("app", "hybrid", ...).
 */
final class LocatorRegistry {

	private final Map<String, ClassLocator> locators = new HashMap<>();

	private static final class InstanceHolder {
		private static final LocatorRegistry INSTANCE = new LocatorRegistry();
	}

	static LocatorRegistry getInstance() {
		return InstanceHolder.INSTANCE;
	}

	synchronized void register(String name, ClassLocator locator) {
		ProcessUtils.requireNotEmpty(name, "Locator name");
		locators.put(name, locator);
	}

	/**
	 * The class of page path in module group, or null if no locator knows it.
	 */
	synchronized Class<?> resolve(String group, String path) {
		ClassLocator locator = locators.get(group);
		return locator == null ? null : locator.resolveClass(path);
	}
}
