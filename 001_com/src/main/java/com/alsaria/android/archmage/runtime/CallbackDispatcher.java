/*
 * Keeps a read-only snapshot of a collection and runs a consumer over every item, or only over the
 * items of one type.
 */
package com.alsaria.android.archmage.runtime;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

class CallbackDispatcher<T> {

	private final ArchmageLogger logger =
			ArchmageLogger.forClass(CallbackDispatcher.class);

	private final Collection<T> items;

	CallbackDispatcher(Collection<T> set) {
		// Because of this copy, later changes to the caller's collection are not seen here.
		items = Collections.unmodifiableCollection(
				new LinkedList<>(set)
		);
	}

	int applyAll(final ElementConsumer<T> consumer) {
		ProcessUtils.requireNonNull(consumer, "ApplyCallback");

		for (T item : items) {
			consumer.accept(item);
		}
		// Returns the snapshot size, which equals the number of consumer calls when none of them
		// throws.
		return items.size();
	}

	@SuppressWarnings("unchecked")
	<S extends T> int applyToType(Class<S> type, ElementConsumer<S> consumer) {
		ProcessUtils.requireNonNull(consumer, "ApplyCallback");
		ProcessUtils.requireNonNull(type, "Type");

		int matched = 0;
		for (T item : items) {
			if (type.isInstance(item)) {
				matched++;
				consumer.accept((S) item);
			}
		}

		return matched;
	}
}
