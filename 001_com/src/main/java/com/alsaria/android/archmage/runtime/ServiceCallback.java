/*
 * Receives a matched service type and individual service items.
 */
package com.alsaria.android.archmage.runtime;

public interface ServiceCallback<Service> {

	void onTypeMatched(Class<Service> type);

	void onItem(Service item);
}
