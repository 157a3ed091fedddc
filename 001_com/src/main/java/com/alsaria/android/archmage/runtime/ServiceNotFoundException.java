package com.alsaria.android.archmage.runtime;

/**
 * No module registered a service under the requested key.
 */
public class ServiceNotFoundException extends RuntimeException {
	public ServiceNotFoundException(String message) {
		super(message);
	}
}
