/*
 * Route hook base that by default accepts no URI or service and ignores registrations.
 */
package com.alsaria.android.archmage.runtime;

import android.net.Uri;

public abstract class RouteFilter {

	public boolean acceptsUri(Uri path) {
		return false;
	}

	public boolean acceptsService(Class<? extends ServiceMarker> serviceKey) {
		return false;
	}

	public void onRouteRegistered(Class<?> componentClass) {

	}
}
