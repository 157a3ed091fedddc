package com.alsaria.android.archmage.runtime;

/**
 * No registered locator resolves the route's module and page.
 */
public class TargetNotFoundException extends RuntimeException {
	public TargetNotFoundException(String message) {
		super(message);
	}
}
