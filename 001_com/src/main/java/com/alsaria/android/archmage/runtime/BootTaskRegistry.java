/*
 * Process-wide singleton, created lazily through a holder class, that keeps the BootTask ordering
 * inherited from Requester and exposes both ends of it.
 */
package com.alsaria.android.archmage.runtime;

class BootTaskRegistry extends Requester<BootTask, Object> {

	private final ArchmageLogger logger =
			ArchmageLogger.forClass(BootTaskRegistry.class);

	private static final class InstanceHolder {
		private static final BootTaskRegistry INSTANCE =
				new BootTaskRegistry();
	}

	private BootTaskRegistry() {
	}

	static BootTaskRegistry getInstance() {
		return InstanceHolder.INSTANCE;
	}

	BootTask getLast() {
		// Both ends require flattenDependency to have run. An empty sorted list yields null rather
		// than an exception, and isFirst and isLast turn that null into AssertionError.
		if (!flattened)
			throw new ArchmageException(
					"Should call flattenDependency() first");

		if (!sortedNodes.isEmpty())
			return sortedNodes.getLast();

		return null;
	}

	BootTask getFirst() {
		if (!flattened)
			throw new ArchmageException(
					"Should call flattenDependency() first");

		if (!sortedNodes.isEmpty())
			return sortedNodes.getFirst();

		return null;
	}
}
