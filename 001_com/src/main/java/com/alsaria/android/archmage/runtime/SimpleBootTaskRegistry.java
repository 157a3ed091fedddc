/*
 * Lazily created process-wide singleton holding SimpleBootTask entries through Requester.
 * ArchmageModule.registerTaskGroup and SimpleBootTask.withAlias both write into it.
 */
package com.alsaria.android.archmage.runtime;

class SimpleBootTaskRegistry extends Requester<SimpleBootTask, Object> {

	private final ArchmageLogger logger =
			ArchmageLogger.forClass(SimpleBootTaskRegistry.class);

	private static final class InstanceHolder {
		private static final SimpleBootTaskRegistry INSTANCE =
				new SimpleBootTaskRegistry();
	}

	private SimpleBootTaskRegistry() {
	}

	static SimpleBootTaskRegistry getInstance() {
		return InstanceHolder.INSTANCE;
	}
}
