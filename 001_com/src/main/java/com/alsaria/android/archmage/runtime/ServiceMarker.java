/*
 * Empty marker type that bounds the service keys used by registerService and RouteFilter.
 */
package com.alsaria.android.archmage.runtime;

@SuppressWarnings("unused")
public interface ServiceMarker {
}
